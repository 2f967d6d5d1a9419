package com.gs.chipsetting.model.cs12;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

/**
 * <p>
	CPU: 200MHz GS-DSP100 200MIPS FPU32 TMU CLU FFT CRC<br>
	MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB<br>
	IO: GPIO 45 AIO 67 PIN 100 Temp -40~105/-40~125<br>
	PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(21ch 4MSPS 12bit) CMPSS7 DAC2 SDFM4 EPWM16(HRPWM16 5ns 100ps) ECAP7 EQEP2 ECLB4 ABS1 I2C1 PMBUS1 SCI2 LIN1 CAN2 SPI2 QSPI1<br>
	SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y<br>
 * </p> 
 */
public class GS32F0049 extends AbstractSeriesBase {
	/**
	 * Also used as the gs32_model value passed to OpenOCD, so it must match the model name the
	 * debug config expects.
	 */
	private final String SERIES = "GS32F0049";


	public GS32F0049() {
		
		setSeries(SERIES);
		// Lines are split by \n; keep this text in step with the class Javadoc above.
		setSeriesDetail("CPU: 200MHz GS-DSP100 200MIPS FPU32 TMU CLU FFT CRC\n" +
				"MEMORY: eFlash 512KB ICACHE 8KB DCACHE 8KB ILM 256KB DLM 64KB Shared 80KB Total 416KB\n" +
				"IO: GPIO 45 AIO 67 PIN 100 Temp -40~105/-40~125\n" +
				"PERIPH: DMA8 Timers5 WD2 NMI1 ADC3(21ch 4MSPS 12bit) CMPSS7 DAC2 SDFM4 EPWM16(HRPWM16 5ns 100ps) "
				+ "ECAP7 EQEP2 ECLB4 ABS1 I2C1 PMBUS1 SCI2 LIN1 CAN2 SPI2 QSPI1\n" +
				"SECURE: Boot Y MPOST Y JTAG Y LDO Y OSC Y VREFHI Y EPG Y ERAD Y");

	}

	@Override
	public void initOption() {
		String GS32_PART_NUM_MACRO 	= "GS32_PART_NUM=0x0049";
		String GS32_PIN_COUNT_MACRO = "GS32_PIN_COUNT=56";
		String MEMORY_LD 		= "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F0049_mem.ld";
		// Follows the -c option so OpenOCD sets gs32_model before this file is read. The result is
		// -c "set gs32_model GS32F0049" -f "cs12_ftdi_dsp.cfg".
		String OPENOCD_FTDI_CFG = "-f \"cs12_ftdi_dsp.cfg\"";
		
		//Assembler settings
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM_MACRO);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT_MACRO);

		//C Compiler Settings
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM_MACRO);		
		// Each define goes to both the C and C++ compilers, so mixed-language projects see the
		// same part number.
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM_MACRO);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT_MACRO);		
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT_MACRO);

		//Specific source file path, which will vary with different series
		addOPT(CLinkerOptions.SCRIPTFILE, MEMORY_LD);
		// Both linkers get the same memory map; ${GS32_DRIVER_PATH} is passed on unexpanded.
		addOPT(CppLinkerOptions.SCRIPTFILE, MEMORY_LD);

		//OpenOCD launch configurations
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", 
				String.format("-c \"set gs32_model %s\" %s", SERIES, OPENOCD_FTDI_CFG));
		
	}
}
