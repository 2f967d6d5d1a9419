/* GS32F374DH1_mem.ld: stand-in placeholder for the SDK linker script of this name. */
