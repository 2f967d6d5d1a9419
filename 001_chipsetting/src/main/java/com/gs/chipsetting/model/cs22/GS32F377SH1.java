/*
 * Describes one chip model to the settings framework: the constructor records its series name and
 * feature summary, and initOption contributes its build and debug options. initOption gives the
 * assembler, C and C++ compilers the same part-number and pin-count definitions, points both
 * linkers at a series-named memory script, and gives OpenOCD the model name plus the probe config
 * file.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F377SH1 extends AbstractSeriesBase {
    private final String SERIES = "GS32F377SH1";
    public GS32F377SH1(){
        setSeries(SERIES);
        setSeriesDetail("CPU: 300MHz GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n" +
                "MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n" +
                "IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n" +
                "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(24ch 4MSPS 12bit) CMPSS10 DAC3 SDFM12 EPWM32(HRPWM16 3.33ns 100ps) ECAP6 EQEP4 ABS3 I2C3 PMBUS1 SCI5 LIN1 CAN3 SPI4 EMIF1\n" +
                "SECURE: OSC Y EPG Y");
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0377";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        // Java leaves ${GS32_DRIVER_PATH} unexpanded, so this yields
        // ${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F377SH1_mem.ld.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";

        String cfg = "-f \"cs22_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS,GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS,GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE,mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE,mem_ld);

        // The formatted argument is -c "set gs32_model GS32F377SH1" -f "cs22_ftdi_dsp.cfg", with
        // the model command ahead of the config file.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" %s",SERIES,cfg));
    }
}
