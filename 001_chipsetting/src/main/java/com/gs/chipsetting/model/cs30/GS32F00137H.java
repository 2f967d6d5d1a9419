/*
 * Chip model entry: the constructor stores the series name and a spec-sheet text, and initOption
 * adds preprocessor defines, a linker script and an OpenOCD launch argument through inherited
 * methods. It differs from GS32F00137 in its series name, spec text and script file.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F00137H extends AbstractSeriesBase {

    /**
     * Feeds both setSeries and the gs32_model debugger command.
     */
    private final String SERIES = "GS32F00137H";

    public GS32F00137H() {
        setSeries(SERIES);
        // Newline-separated lines, one per label; shown as text, not parsed here.
        setSeriesDetail("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n" +
                "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
                "IO: GPIO 38 AIO 48 PIN 64 Temp -40~105/-40~125\n" +
                "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(21ch 4MSPS 12bit) CMPSS4 SDFM4 EPWM16(HRPWM8 2.08ns 150ps) " +
                "ECAP3 EQEP2 ECLB2 Core2 ABS2 I2C2 SCI3 LIN1 CAN1 SPI2 AES LFU\n" +
                "SECURE: Boot Y JTAG Y LDO Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y EPG Y ERAD Y");
    }

    @Override
    public void initOption() {
        // Same part-number define as GS32F00137, so sources built for either see one value.
        String GS32_PART_NUM = "GS32_PART_NUM=" + "0xC137";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "32";
        // The script file name repeats the series name; keep them in step.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F00137H_mem.ld";

        String cfg = "-f \"cs30_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // With SERIES filled in: -c "set gs32_model GS32F00137H" -f "cs30_ftdi_dsp.cfg".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
