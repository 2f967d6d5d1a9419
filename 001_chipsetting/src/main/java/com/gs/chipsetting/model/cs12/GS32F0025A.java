/*
 * Describes one chip model: the constructor records its name and a text summary of its features,
 * and initOption adds the matching defines, linker script and OpenOCD argument to the toolchain
 * settings.
 */
package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

// MCU: 160MHz
// MEM: Flash 256KB
public class GS32F0025A  extends AbstractSeriesBase {
    /**
     * Used both as the series name and inside the OpenOCD command, so the two always name the same
     * model.
     */
    private final String SERIES = "GS32F0025A";

    public GS32F0025A() {
        setSeries(SERIES);

        String nl = "\n";
        // Five parts are appended, with a newline after each one except the last, so the detail
        // text has no trailing newline.
        StringBuffer sb = new StringBuffer();
        sb.append("CPU: 160MHz GS-DSP100 160MIPS FPU32 TMU CLU CRC").append(nl);
        sb.append("MEMORY: eFlash 256KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB").append(nl);
        sb.append("IO: GPIO 43 AIO 59 PIN 80 Temp -40~105/-40~125").append(nl);
        sb.append("PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS4 EPWM16(HRPWM8 6.25ns 150ps) ECAP3 EQEP2 ECLB2 ABS2 I2C2 PMBUS1 SCI1 LIN2 CAN1 SPI2").append(nl);
        sb.append("SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
        setSeriesDetail(sb.toString());
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0025";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=48";
        // The ${GS32_DRIVER_PATH} part is kept as literal text, and nothing in this class expands
        // it.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0025A_mem.ld";
        String cfg = "-f \"cs12_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // With SERIES and cfg this formats to -c "set gs32_model GS32F0025A" -f
        // "cs12_ftdi_dsp.cfg", so the model is set before the config file is read, because the
        // arguments are taken in order.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
