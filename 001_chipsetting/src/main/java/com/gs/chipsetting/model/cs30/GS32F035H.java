/*
 * Supplies the GS32F035H series entry. Its name and hardware summary are set at construction.
 * initOption fills in the compiler and assembler defines, the linker script for both the C and C++
 * links, and the debug-server arguments. Everything initOption adds that varies by series is built
 * from SERIES.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F035H extends AbstractSeriesBase {
    private final String SERIES = "GS32F035H";

    public GS32F035H() {
        setSeries(SERIES);
        // The lines are labelled CPU, MEMORY, IO, PERIPH and SECURE and are separated by newline
        // characters.
        setSeriesDetail(
                "CPU: 180MHz GS-DSP100 180MIPS FPU32 TMU CLU CRC\n" +
                        "MEMORY: eFlash 256KB ICACHE 8KB DCACHE 8KB ILM 64KB DLM 16KB Shared 24KB Total 120KB\n" +
                        "IO: GPIO 45 AIO 51 PIN 80 Temp -40~105/-40~125\n" +
                        "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS6(单端) EPWM16(HRPWM8 2.78ns 150ps) ECAP3 EQEP2 ABS1 I2C1 SCI3 LIN1 CAN1 SPI2\n" +
                        "SECURE: LDO Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y");
    }

    @Override
    public void initOption() {
        final String GS32_PART_NUM = "GS32_PART_NUM=0xF035";
        final String GS32_PIN_COUNT = "GS32_PIN_COUNT=56";
        // For this class the path ends in GS32F035H_mem.ld under the driverlib dsp ld_scripts_dsp
        // folder, with the ${GS32_DRIVER_PATH} placeholder kept as text.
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

        // Expands to -c "set gs32_model GS32F035H" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
                String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
