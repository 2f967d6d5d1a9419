/*
 * Chip model entry whose constructor sets the series name and a spec-sheet text, while initOption
 * registers defines, a linker script and an OpenOCD argument via inherited methods. Its series
 * name, "GS32F00157-Q", has a hyphen the class name lacks, and that form is reused in the script
 * file name.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F00157Q extends AbstractSeriesBase {

    /**
     * The hyphenated form reaches setSeries and the debugger command; the script path spells it
     * the same way.
     */
    private final String SERIES = "GS32F00157-Q";

    public GS32F00157Q() {
        setSeries(SERIES);
        // Newline-joined labelled lines passed on as text.
        setSeriesDetail("CPU: 180MHz GS-DSP100 180MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 52 AIO 62 PIN 80 Temp -40~125/-40~150\n" +
                "PERIPH: Timers3 WD2 NMI1 ADC2(21ch 4MSPS 12bit) CMPSS4 EPWM16(HRPWM4 2.78ns 150ps) " +
                "ECAP3 EQEP2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI1 LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Same part-number define as GS32F00157 and GS32F00157H.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0xC157";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "32";
        // Placeholder ${GS32_DRIVER_PATH} left unexpanded.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F00157-Q_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Gives -c "set gs32_model GS32F00157-Q" -f "cs30_ftdi_dsp.cfg", hyphen included.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
