/*
 * Describes one chip model, GS32FPW3600, to the shared series base. The constructor records the
 * series name and a multi-line spec text. initOption() then registers preprocessor defines for the
 * assembler and the C/C++ compilers, a linker memory script, and extra OpenOCD server arguments
 * that select this model.
 */
package com.gs.chipsetting.model.cs30;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FPW3600 extends AbstractSeriesBase{

	/**
	 * Model name, used both as the series identifier and as the OpenOCD gs32_model value.
	 */
	private final String SERIES = "GS32FPW3600";
	
	public GS32FPW3600() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 240MHz GS-DSP100 240MIPS FPU32 TMU CLU CRC\n"
					  + "MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n"
					  + "IO: AIO 48 PIN 64 Temp -40~105/-40~125\n"
					  + "PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(25ch 4MSPS 12bit) CMPSS4 EPWM16(4.17ns) ECAP3 ECLB2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI2 AES LFU\n"
					  + "SECURE: Boot Y JTAG Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y EPG Y ERAD Y");
	}
	
	@Override
	public void initOption() {
		// The same part-number and pin-count defines go to the assembler, C and C++ tools, so each
		// language sees identical values.
		String GS32_PART_NUM = "GS32_PART_NUM=0x3600";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=64";
		// The ${GS32_DRIVER_PATH} reference is stored literally; this class does not expand it.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FPW3600_mem.ld";
		String cfg = "-f \"cs30_ftdi_dsp.cfg\"";
		
		//AS
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		//CC
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		//LD
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		
		//OpenOCD
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", "GS32FPW3600",cfg));
	}

}
