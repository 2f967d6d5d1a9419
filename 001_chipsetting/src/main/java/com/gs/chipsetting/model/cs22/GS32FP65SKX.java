/*
 * Describes one chip model for the toolchain settings. The constructor records the series name and
 * a text summary of CPU, memory, IO and peripherals. initOption hands the part-number and
 * pin-count defines, the model's linker memory script and the OpenOCD server arguments to the
 * base-class helpers. The SERIES field feeds both the constructor and the debug command, so the
 * two names cannot drift apart.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65SKX extends AbstractSeriesBase {
	private final String SERIES = "GS32FP65SKX";

	public GS32FP65SKX() {
		setSeries(SERIES);
		setSeriesDetail(
				"CPU: 300MHz GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n" +
				"MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n" +
				"IO: GPIO 132 AIO 146 PIN 176 Temp -40~105/-40~125\n" +
				"PERIPH: DMA8 Timers7 WD2 NMI1 ADC3(36ch 4MSPS 12bit) CMPSS11 DAC2 SDFM16 EPWM36(HRPWM36 1.67ns 100ps)" +
				" ECAP7 EQEP6 ECLB4 ABS2 I2C2 PMBUS1 SCI4 LIN2 CAN3 SPI4 EMIF1\n" +
				"SECURE: LDO Y OSC Y VREFHI Y EPG Y AHB150 APB75");
	}

	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65SKX_mem.ld";
		String cfg = "-f \"cs22_ftdi_dsp.cfg\"";

		// Each define is added once per tool (assembler, C compiler, C++ compiler), so all three
		// see the same values.
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

		// Both linkers get the same memory script, whichever language the project uses.
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		
		// For example, the argument becomes -c "set gs32_model GS32FP65SKX" -f
		// "cs22_ftdi_dsp.cfg".
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
	}
}
