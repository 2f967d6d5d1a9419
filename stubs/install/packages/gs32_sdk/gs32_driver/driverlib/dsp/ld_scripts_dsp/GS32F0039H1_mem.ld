/* GS32F0039H1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
