/*
 * Describes one chip series. The constructor saves the series name and a feature summary made of
 * five newline-separated lines, and initOption adds the options a project for this series needs.
 * The part-number and pin-count defines go to the assembler and both compilers, one memory script
 * goes to both linkers, and one OpenOCD argument carries the model name and config file. Nothing
 * in this class triggers initOption itself.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FMT7500 extends AbstractSeriesBase {

    /**
     * This single value feeds both setSeries and the OpenOCD argument, so the two cannot disagree.
     */
    private final String SERIES = "GS32FMT7500";

    public GS32FMT7500() {
        this.setSeries(SERIES);
        this.setSeriesDetail("CPU: 300MHz GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n" +
                "MEMORY: ICACHE 32KB DCACHE 32KB ILM 1024KB DLM 256KB Shared 512KB Total 1856KB\n" +
                "IO: AIO 203 PIN 256 Temp -40~105/-40~125\n" +
                "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(30+ch 4/0.3MSPS 12/16bit) CMPSS8 DAC2 SDFM16 EPWM36(3.33ns) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 QSPI1 USB1 AES\n" +
                "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x7500";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32MT7500_mem.ld";
        // Kept apart from the model command so the format call can append it after the set
        // command.
        String cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\"";
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        // The result is -c "set gs32_model GS32FMT7500" -f "gs32f3xxa_ftdi_singlecore.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }

}
