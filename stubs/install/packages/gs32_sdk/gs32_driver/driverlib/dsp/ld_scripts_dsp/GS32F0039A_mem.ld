/* GS32F0039A_mem.ld: stand-in placeholder for the SDK linker script of this name. */
