/* GS32FP65DK_mem.ld: stand-in placeholder for the SDK linker script of this name. */
