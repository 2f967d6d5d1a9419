/* gs32f00xx_dsp_flashilm.ld: stand-in placeholder for the SDK linker script of this name. */
