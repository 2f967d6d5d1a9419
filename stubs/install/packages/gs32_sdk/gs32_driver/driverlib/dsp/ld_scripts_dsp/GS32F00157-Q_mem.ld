/* GS32F00157-Q_mem.ld: stand-in placeholder for the SDK linker script of this name. */
