/*
 * Chip model entry: the constructor records the series name and spec-sheet text, and initOption
 * adds build defines, a linker script and a debugger argument through inherited methods. It shares
 * its part-number and pin-count defines with GS32F0025, so the series name and linker script are
 * what set it apart.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F0025H extends AbstractSeriesBase {

    /**
     * Shared by setSeries and the gs32_model OpenOCD command.
     */
    private final String SERIES = "GS32F0025H";

    public GS32F0025H() {
        setSeries(SERIES);
        // Newline-separated labelled lines; not parsed here.
        setSeriesDetail("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 43 AIO 59 PIN 80 Temp -40~105/-40~125\n" +
                "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(20ch 4MSPS 12bit) CMPSS4 SDFM4 EPWM16(HRPWM8 2.08ns 150ps) " +
                "ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 AES LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Identical to GS32F0025, so these defines alone do not separate the two models.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0x0025";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "48";
        // Both linkers get this series-specific script.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0025H_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Expands to -c "set gs32_model GS32F0025H" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
