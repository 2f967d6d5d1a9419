/*
 * Describes one chip series to the option framework from AbstractSeriesBase and, through
 * IMultiCore, turns a core choice into assembler, compiler, linker and OpenOCD launch settings.
 * The constructor only stores the series name and a multi-line feature summary. initOption adds
 * the series-wide defines, the memory linker script and a gs32_model debugger command. selectCore
 * runs cleanList, then initOption, then adds the settings for at most one of four core types, so a
 * caller changing cores only needs selectCore.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65DK extends AbstractSeriesBase implements IMultiCore{
	/**
	 * The same text goes to setSeries and into the OpenOCD command "-c \"set gs32_model
	 * GS32FP65DK\"", keeping the series name and debugger model in step.
	 */
	private final String SERIES = "GS32FP65DK";

	public GS32FP65DK() {
		setSeries(SERIES);
		// Free text made of CPU, MEMORY, IO, PERIPH and SECURE lines joined by newline characters;
		// nothing in this class reads it back.
		setSeriesDetail(
				"CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"+
				"MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"+
				"IO: GPIO 189 AIO 207 PIN 256 Temp -40~105/-40~125\n"+
				"PERIPH: DMA16 Timers8 WD4 NMI2 ADC3(40ch 4MSPS 12bit) CMPSS11 DAC2 SDFM16 EPWM36(HRPWM36 1.67ns 100ps)" +
				" ECAP7 EQEP6 ECLB4 ABS2 I2C2 PMBUS1 SCI4 LIN2 CAN3 SPI4 EMIF1\n" +
				"SECURE: LDO Y OSC Y VREFHI Y"
		);
	}

	@Override
	public void initOption() {
		// Each define below goes to the assembler, C and C++ DEFS lists, so all three stages see
		// the same part number and pin count.
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65DK_mem.ld";
		
		/** AS */
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		/** CC */
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		/** LS */
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		// selectCore later adds a core-specific script to these same SCRIPTFILE options after this
		// memory script, so the memory script always comes first.
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		/** OpenOcd */
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	/**
	 * cleanList runs before initOption, so the series defaults are added after it and core entries
	 * after them. Single adds no defines, CPU1 adds SMP_CPU_CNT, and CPU2 and SingleCPU2 add
	 * SMP_CPU_CNT and BOOT_HARTID. A null or unmatched type falls through every branch and leaves
	 * only the defaults.
	 */
	@Override
	public void selectCore(coreType type) {
		cleanList();
		initOption();
		
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String  cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String  cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		String  cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String  cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		// These halt commands become firstResetType, and the target suffix picks the core: plain
		// dsp for Single, dsp0 for CPU1, dsp1 for both CPU2 branches.
		String  reset_dsp = "halt GS32F3xx.dsp";
		String  reset_dsp0 = "halt GS32F3xx.dsp0";
		String  reset_dsp1 = "halt GS32F3xx.dsp1";

		if (type == IMultiCore.coreType.Single) {
			/** LS */
			addOPT(CLinkerOptions.SCRIPTFILE,  cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			// This is a second gdbServerOther entry after initOption's gs32_model command; Single
			// and SingleCPU2 use the single-core config, CPU1 and CPU2 the SMP one.
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		} else if (type == IMultiCore.coreType.CPU1) {
			/** OpenOCD */
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			/** AS */
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			/** CC */
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			/** LS */
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		} else if (type == IMultiCore.coreType.CPU2) {
			/** OpenOCD */
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			/** AS */
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			/** CC */
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			/** LS */
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			// CPU2 sets doStartGdbServer, doFirstReset and doSecondReset to false and the port to
			// 3334; Single and CPU1 never touch these keys or the port.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		} else if (type == IMultiCore.coreType.SingleCPU2) {
			/** OpenOCD */		
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			/** AS */
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			/** CC */
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			/** LS */
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			// SingleCPU2 matches CPU2 in every setting except this final one, which uses the
			// single-core config file instead of the SMP one.
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		} 
	}
}
