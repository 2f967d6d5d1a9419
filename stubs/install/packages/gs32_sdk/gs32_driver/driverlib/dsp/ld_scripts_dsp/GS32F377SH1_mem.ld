/* GS32F377SH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
