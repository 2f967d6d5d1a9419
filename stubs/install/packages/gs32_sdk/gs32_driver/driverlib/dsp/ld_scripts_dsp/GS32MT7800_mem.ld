/* GS32MT7800_mem.ld: stand-in placeholder for the SDK linker script of this name. */
