/*
 * Sets up the GS32F035P series. The constructor gives the series name and a hardware summary.
 * initOption adds two defines to the assembler, C and C++ compilers, one memory linker script to
 * both linkers, and a debug-server argument; the last two are built from SERIES.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F035P extends AbstractSeriesBase {
    private final String SERIES = "GS32F035P";

    public GS32F035P() {
        setSeries(SERIES);
        setSeriesDetail(
                "CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n" +
                        "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                        "IO: GPIO 45 AIO 51 PIN 80 Temp -40~105/-40~125\n" +
                        "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS6(单端) EPWM16(HRPWM8 2.08ns 150ps) ECAP3 EQEP3 ABS2 I2C2 SCI3 LIN2 CAN2 SPI2 AES LFU\n" +
                        "SECURE: LDO Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y");
    }

    @Override
    public void initOption() {
        final String GS32_PART_NUM = "GS32_PART_NUM=0xF035";
        // The pin-count define carries the same value as in GS32F035 and GS32F035H, alongside the
        // same part number.
        final String GS32_PIN_COUNT = "GS32_PIN_COUNT=56";
        final String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
        final String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        // The assembler receives both defines in NAME=value form, as do the C and C++ compilers
        // below.
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // With SERIES set to GS32F035P this yields -c "set gs32_model GS32F035P" -f
        // "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
                String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
