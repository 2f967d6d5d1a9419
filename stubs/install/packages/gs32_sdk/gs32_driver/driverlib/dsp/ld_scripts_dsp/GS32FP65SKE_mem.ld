/* GS32FP65SKE_mem.ld: stand-in placeholder for the SDK linker script of this name. */
