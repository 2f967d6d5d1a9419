/*
 * Holds build and debug settings for the GS32F035 series. The constructor records the series name
 * and its hardware summary. initOption adds part-number and pin-count defines to the assembler and
 * both compilers, a per-series memory linker script to both linkers, and an argument string for
 * the debug server.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F035 extends AbstractSeriesBase {
    /**
     * Used for the stored series name, for the linker script file name and for the model named in
     * the debug-server argument.
     */
    private final String SERIES = "GS32F035";

    public GS32F035() {
        setSeries(SERIES);
        setSeriesDetail(
                "CPU: 180MHz GS-DSP100 180MIPS FPU32 TMU CLU CRC\n" +
                        "MEMORY: eFlash 256KB ICACHE 8KB DCACHE 8KB ILM 64KB DLM 16KB Shared 24KB Total 120KB\n" +
                        "IO: GPIO 45 AIO 51 PIN 80 Temp -40~105/-40~125\n" +
                        "PERIPH: Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS3(单端) EPWM14(HRPWM8 2.78ns 150ps) ECAP3 EQEP1 ABS1 I2C1 SCI2 LIN1 CAN1 SPI2\n" +
                        "SECURE: LDO Y OSC Y VREFHI Y");
    }

    @Override
    public void initOption() {
        // This define and the pin count are identical to those in GS32F035H and GS32F035P, so
        // among those three only SERIES changes what initOption adds.
        final String GS32_PART_NUM = "GS32_PART_NUM=0xF035";
        final String GS32_PIN_COUNT = "GS32_PIN_COUNT=56";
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

        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
                String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
