/* GS32F374SA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
