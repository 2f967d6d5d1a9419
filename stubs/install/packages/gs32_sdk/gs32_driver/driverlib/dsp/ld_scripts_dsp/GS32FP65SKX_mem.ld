/* GS32FP65SKX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
