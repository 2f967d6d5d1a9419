/* GS32FP65SKEH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
