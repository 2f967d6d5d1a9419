/*
 * Describes the single-core GS32FP65SKEH part. It matches GS32FP65SKE except for the name, the
 * 400MHz in its summary and its _mem.ld script. initOption adds the defines, the linker script and
 * one OpenOCD argument string. The class does not implement IMultiCore.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65SKEH extends AbstractSeriesBase {
	private final String SERIES = "GS32FP65SKEH";
	public GS32FP65SKEH() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 400MHz GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 128KB Shared 128KB Total 576KB\n"
				+ "IO: GPIO 189 AIO 207 PIN 256 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA8 Timers7 WD2 NMI1 ADC3(40ch 4/0.3MSPS 12/16bit) CMPSS11 DAC2 SDFM16 EPWM36(HRPWM36 150ps) ECAP7 EQEP6 ECLB6 Core4 "
				+ "ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 USB1 AES\n"
				+ "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}

	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65SKEH_mem.ld";
		// No trailing space; this is the last part of the OpenOCD string.
		String cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\"";

		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);		
		
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);				
		
		// Both the model command and the single-core config go in one value: -c "set gs32_model
		// GS32FP65SKEH" -f "gs32f3xxa_ftdi_singlecore.cfg".
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther"
				, String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
	}

}
