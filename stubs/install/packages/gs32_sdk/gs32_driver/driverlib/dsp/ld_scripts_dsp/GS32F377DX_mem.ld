/* GS32F377DX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
