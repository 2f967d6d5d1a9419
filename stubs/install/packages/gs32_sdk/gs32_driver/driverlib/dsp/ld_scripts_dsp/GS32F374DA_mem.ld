/* GS32F374DA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
