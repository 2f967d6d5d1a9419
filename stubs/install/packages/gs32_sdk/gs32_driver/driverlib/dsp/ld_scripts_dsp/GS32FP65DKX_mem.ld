/* GS32FP65DKX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
