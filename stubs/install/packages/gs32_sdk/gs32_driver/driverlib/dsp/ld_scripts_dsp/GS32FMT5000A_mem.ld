/* GS32FMT5000A_mem.ld: stand-in placeholder for the SDK linker script of this name. */
