/* GS32MT7300_mem.ld: stand-in placeholder for the SDK linker script of this name. */
