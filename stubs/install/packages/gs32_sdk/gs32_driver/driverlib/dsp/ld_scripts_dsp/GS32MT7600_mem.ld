/* GS32MT7600_mem.ld: stand-in placeholder for the SDK linker script of this name. */
