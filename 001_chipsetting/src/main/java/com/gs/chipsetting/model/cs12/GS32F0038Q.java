/*
 * Holds one chip model's name, a text summary of its features, and the build and debug options
 * that initOption adds for it. These are part-number and pin-count defines for the assembler and
 * both compilers, one memory linker script for both linkers, and one OpenOCD argument.
 */
package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

// MCU: 200MHz
// MEM: Flash 512KB
// PIN: 100 PIN
public class GS32F0038Q  extends AbstractSeriesBase {
    /**
     * This hyphenated name goes unchanged into the OpenOCD command, and the linker script path
     * below spells the same name out literally.
     */
    private final String SERIES = "GS32F0038-Q";

    public GS32F0038Q() {
        setSeries(SERIES);

        String nl = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("CPU: 200MHz GS-DSP100 200MIPS FPU32 TMU CLU FFT CRC").append(nl);
        sb.append("MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB").append(nl);
        sb.append("IO: GPIO 45 AIO 67 PIN 100 Temp -40~125/-40~150").append(nl);
        sb.append("PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(21ch 4MSPS 12bit) CMPSS7 DAC2 SDFM4 EPWM16(HRPWM16 5ns 100ps) ECAP7 EQEP2 ECLB4 ABS1 I2C1 PMBUS1 SCI2 LIN1 CAN2 SPI2 QSPI1").append(nl);
        sb.append("SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");
        setSeriesDetail(sb.toString());
    }

    @Override
    public void initOption() {
        // Both define strings are NAME=value text, and each is sent to the assembler and to the C
        // and C++ compilers, so all three see the same values.
        String GS32_PART_NUM = "GS32_PART_NUM=0x0038";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0038-Q_mem.ld";
        String cfg = "-f \"cs12_ftdi_dsp.cfg\"";

        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Produces -c "set gs32_model GS32F0038-Q" -f "cs12_ftdi_dsp.cfg" as the value for the
        // OpenOCD server option key.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
    }
}
