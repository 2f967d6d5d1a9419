/* gs32f3xx_dsp_2.2_regs.ld: stand-in placeholder for the SDK linker script of this name. */
