/* gs32f3xxa_cpu1_flashilm.ld: stand-in placeholder for the SDK linker script of this name. */
