/*
 * Describes one single-core chip model: the constructor records its series name and a fixed
 * feature summary, and initOption contributes its build and debug settings. initOption adds the
 * part-number and pin-count defines to the assembler, C and C++ compilers, points both linkers at
 * the model's memory script, and appends one OpenOCD server argument carrying both the model
 * command and the probe config.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F075 extends AbstractSeriesBase {

	/**
	 * Series name reused both for setSeries and inside the OpenOCD model command.
	 */
	private final String SERIES = "GS32F075";

	public GS32F075() {
		setSeries(SERIES);
		String series_detail = 
				"CPU: 240MHz GS-DSP300 240MIPS FPU32 FPU64 TMU CLU CRC\n" +
				"MEMORY: eFlash 1024KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n" +
				"IO: GPIO 97 AIO 97 PIN 176 Temp -40~105/-40~125\n" +
				"PERIPH: DMA8 Timers7 WD2 NMI1 ADC3(17ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 2.08ns 100ps) ECAP6 EQEP3 ECLB4 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n" +
				"SECURE: LDO Y OSC Y EPG Y";
		setSeriesDetail(series_detail);
	}

	@Override
	public void initOption() {
		//初始化通用选项
		String GS32_PART_NUM = "GS32_PART_NUM=0x0075";//选择器件具体型号
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";//选择器件具体引脚数
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F075_mem.ld";
		String cfg = "-f " + "\"" + "cs22_ftdi_dsp.cfg" + "\"";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// Yields -c "set gs32_model GS32F075" -f "cs22_ftdi_dsp.cfg", so the model command and
		// config file travel together in a single entry.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
	}

}
