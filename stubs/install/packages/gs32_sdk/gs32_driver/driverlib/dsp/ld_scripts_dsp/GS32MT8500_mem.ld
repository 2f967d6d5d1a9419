/* GS32MT8500_mem.ld: stand-in placeholder for the SDK linker script of this name. */
