/* GS32MT7500_mem.ld: stand-in placeholder for the SDK linker script of this name. */
