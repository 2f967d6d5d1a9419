package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

/**
 * <p>
	CPU: 400MHz GS-DSP100 400MIPS FPU32 TMU CLU FFT CRC<br>
	MEMORY: eFlash 1024KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB<br>
	IO: GPIO 67 AIO 98 PIN 128 Temp -40~105/-40~125<br>
	PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(22ch 4MSPS 12bit) CMPSS6 SDFM8 EPWM12(2.5ns) ECAP6 EQEP2 ECLB4 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 QSPI1 AES<br>
	SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y<br>
 * </p> 
 */
public class GS32FMT5800 extends AbstractSeriesBase {
	private final String SERIES = "GS32FMT5800";


	public GS32FMT5800() {
		
		setSeries(SERIES);
		// Lines are split by \n; keep this text in step with the class Javadoc above.
		setSeriesDetail("CPU: 400MHz GS-DSP100 400MIPS FPU32 TMU CLU FFT CRC\n" +
				"MEMORY: eFlash 1024KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB\n" +
				"IO: GPIO 67 AIO 98 PIN 128 Temp -40~105/-40~125\n" +
				"PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(22ch 4MSPS 12bit) CMPSS6 SDFM8 EPWM12(2.5ns) ECAP6 EQEP2 "
				+ "ECLB4 ABS2 I2C2 PMBUS1 SCI2 LIN2 CAN2 SPI2 QSPI1 AES\n" +
				"SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");

	}

	@Override
	public void initOption() {
		// The part number and pin count here are both unique among these models.
		String GS32_PART_NUM_MACRO 	= "GS32_PART_NUM=0x5800";
		String GS32_PIN_COUNT_MACRO = "GS32_PIN_COUNT=128";
		// The script file name repeats the series name; keep the two in step.
		String MEMORY_LD 		= "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FMT5800_mem.ld";
		// Goes after the -c option, giving -c "set gs32_model GS32FMT5800" -f "cs12_ftdi_dsp.cfg",
		// so gs32_model is set before the file is read.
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
