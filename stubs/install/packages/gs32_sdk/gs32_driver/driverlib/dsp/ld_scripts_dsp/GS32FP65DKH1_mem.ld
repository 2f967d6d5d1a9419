/* GS32FP65DKH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
