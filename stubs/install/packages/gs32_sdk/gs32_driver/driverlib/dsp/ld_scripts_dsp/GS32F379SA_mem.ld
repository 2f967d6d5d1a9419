/* GS32F379SA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
