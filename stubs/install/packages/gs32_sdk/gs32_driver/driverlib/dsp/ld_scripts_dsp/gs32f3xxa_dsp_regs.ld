/* gs32f3xxa_dsp_regs.ld: stand-in placeholder for the SDK linker script of this name. */
