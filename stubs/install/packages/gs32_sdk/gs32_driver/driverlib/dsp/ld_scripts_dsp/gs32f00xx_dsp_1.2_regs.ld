/* gs32f00xx_dsp_1.2_regs.ld: stand-in placeholder for the SDK linker script of this name. */
