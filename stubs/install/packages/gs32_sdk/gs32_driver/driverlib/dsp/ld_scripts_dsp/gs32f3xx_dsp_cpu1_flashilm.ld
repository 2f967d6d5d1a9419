/* gs32f3xx_dsp_cpu1_flashilm.ld: stand-in placeholder for the SDK linker script of this name. */
