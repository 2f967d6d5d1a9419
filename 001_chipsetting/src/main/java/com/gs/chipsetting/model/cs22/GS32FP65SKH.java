/*
 * Sets up the single-DSP variant named GS32FP65SKH. The constructor stores the name and a summary.
 * initOption adds the part and pin defines to all three DEFS lists and the variant's memory script
 * to both linker lists. It also adds a single OpenOCD argument that holds both the model command
 * and the DSP config file.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65SKH extends AbstractSeriesBase {
	private final String SERIES = "GS32FP65SKH";
	
	public GS32FP65SKH() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 400MHz GS-DSP300 400MIPS FPU32 FPU64 TMU CLU CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB DCACHE 32KB ILM 256KB DLM 64KB Shared 128KB Total 512KB\n"
				+ "IO: GPIO 189 AIO 207 PIN 256 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA8 Timers7 WD2 NMI1 ADC3(40ch 4MSPS 12bit) CMPSS12 DAC2 SDFM16 EPWM36(HRPWM36 2.5ns 100ps) ECAP7 EQEP6 ECLB4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4 EMIF1\n"
				+ "SECURE: LDO Y OSC Y VREFHI Y EPG Y");
	}

	@Override
	public void initOption() {
	    // init common options
	    String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
	    // The pin count define goes into the assembler, C and C++ lists alongside the part number.
	    String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
	    // Only the memory script name differs from the SK variant; the ${GS32_DRIVER_PATH}
	    // variable stays unexpanded.
	    String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65SKH_mem.ld";
		String cfg = "-f \"cs22_ftdi_dsp.cfg\"";
	    
	    addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
	    addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
	    addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
	    addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
	    addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
	    addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
	    addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
	    addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// The result is -c "set gs32_model GS32FP65SKH" -f "cs22_ftdi_dsp.cfg", combined in one
		// addOpenOCDLaunchOPT call because no selectCore adds the config later.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" %s", SERIES, cfg));
	}
}
