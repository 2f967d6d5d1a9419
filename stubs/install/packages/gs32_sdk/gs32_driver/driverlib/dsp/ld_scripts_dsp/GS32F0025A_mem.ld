/* GS32F0025A_mem.ld: stand-in placeholder for the SDK linker script of this name. */
