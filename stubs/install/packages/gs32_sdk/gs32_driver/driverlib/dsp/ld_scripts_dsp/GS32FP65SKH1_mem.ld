/* GS32FP65SKH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
