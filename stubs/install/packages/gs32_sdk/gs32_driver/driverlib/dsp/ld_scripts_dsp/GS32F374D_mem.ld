/* GS32F374D_mem.ld: stand-in placeholder for the SDK linker script of this name. */
