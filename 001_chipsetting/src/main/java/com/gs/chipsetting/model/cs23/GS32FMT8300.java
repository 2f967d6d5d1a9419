/*
 * Describes the GS32FMT8300 part to the chip-setting model and turns a chosen core mode into build
 * and debug options. The constructor records the series name and a fixed feature summary.
 * initOption adds part-wide defines, a memory linker script and an OpenOCD model command.
 * selectCore calls cleanList and initOption, then layers core-specific linker scripts, defines and
 * OpenOCD launch settings for one of four core modes.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FMT8300 extends AbstractSeriesBase implements IMultiCore{
	/**
	 * Used both as the recorded series name and inside the OpenOCD "set gs32_model" command, so
	 * the two always carry the same text.
	 */
	private final String SERIES = "GS32FMT8300";

	public GS32FMT8300() {
		this.setSeries(SERIES);
		this.setSeriesDetail("CPU: 300MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n" + 
				"MEMORY: ICACHE 32KB*2 DCACHE 32KB*2 ILM 512KB*2 DLM 256KB*2 Shared 256KB Total 1664KB\n" + 
				"IO: AIO 203 PIN 256 Temp -40~105/-40~125\n" + 
				"PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(30+ch 4/0.3MSPS 12/16bit) CMPSS8 DAC2 SDFM16 EPWM24(3.33ns) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 QSPI1 USB1 AES\n" + 
				"SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}
	
	/**
	 * selectCore calls this again after cleanList, so these part-wide entries are issued anew on
	 * every core selection.
	 */
	@Override
	public void initOption() {
		String	GS32_PART_NUM	 = "GS32_PART_NUM=0x8300";
		String	GS32_PIN_COUNT	= "GS32_PIN_COUNT=100";
		String	mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32MT8300_mem.ld";
	
		// The part number and pin count defines go to the assembler and to both the C and C++
		// compilers, so assembly and C/C++ sources build with the same values.
		this.addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		this.addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		this.addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		this.addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		this.addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		this.addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		
		// Both linkers get the same memory script. The OpenOCD entry that follows passes SERIES as
		// gs32_model in the GDB server's extra arguments.
		this.addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		this.addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

		//openocd launch options
		this.addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",	String.format("-c \"set gs32_model %s\" ",SERIES));
		
		
	}
	/**
	 * Picks a branch by == against four coreType values. Any other value, null included, matches
	 * no branch and keeps only what initOption added, without throwing.
	 */
	@Override
	public void selectCore(coreType type) {
		// cleanList runs before initOption, so the part-wide entries come ahead of the
		// core-specific ones on each call.
		this.cleanList();
		this.initOption();
		// Only the two CPU2 modes use these defines, adding them to every tool alongside the cpu2
		// flash/ILM script.
		String	SMP_CPU_CNT	= "SMP_CPU_CNT=1";
		String	BOOT_HARTID	= "BOOT_HARTID=1";
		String	cpu1_ld			= "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
		String	cpu2_ld			= "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
		

		// Single and SingleCPU2 use the single-core config, while CPU1 and CPU2 use the dual-core
		// one. Within each of those pairs this file is the only setting that differs.
		String	cfg_single		= "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		String	cfg_dual		= "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
		// The CPU1 modes init and then halt cpu1. The CPU2 modes set halt cpu2 for both reset
		// types but switch both resets off.
		String	reset_init_cpu1	= "init GS32F3xx.cpu1";
		String	reset_halt_cpu1	= "halt GS32F3xx.cpu1";
		String	reset_halt_cpu2	= "halt GS32F3xx.cpu2";
		if (type == coreType.Single) {
			this.addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			this.addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);

			// doDebugInRam is "false" in both CPU1-side modes and "true" in both CPU2 modes.
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			this.addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		} 
		else if (type == coreType.CPU1) {
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			this.addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			this.addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);

			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			this.addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		} 
		else if (type == coreType.CPU2) {
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			this.addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			this.addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			// The CPU2 modes do not start a GDB server, skip both resets and set port 3334. The
			// CPU1-side branches never set the port.
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);
			this.setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");
			this.addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if (type == coreType.SingleCPU2) {
			// Identical to the CPU2 branch except that the OpenOCD config is the single-core file.
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			this.addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			this.addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			this.addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			this.addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			this.setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);
			this.setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");
			this.addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		} 		
	}

}
