/* gs32f3xxa_cpu2_flashilm.ld: stand-in placeholder for the SDK linker script of this name. */
