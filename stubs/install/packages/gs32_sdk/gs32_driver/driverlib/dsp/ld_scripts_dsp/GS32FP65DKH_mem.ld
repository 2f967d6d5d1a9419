/* GS32FP65DKH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
