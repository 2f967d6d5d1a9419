/* GS32F379SX_mem.ld: stand-in placeholder for the SDK linker script of this name. */
