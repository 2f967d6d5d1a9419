/*
 * Describes one chip series. Its constructor stores the series name and a multi-line feature
 * summary, and initOption registers the toolchain and debug options for it. Each compile step gets
 * the part-number and pin-count defines, both linkers share one memory script, and a single
 * OpenOCD argument selects the model and the config file. The class holds no state beyond the
 * constant name, and initOption runs only when some caller invokes it.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FMT7300 extends AbstractSeriesBase {

    private final String SERIES = "GS32FMT7300";

    public GS32FMT7300() {
        this.setSeries(SERIES);
        this.setSeriesDetail("CPU: 300MHz GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n" +
                             "MEMORY: ICACHE 32KB DCACHE 32KB ILM 512KB DLM 128KB Shared 256KB Total 960KB\n" +
                             "IO: AIO 203 PIN 256 Temp -40~105/-40~125\n" +
                             "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(30+ch 4/0.3MSPS 12/16bit) CMPSS8 DAC2 SDFM16 EPWM24(3.33ns) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 QSPI1 USB1 AES\n" +
                             "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Each define is a NAME=value string, passed unchanged to the assembler and to the C and
        // C++ compilers below.
        String GS32_PART_NUM = "GS32_PART_NUM=0x7300";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32MT7300_mem.ld";
        String cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\"";
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        // The C and C++ linkers get the same script, so a project gets one memory layout whichever
        // linker it uses.
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        // With SERIES filled in, the server argument becomes -c "set gs32_model GS32FMT7300" -f
        // "gs32f3xxa_ftdi_singlecore.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
