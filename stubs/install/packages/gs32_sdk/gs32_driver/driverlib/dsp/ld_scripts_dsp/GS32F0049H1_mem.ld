/* GS32F0049H1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
