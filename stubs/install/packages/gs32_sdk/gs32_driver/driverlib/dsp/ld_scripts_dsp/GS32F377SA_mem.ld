/* GS32F377SA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
