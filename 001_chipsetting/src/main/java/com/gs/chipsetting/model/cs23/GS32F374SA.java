/*
 * Describes one single-core chip model for the chip-settings layer. The constructor records its
 * series name and a feature summary, and initOption registers the preprocessor defines, linker
 * memory script and OpenOCD server arguments used by projects for this chip.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374SA extends AbstractSeriesBase {

	/**
	 * Used both as the series name and inside the OpenOCD model argument, so the two always match.
	 */
	private final String SERIES = "GS32F374SA";

	public GS32F374SA() {
		setSeries(SERIES);
		// The summary is five newline-separated lines, each starting with a category tag such as
		// CPU or MEMORY.
		setSeriesDetail( 
					   	 "CPU: 300MHz GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"+
					   	 "MEMORY: eFlash 1024KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 128KB Shared 128KB Total 576KB\n"+
					   	 "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n"+
					   	 "PERIPH: DMA8 Timers7 WD2 NMI1 ADC4(29ch 4MSPS 12bit) CMPSS12 DAC3 SDFM12 EPWM32(HRPWM32 150ps) ECAP6 EQEP4 ABS3 I2C3 PMBUS1 SCI5 LIN1 CAN3 SPI4+2 EMIF1 USB1 AES\n"+
					   	 "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}

	@Override
	public void initOption() {
		// Both defines go to the assembler and to the C and C++ compilers, so all three see the
		// same part number and pin count.
		String GS32_PART_NUM    = "GS32_PART_NUM=0x0374";
		String GS32_PIN_COUNT   = "GS32_PIN_COUNT=100";
		
		// The ${GS32_DRIVER_PATH} variable is left unexpanded here; the same path is given to both
		// the C and C++ linkers.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374SA_mem.ld";
		String cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\"";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		
		// The extra gdb server argument is -c "set gs32_model GS32F374SA" followed by the
		// single-core cfg file.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" %s",SERIES,cfg));

	}

}
