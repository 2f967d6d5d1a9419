/*
 * Describes one chip model to the settings framework: the constructor records the series name and
 * a text spec sheet, and initOption registers build and debug options through the inherited addOPT
 * and addOpenOCDLaunchOPT calls. Every value is a fixed string.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F00137 extends AbstractSeriesBase {

    /**
     * Used by setSeries and by the OpenOCD command, so a rename changes both.
     */
    private final String SERIES = "GS32F00137";

    public GS32F00137() {
        setSeries(SERIES);
        // Five labelled lines joined by newlines; this class only passes the text on.
        setSeriesDetail("CPU: 180MHz GS-DSP100 180MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 384KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 38 AIO 48 PIN 64 Temp -40~105/-40~125\n" +
                "PERIPH: Timers3 WD2 NMI1 ADC2(21ch 4MSPS 12bit) CMPSS4 EPWM16(HRPWM2 2.78ns 150ps) " +
                "ECAP3 EQEP2 ABS2 I2C2 SCI3 CAN1 SPI1 LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // NAME=value define strings, each registered for the assembler, C and C++ option sets
        // alike.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0xC137";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "32";
        // Kept with the ${GS32_DRIVER_PATH} placeholder unexpanded; both linkers get this script.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F00137_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Formats to -c "set gs32_model GS32F00137" -f "cs30_ftdi_dsp.cfg", so the model command
        // comes before the config file.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
