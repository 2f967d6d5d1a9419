/*
 * Supplies build and debug settings for the dual-core GS32F379DX. Its constructor records the
 * series name and a summary text. initOption adds the part number and pin count defines, the
 * series memory linker script and the OpenOCD model command. selectCore clears the option lists,
 * re-runs initOption and then adds the defines, the cpu1 or cpu2 linker script and the OpenOCD
 * launch settings for the chosen core layout.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379DX extends AbstractSeriesBase implements IMultiCore {
	/**
	 * This value becomes the series name, part of the memory script file name and the gs32_model
	 * argument, so all three move together.
	 */
	private final String SERIES = "GS32F379DX";

	public GS32F379DX() {
		setSeries(SERIES);
		// The summary is one string split by newline characters into CPU, MEMORY, IO, PERIPH and
		// SECURE lines; nothing in this class reads it back.
		setSeriesDetail("CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC" 
						+ "\nMEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 "
						+ "ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB" 
						+ "\nIO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125" 
						+ "\nPERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8" 
						+ " EPWM24(HRPWM16 1.67ns 100ps) ECAP6 EQEP3 ECLB4 ABS2 I2C2" 
						+ " SCI4 CAN2 SPI3 EMIF1" 
						+ "\nSECURE: OSC Y EPG Y AHB150 APB75");
		}

	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0x0379";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		// For GS32F379DX this becomes .../ld_scripts_dsp/GS32F379DX_mem.ld. selectCore adds a
		// second script for the chosen core after it.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE,mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE,mem_ld);
		// This value ends in a space, because selectCore adds a -f config file argument to the
		// same key after it.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(coreType t) {
		// Each call starts with cleanList and then initOption, so the core options below follow
		// the part defaults instead of standing alone.
		cleanList();
		//default script and link option Begin
		initOption();
		//default script and link option End
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		// The target to halt differs by layout: dsp for Single, dsp0 for CPU1, and dsp1 for both
		// cpu2 layouts.
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";
		// Single is the only branch with no extra defines. An unmatched coreType falls through all
		// branches and leaves just the initOption options.
		if (t == coreType.Single) {//single core running on whole chip 
			addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}else
		if (t == coreType.CPU1) {//running on dual-core mode , select cpu1 compile
			// CPU1 pairs the cpu1 linker script with the SMP config and halts dsp0 on first reset.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			//linker options
			addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);
			//debug options
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
			
		}else
		if (t == coreType.CPU2) {//running on dual-core mode, select cpu2 compile
			// The cpu2 layouts turn off starting the GDB server and both resets, turn on
			// doDebugInRam, and use port 3334.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
			//linker options
			addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);
			//debug options
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		}else
		if (t == coreType.SingleCPU2) {//only cpu2 worked on whole chip
			// This differs from CPU2 only by passing cfg_single instead of cfg_smp.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
			//linker options
			addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);
			//debug options
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}
		
	}
	
}
