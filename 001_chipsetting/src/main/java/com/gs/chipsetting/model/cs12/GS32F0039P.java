/*
 * Sets up one chip model for the tools. The constructor gives it a name and a five-line summary of
 * its features. initOption adds the preprocessor defines, the memory linker script and the OpenOCD
 * launch argument used to build for and debug this model.
 */
package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

// MCU: 240MHz
// MEM: Flash 1024KB
// PIN: 128 PIN
public class GS32F0039P extends AbstractSeriesBase {
    /**
     * Used both as the series name and as the model named in the OpenOCD command.
     */
    private final String SERIES = "GS32F0039P";

    public GS32F0039P() {
        setSeries(SERIES);

        String nl = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU FFT CRC").append(nl);
        sb.append("MEMORY: eFlash 1024KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB").append(nl);
        sb.append("IO: GPIO 67 AIO 98 PIN 128 Temp -40~105/-40~125").append(nl);
        sb.append("PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(36ch 4MSPS 12bit) CMPSS7 DAC2 SDFM8 EPWM24(HRPWM16 4.17ns 100ps) ECAP7 EQEP2 ECLB4 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 QSPI1 AES").append(nl);
        sb.append("SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
        setSeriesDetail(sb.toString());
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0039";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0039P_mem.ld";
        String cfg = "-f \"cs12_ftdi_dsp.cfg\"";

        // The assembler defines come first, then the compiler defines, then the linker scripts,
        // and no call in this method depends on an earlier one.
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Formats to -c "set gs32_model GS32F0039P" -f "cs12_ftdi_dsp.cfg", so the model is set
        // first and the config file is loaded after it.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
