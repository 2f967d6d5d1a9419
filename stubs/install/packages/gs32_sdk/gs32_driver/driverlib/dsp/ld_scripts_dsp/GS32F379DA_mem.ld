/* GS32F379DA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
