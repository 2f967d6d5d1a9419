/*
 * Describes one chip model: the constructor sets the series name and a spec-sheet string, and
 * initOption registers defines for the assembler, C and C++ compilers, a linker script for both
 * linkers and an OpenOCD argument. Every option is a literal string.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F0039A extends AbstractSeriesBase {

    /**
     * Reused by the OpenOCD command at the end of initOption.
     */
    private final String SERIES = "GS32F0039A";

    public GS32F0039A() {
        setSeries(SERIES);
        // Five labelled lines joined by newlines, passed through unparsed.
        setSeriesDetail("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 45 AIO 61 PIN 80 Temp -40~105/-40~125\n" +
                "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(18ch 4MSPS 12bit) CMPSS4 SDFM8 EPWM16(HRPWM8 2.08ns 150ps) " +
                "ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 AES LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // The part-number define drops the trailing letter of the series name, while the linker
        // script keeps it.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0x0039";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "48";
        // ${GS32_DRIVER_PATH} is not expanded in this class.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0039A_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Yields -c "set gs32_model GS32F0039A" -f "cs30_ftdi_dsp.cfg", command before the config
        // file.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
