/* GS32F0039-Q_mem.ld: stand-in placeholder for the SDK linker script of this name. */
