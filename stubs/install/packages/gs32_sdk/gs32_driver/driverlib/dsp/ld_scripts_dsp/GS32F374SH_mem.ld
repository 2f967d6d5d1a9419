/* GS32F374SH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
