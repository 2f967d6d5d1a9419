/*
 * Declares a chip model: its constructor fills in the series name and spec-sheet text, and
 * initOption pushes build defines, a linker script and an OpenOCD argument into the inherited
 * option store. It shares its part-number define with GS32F00157 but names its own script and
 * series.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F00157H extends AbstractSeriesBase {

    /**
     * One string drives the displayed series and the gs32_model setting.
     */
    private final String SERIES = "GS32F00157H";

    public GS32F00157H() {
        setSeries(SERIES);
        // Labelled spec lines joined with newlines; not parsed here.
        setSeriesDetail("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 52 AIO 62 PIN 80 Temp -40~105/-40~125\n" +
                "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(21ch 4MSPS 12bit) CMPSS4 SDFM4 EPWM16(HRPWM8 2.08ns 150ps) " +
                "ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI3 LIN2 CAN2 SPI2 AES LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Matches GS32F00157, so the define alone does not tell the two apart.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0xC157";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "32";
        // Named after the series; both linkers receive it.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F00157H_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Expands to -c "set gs32_model GS32F00157H" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
