/*
 * Registers one chip model: the constructor sets the series name and a spec-sheet string, then
 * initOption adds assembler, C and C++ defines, a linker script for both linkers, and an OpenOCD
 * argument. All values are literals combined by concatenation and one String.format call.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F00157 extends AbstractSeriesBase {

    /**
     * Reused in the OpenOCD command built at the end of initOption.
     */
    private final String SERIES = "GS32F00157";

    public GS32F00157() {
        setSeries(SERIES);
        // Five labelled lines separated by newline characters, handed to setSeriesDetail.
        setSeriesDetail("CPU: 180MHz GS-DSP100 180MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 52 AIO 62 PIN 80 Temp -40~105/-40~125\n" +
                "PERIPH: Timers3 WD2 NMI1 ADC2(21ch 4MSPS 12bit) CMPSS4 EPWM16(HRPWM4 2.78ns 150ps) " +
                "ECAP3 EQEP2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI1 LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Each define goes to the assembler and to both compiler option sets, in NAME=value form.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0xC157";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "32";
        // ${GS32_DRIVER_PATH} stays as literal text here.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F00157_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Produces -c "set gs32_model GS32F00157" followed by the shared config file argument.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
