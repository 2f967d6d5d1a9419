/*
 * Sets up the 176-pin dual-DSP variant. The constructor stores the series name and a summary text.
 * initOption puts the part and pin defines into all three DEFS lists, adds the variant's memory
 * linker script to both linker lists, and adds an OpenOCD model command. selectCore starts over
 * with cleanList and initOption, then adds the defines, cpu1 or cpu2 linker script, reset target,
 * GDB settings and config file for the requested core mode.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65DKX extends AbstractSeriesBase implements IMultiCore {
	/**
	 * This value is passed to setSeries and formatted into the gs32_model OpenOCD command, so both
	 * always carry the same name.
	 */
	private final String SERIES = "GS32FP65DKX";
	
	public GS32FP65DKX() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"
				+ "IO: GPIO 132 AIO 146 PIN 176 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC3(36ch 4MSPS 12bit) CMPSS11 DAC2 SDFM16 EPWM36(HRPWM36 1.67ns 100ps) ECAP7 EQEP6 ECLB4 ABS2 I2C2 PMBUS1 SCI4 LIN2 CAN3 SPI4 EMIF1\n"
				+ "SECURE: LDO Y OSC Y VREFHI Y EPG Y AHB150 APB75");	
	}

	@Override
	public void initOption() {
		// init common options
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		// The define value is 176 here; the assembler, C and C++ lists all get the same string.
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		// This memory script is added before selectCore adds its cpu1 or cpu2 script, so each
		// linker list holds the memory script first.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65DKX_mem.ld";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// This yields -c "set gs32_model GS32FP65DKX" followed by a space, which separates it from
		// the cfg argument that selectCore adds later to the same key.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(IMultiCore.coreType type) {
		// The order is required: initOption runs after cleanList, so the common defines and memory
		// script come before any SMP define or core script added below.
		cleanList();
		initOption();

		// init SMP options
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		// BOOT_HARTID is used only by the CPU2 and SingleCPU2 branches; SMP_CPU_CNT is used by
		// every branch except Single.
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		// Single and SingleCPU2 pass the plain DSP config; CPU1 and CPU2 pass the SMP config.
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";

		// A type matching none of the four branches, null included, leaves only what initOption
		// added.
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
