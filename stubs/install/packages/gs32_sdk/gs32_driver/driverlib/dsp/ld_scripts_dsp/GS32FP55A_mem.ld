/* GS32FP55A_mem.ld: stand-in placeholder for the SDK linker script of this name. */
