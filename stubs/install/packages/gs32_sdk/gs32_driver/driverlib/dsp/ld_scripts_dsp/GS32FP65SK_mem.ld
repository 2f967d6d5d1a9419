/* GS32FP65SK_mem.ld: stand-in placeholder for the SDK linker script of this name. */
