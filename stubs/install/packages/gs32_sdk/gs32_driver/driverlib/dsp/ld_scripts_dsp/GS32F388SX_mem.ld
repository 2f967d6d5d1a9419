/* GS32F388SX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
