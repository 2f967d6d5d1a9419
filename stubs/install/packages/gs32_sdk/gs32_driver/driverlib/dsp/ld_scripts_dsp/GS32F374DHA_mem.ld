/* GS32F374DHA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
