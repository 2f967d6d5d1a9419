/*
 * Provides one chip model to the settings framework: the constructor stores the series name and
 * its spec-sheet text, and initOption adds the assembler, C and C++ defines, a linker script for
 * both linkers and an OpenOCD launch argument. Each value is a fixed literal.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F0025 extends AbstractSeriesBase {

    /**
     * Used by setSeries and again inside the OpenOCD command.
     */
    private final String SERIES = "GS32F0025";

    public GS32F0025() {
        setSeries(SERIES);
        // Labelled lines joined by newline characters, handed on unparsed.
        setSeriesDetail("CPU: 160MHz GS-DSP100 160MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 256KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 43 AIO 59 PIN 80 Temp -40~105/-40~125\n" +
                "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS4 EPWM16(HRPWM8 3.12ns 150ps) " +
                "ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI1 LIN2 CAN1 SPI2\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Part number and pin count are registered as NAME=value defines for each of the three
        // tools.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0x0025";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "48";
        // Its file name follows the series name; ${GS32_DRIVER_PATH} stays literal.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0025_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Resulting argument: -c "set gs32_model GS32F0025" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
