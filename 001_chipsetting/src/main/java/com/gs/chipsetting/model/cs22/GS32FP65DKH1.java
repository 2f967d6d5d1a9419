/*
 * Describes a dual-DSP chip for project setup. The constructor records the series name and a
 * display summary. initOption adds part-number and pin-count defines to the assembler, C and C++
 * DEFS lists, a memory linker script, and an OpenOCD model command. selectCore rebuilds the
 * options for one core layout: it runs cleanList, then initOption, then its own additions, so the
 * common options always come before the per-core defines, linker script and debugger launch
 * settings.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65DKH1 extends AbstractSeriesBase implements IMultiCore {
	/**
	 * The same string is both the series name and the value in the OpenOCD gs32_model command, so
	 * renaming it changes both.
	 */
	private final String SERIES = "GS32FP65DKH1";
	
	public GS32FP65DKH1() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"
				+ "IO: GPIO 189 AIO 207 PIN 256 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC3(40ch 4MSPS 12bit) CMPSS12 DAC2 SDFM16 EPWM36(HRPWM36 3.33ns 100ps) ECAP7 EQEP6 ECLB4 ABS3 I2C3 PMBUS1 SCI6 LIN2 CAN3 SPI5 EMIF1\n"
				+ "SECURE: LDO Y OSC Y VREFHI Y");	
	}
	
	@Override
	public void initOption() {
		// init common options
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		// Each define is written as NAME=value and goes into the assembler, C and C++ DEFS lists,
		// so all three tools see the same part and pin values.
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
		// The ${GS32_DRIVER_PATH} variable is kept unexpanded here; this memory script goes into
		// both linker lists ahead of any per-core script added by selectCore.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65DKH1_mem.ld";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// For this series the argument is -c "set gs32_model GS32FP65DKH1" with a trailing space;
		// each cfg argument that selectCore later adds to the same key also ends in a space.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(IMultiCore.coreType type) {
		// cleanList runs first and initOption second, so the part, pin and memory-script options
		// are in place before any core-specific option below.
		cleanList();
		initOption();

		// init SMP options
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		// SMP_CPU_CNT=1 goes to CPU1, CPU2 and SingleCPU2, and BOOT_HARTID=1 goes only to the two
		// CPU2 modes; Single gets neither.
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		// Halt targets by mode: Single halts dsp, CPU1 halts dsp0, and both CPU2 modes halt dsp1.
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";

		// Example for Single: the linker lists end with the memory script followed by the cpu1
		// script, and gdbServerOther receives the model command followed by -f
		// "cs22_ftdi_dsp.cfg". A type that matches no branch, null included, leaves only the
		// common options.
		if (type == coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		} else if (type == coreType.CPU1) {
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		} else if (type == coreType.CPU2) {
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);

			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		} else if (type == coreType.SingleCPU2) {
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);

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
