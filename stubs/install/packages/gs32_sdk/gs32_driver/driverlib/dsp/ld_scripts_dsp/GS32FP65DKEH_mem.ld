/* GS32FP65DKEH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
