/* GS32F388S_mem.ld: stand-in placeholder for the SDK linker script of this name. */
