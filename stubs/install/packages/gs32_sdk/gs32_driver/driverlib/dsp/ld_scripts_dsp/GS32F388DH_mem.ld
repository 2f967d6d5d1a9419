/* GS32F388DH_mem.ld: stand-in placeholder for the SDK linker script of this name. */
