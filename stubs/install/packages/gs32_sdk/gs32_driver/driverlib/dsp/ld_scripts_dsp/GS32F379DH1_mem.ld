/* GS32F379DH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
