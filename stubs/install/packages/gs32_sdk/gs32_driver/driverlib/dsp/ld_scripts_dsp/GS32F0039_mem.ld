/* GS32F0039_mem.ld: stand-in placeholder for the SDK linker script of this name. */
