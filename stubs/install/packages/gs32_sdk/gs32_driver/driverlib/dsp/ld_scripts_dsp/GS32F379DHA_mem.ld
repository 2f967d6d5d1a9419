/* GS32F379DHA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
