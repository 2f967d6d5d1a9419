/* GS32FPW3600_mem.ld: stand-in placeholder for the SDK linker script of this name. */
