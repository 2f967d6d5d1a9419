/* GS32FP65DKE_mem.ld: stand-in placeholder for the SDK linker script of this name. */
