/* GS32F374SHA_mem.ld: stand-in placeholder for the SDK linker script of this name. */
