/* GS32FMT4000_mem.ld: stand-in placeholder for the SDK linker script of this name. */
