/* gs32f00xx_dsp_3.0_regs.ld: stand-in placeholder for the SDK linker script of this name. */
