/* GS32F388D_mem.ld: stand-in placeholder for the SDK linker script of this name. */
