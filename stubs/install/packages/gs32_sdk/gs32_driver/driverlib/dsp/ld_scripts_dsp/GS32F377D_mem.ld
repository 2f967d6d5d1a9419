/* GS32F377D_mem.ld: stand-in placeholder for the SDK linker script of this name. */
