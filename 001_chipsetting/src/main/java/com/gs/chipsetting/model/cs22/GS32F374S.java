/*
 * Describes the single-core GS32F374S chip. The constructor sets the series name and detail text.
 * initOption adds the assembler, C and C++ defines, the memory linker script and the whole OpenOCD
 * server argument. This class has no selectCore, so initOption alone yields the complete debug
 * argument, -f config included.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374S extends AbstractSeriesBase {
    private final String SERIES = "GS32F374S";
    public GS32F374S(){
        setSeries(SERIES);
        setSeriesDetail("CPU: 300MHz GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n" +
                "MEMORY: eFlash 1024KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n" +
                "IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n" +
                "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 3.33ns 100ps) ECAP6 EQEP3 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n" +
                "SECURE: OSC Y EPG Y");
    }
    /**
     * Each define goes to the assembler, C and C++ alike, so all three see the same part number
     * and a pin count of 100. Both linkers get GS32F374S_mem.ld.
     */
    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0374";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374S_mem.ld";
        String cfg = "-f \"cs22_ftdi_dsp.cfg\"";
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        // Joins the model command and the single-core config into one argument: -c "set gs32_model
        // GS32F374S" -f "cs22_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" %s",SERIES,cfg));
    }
}
