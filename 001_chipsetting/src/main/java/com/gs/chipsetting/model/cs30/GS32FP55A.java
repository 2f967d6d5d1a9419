/*
 * Configures the GS32FP55A series. The constructor records its name and a five-line hardware
 * summary. initOption adds part-number and pin-count defines to the assembler, C and C++ compiler
 * options, the series memory linker script to both linker option sets, and a debug-server argument
 * string built from SERIES and a fixed config file.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP55A extends AbstractSeriesBase {
    private final String SERIES = "GS32FP55A";

    public GS32FP55A() {
        setSeries(SERIES);
        setSeriesDetail(
                "CPU: 300MHz GS-DSP100 300MIPS FPU32 TMU CLU CRC\n" +
                        "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                        "IO: GPIO 48 AIO 58 PIN 80 Temp -40~105/-40~125\n" +
                        "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(26ch 4MSPS 12bit) CMPSS4 SDFM8 EPWM16(HRPWM8 1.67ns 150ps) ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI2 AES LFU\n" +
                        "SECURE: Boot Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Each define is NAME=value text, handed unchanged to the assembler and both compilers
        // below.
        final String GS32_PART_NUM = "GS32_PART_NUM=0xD550";
        final String GS32_PIN_COUNT = "GS32_PIN_COUNT=56";
        // Evaluates to ${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP55A_mem.ld, with the
        // placeholder kept literal.
        final String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
        final String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        // Both linker option sets receive the identical path.
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Produces -c "set gs32_model GS32FP55A" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
                String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
