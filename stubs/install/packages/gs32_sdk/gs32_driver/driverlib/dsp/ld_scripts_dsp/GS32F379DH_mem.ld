/* GS32F379DH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
