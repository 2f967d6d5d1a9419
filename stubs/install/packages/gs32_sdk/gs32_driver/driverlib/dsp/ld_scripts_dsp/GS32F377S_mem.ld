/* GS32F377S_mem.ld: stand-in placeholder for the SDK linker script of this name. */
