/*
 * Describes one chip series. The constructor records the series name and a five-line feature
 * summary through inherited setters, and initOption registers the matching toolchain and debug
 * options. The part-number and pin-count defines reach the assembler and both compilers, one
 * memory script reaches both linkers, and one OpenOCD server argument names the model and its
 * config file. Nothing here calls initOption, so whoever calls it chooses when the options are
 * added.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F388SH extends AbstractSeriesBase {

    private final String SERIES = "GS32F388SH";

    public GS32F388SH() {
        this.setSeries(SERIES);
        // Five newline-separated lines, headed CPU, MEMORY, IO, PERIPH and SECURE; the text is
        // only stored here, never parsed.
        this.setSeriesDetail("CPU: 400MHz GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n" +
                            "MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 128KB Shared 128KB Total 576KB\n" +
                            "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n" +
                            "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(29ch 4/0.3MSPS 12/16bit) CMPSS12 DAC3 SDFM16 EPWM32(HRPWM32 150ps) ECAP7 EQEP4 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN1 CAN3 SPI4+2 EMIF2 ESC1 EMAC1 USB1 AES\n" +
                            "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0388";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F388SH_mem.ld";
        String cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\"";
        // The assembler and both compilers get the same two defines, so assembly and C/C++ sources
        // see the same macro values.
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        // The format yields -c "set gs32_model GS32F388SH" followed by the -f config argument.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
