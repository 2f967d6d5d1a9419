/*
 * Registers one chip series with the toolchain setup. The constructor stores the series name and a
 * hardware summary. initOption adds two preprocessor defines to the assembler and both compilers,
 * one linker script path to both linkers, and a debug-server argument string, each built from
 * SERIES or fixed text.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F0049A extends AbstractSeriesBase {
    private final String SERIES = "GS32F0049A";

    public GS32F0049A() {
        setSeries(SERIES);
        // Five labelled lines joined by newline characters, with none after the last line.
        setSeriesDetail(
                "CPU: 200MHz GS-DSP100 200MIPS FPU32 TMU CLU CRC\n" +
                        "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                        "IO: GPIO 26 AIO 40 PIN 64 Temp -40~105/-40~125\n" +
                        "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(14ch 4MSPS 12bit) CMPSS4 SDFM3 EPWM16(HRPWM8 2.5ns 150ps) ECAP3 EQEP1 ECLB2 Core2 ABS1 I2C1 PMBUS1 SCI2 LIN1 CAN2 SPI2\n" +
                        "SECURE: Boot Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        final String GS32_PART_NUM = "GS32_PART_NUM=0x0049";
        final String GS32_PIN_COUNT = "GS32_PIN_COUNT=48";
        // Resolves to .../ld_scripts_dsp/GS32F0049A_mem.ld, and ${GS32_DRIVER_PATH} is left
        // unexpanded in this string.
        final String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
        final String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Formats to -c "set gs32_model GS32F0049A" -f "cs30_ftdi_dsp.cfg", which puts the model
        // setting ahead of the config file.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
                String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
