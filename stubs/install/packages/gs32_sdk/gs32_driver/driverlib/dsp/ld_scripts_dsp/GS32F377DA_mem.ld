/* GS32F377DA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
