/* GS32F379S_mem.ld: stand-in placeholder for the SDK linker script of this name. */
