/*
 * Describes a dual-core chip model and builds its build and debug settings per core. The
 * constructor stores the series name and a text summary. initOption adds the part-number and
 * pin-count defines, the memory linker script and an OpenOCD model command. selectCore clears the
 * option lists, reruns initOption, then layers on the linker script, defines, reset settings and
 * OpenOCD config for the chosen core, so it is the call that yields a complete per-core setup.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374DA extends AbstractSeriesBase implements IMultiCore {
	private final String SERIES = "GS32F374DA";

	public GS32F374DA() {
		setSeries(SERIES);
		setSeriesDetail(
				"CPU: 300MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n" +
				"MEMORY: eFlash 1024KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n" +
				"IO: AIO 196 PIN 337 Temp -40~105/-40~125\n" +
				"PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(29ch 4MSPS 12bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM36 150ps)" +
				" ECAP6 EQEP6 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 USB1 AES\n" +
				"SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}


	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0x0374";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374DA_mem.ld";

		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		
		// Unlike the single-core models, no config file is given here. The trailing space matches
		// the cfg_single and cfg_dual strings that selectCore adds under the same key after
		// calling initOption.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(coreType type) {
		// cleanList runs first and initOption second, so the base defines, memory script and model
		// command are in place before each branch adds to them.
		cleanList();
		initOption();
		// These two defines are added only in the CPU2 and SingleCPU2 branches.
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
		String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		String cfg_dual = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
		String reset_init_cpu1 = "init GS32F3xx.cpu1";
		String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
		String reset_halt_cpu2 = "halt GS32F3xx.cpu2";

		// A type that matches no branch leaves just the initOption settings. This includes null,
		// since only == comparisons are made.
		if(type == coreType.Single)
		{
			// Single and CPU1 both link with the cpu1 script on top of the memory script from
			// initOption. Both keep debugging out of RAM and reset with init and then halt on
			// cpu1.
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}
		else if(type == coreType.CPU1)
		{
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			// The dual-core config is the only thing that separates this branch from Single, which
			// passes the single-core file.
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if(type == coreType.CPU2)
		{
			// CPU2 is debugged from RAM and linked with the cpu2 script, and SMP_CPU_CNT=1 and
			// BOOT_HARTID=1 reach every tool.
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

			// Both resets are switched off, although their types are still set to halt cpu2.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);

			// With doStartGdbServer false above, the launch connects to an existing server on port
			// 3334 rather than starting one.
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if(type == coreType.SingleCPU2)
		{
			// SingleCPU2 repeats CPU2 except that it passes the single-core OpenOCD config at the
			// end instead of the dual-core one.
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
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);

			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}

	}
}
