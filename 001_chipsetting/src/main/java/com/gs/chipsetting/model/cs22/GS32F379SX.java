/*
 * Describes the GS32F379SX part. The constructor sets the series name and its feature text.
 * initOption gives the assembler and both compilers the same part-number and pin-count defines,
 * and gives the C and C++ linkers the GS32F379SX memory script. OpenOCD gets the model name plus
 * the single-core probe config.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379SX extends AbstractSeriesBase{
	private final String SERIES = "GS32F379SX";
	public GS32F379SX(){
		setSeries(SERIES);
		setSeriesDetail("CPU: 300MHz GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"+
						"MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n"+
						"IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n"+
						"PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 3.33ns 100ps) ECAP6 EQEP3 ECLB4 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n"+
						"SECURE: OSC Y EPG Y AHB150 APB75");
	}
	@Override
	public void initOption() {
		// The part-number define is the same as in GS32F379SH1; this part differs only in its
		// memory script, model name and feature text.
		String GS32_PART_NUM = "GS32_PART_NUM=0x0379";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F379SX_mem.ld";
		String cfg = "-f \"cs22_ftdi_dsp.cfg\"";
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// Formats to -c "set gs32_model GS32F379SX" -f "cs22_ftdi_dsp.cfg", passed as one string
		// under the gdbServerOther launch key.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", this.SERIES, cfg));
	}
}
