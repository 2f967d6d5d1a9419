/* GS32MT8300_mem.ld: stand-in placeholder for the SDK linker script of this name. */
