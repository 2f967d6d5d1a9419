package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

/**
 * <p>
	CPU: 320MHz GS-DSP100 320MIPS FPU32 TMU CLU CRC<br>
	MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB<br>
	IO: GPIO 69 AIO 77 PIN 100 Temp -40~105/-40~125<br>
	PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS4 SDFM8 EPWM12(3.12ns) ECAP3 EQEP3 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI2 AES LFU<br>
	SECURE: Boot Y JTAG Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y EPG Y ERAD Y<br>
 * </p> 
 */
public class GS32FMT5000A extends AbstractSeriesBase {
	private final String SERIES = "GS32FMT5000A";


	public GS32FMT5000A() {
		
		setSeries(SERIES);
		// Lines are split by \n; keep this text in step with the class Javadoc above.
		setSeriesDetail("CPU: 320MHz GS-DSP100 320MIPS FPU32 TMU CLU CRC\n" +
				"MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 128KB DLM 32KB Shared 24KB Total 200KB\n" +
				"IO: GPIO 69 AIO 77 PIN 100 Temp -40~105/-40~125\n" +
				"PERIPH: DMA6 Timers3 WD2 NMI1 ADC2(16ch 4MSPS 12bit) CMPSS4 SDFM8 EPWM12(3.12ns) ECAP3 "
				+ "EQEP3 ECLB2 Core2 ABS2 I2C2 PMBUS1 SCI3 LIN1 CAN2 SPI2 AES LFU\n" +
				"SECURE: Boot Y JTAG Y OSC Y OSC_EXT Y VREFHI Y VREFHI2 Y EPG Y ERAD Y");

	}

	@Override
	public void initOption() {
		// This part number differs from the 0x0049 models, so sources can tell this chip apart by
		// the macro alone.
		String GS32_PART_NUM_MACRO 	= "GS32_PART_NUM=0x5000";
		String GS32_PIN_COUNT_MACRO = "GS32_PIN_COUNT=100";
		// The script file name repeats the series name; keep the two in step.
		String MEMORY_LD 		= "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FMT5000A_mem.ld";
		// Goes after the -c option, giving -c "set gs32_model GS32FMT5000A" -f
		// "cs12_ftdi_dsp.cfg", so gs32_model is set first.
		String OPENOCD_FTDI_CFG = "-f \"cs12_ftdi_dsp.cfg\"";
		
		//Assembler settings
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM_MACRO);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT_MACRO);

		//C Compiler Settings
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM_MACRO);		
		// The same defines go to the C and C++ compilers.
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM_MACRO);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT_MACRO);		
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT_MACRO);

		//Specific source file path, which will vary with different series
		addOPT(CLinkerOptions.SCRIPTFILE, MEMORY_LD);
		// Both linkers use one memory map; ${GS32_DRIVER_PATH} is passed on unexpanded.
		addOPT(CppLinkerOptions.SCRIPTFILE, MEMORY_LD);

		//OpenOCD launch configurations
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", 
				String.format("-c \"set gs32_model %s\" %s", SERIES, OPENOCD_FTDI_CFG));
		
	}
}
