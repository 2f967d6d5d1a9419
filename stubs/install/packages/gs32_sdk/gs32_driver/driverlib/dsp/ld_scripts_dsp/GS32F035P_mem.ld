/* GS32F035P_mem.ld: stand-in placeholder for the SDK linker script of this name. */
