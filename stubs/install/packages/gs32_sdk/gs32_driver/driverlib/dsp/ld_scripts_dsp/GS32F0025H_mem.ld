/* GS32F0025H_mem.ld: stand-in placeholder for the SDK linker script of this name. */
