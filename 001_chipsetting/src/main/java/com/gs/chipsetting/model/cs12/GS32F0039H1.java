/*
 * Defines one chip model's settings. The constructor stores the model name and a summary of its
 * CPU, memory, IO, peripheral and security features. initOption adds the options the build and
 * debugger need for this model, all built from fixed strings.
 */
package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

// MCU: 240MHz
// MEM: Flash 768KB
// PIN: 100 PIN
public class GS32F0039H1 extends AbstractSeriesBase {
    private final String SERIES = "GS32F0039H1";

    public GS32F0039H1() {
        setSeries(SERIES);

        String nl = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU FFT CRC").append(nl);
        sb.append("MEMORY: eFlash 768KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB").append(nl);
        sb.append("IO: GPIO 57 AIO 80 PIN 100 Temp -40~105/-40~125").append(nl);
        sb.append("PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(24ch 4MSPS 12bit) CMPSS6 DAC2 SDFM8 EPWM24(HRPWM16 4.17ns 100ps) ECAP7 EQEP2 ECLB4 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 QSPI1 AES").append(nl);
        sb.append("SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
        setSeriesDetail(sb.toString());
    }

    /**
     * Each call below pairs an option key with a value string: the assembler and the C and C++
     * compilers get both defines, and both linkers get the same script.
     */
    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0039";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=48";
        // The script file name repeats the SERIES text GS32F0039H1, but it is written out here
        // rather than built from SERIES.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0039H1_mem.ld";
        String cfg = "-f \"cs12_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // SERIES fills the %s after gs32_model, and cfg is appended after the quoted command,
        // giving -c "set gs32_model GS32F0039H1" -f "cs12_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
