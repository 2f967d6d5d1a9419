/* GS32FMT5800_mem.ld: stand-in placeholder for the SDK linker script of this name. */
