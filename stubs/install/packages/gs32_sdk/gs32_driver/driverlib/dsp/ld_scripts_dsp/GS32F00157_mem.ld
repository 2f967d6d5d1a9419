/* GS32F00157_mem.ld: stand-in placeholder for the SDK linker script of this name. */
