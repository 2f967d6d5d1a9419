/* GS32F374DX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
