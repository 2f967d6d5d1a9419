/* GS32F374SH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
