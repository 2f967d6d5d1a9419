/* GS32F388DA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
