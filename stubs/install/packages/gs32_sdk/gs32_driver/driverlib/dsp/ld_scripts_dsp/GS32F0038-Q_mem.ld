/* GS32F0038-Q_mem.ld: stand-in placeholder for the SDK linker script of this name. */
