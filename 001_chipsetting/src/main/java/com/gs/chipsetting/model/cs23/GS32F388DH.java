/*
 * Describes a dual-core part whose build and debug options depend on the chosen core. initOption
 * sets the shared defaults: part-number and pin-count defines for the assembler and both
 * compilers, the part's memory linker script for both linkers, and an OpenOCD argument that names
 * the model but no config file. selectCore rebuilds those defaults through cleanList and
 * initOption. It then adds a cpu1 or cpu2 linker script, the reset, RAM-debug and port settings,
 * and the single-core or dual-core config for the chosen core.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F388DH extends AbstractSeriesBase
								implements IMultiCore {

	private final String SERIES = "GS32F388DH";

	public GS32F388DH() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 400MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n"
				+ "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(29ch 4/0.3MSPS 12/16bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM36 150ps) ECAP7 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF2 ESC1 EMAC1 USB1 AES\n"
				+ "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}

	@Override
	public void initOption() {

		// Same part number and pin count as GS32F388D; only the series name, the clock in the
		// summary and the memory script differ.
		String GS32_PART_NUM = "GS32_PART_NUM=0x0388";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F388DH_mem.ld";

		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

		// Produces -c "set gs32_model GS32F388DH " with a trailing space and no -f file; each
		// branch of selectCore then passes a config string under this same key.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(coreType type) {
	
		// Must stay ahead of initOption and the per-core entries: the defaults are registered
		// again here, and the core-specific options are added after them.
		cleanList();
		initOption();

		// Both values are 1 and are added only when CPU2 or SingleCPU2 is chosen.
		final String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		final String BOOT_HARTID = "BOOT_HARTID=1";

		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";

		String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		String cfg_dual = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";

		String reset_init_cpu1 = "init GS32F3xx.cpu1";
		String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
		String reset_halt_cpu2 = "halt GS32F3xx.cpu2";

		// Single and CPU1 share the cpu1 linker script, flash debugging (doDebugInRam false), init
		// then halt of cpu1 for the two resets, and differ only in the config file passed.
		if (type == coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);

			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}
		else if (type == coreType.CPU1) {
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");

			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
	
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if (type == coreType.CPU2) {
			
			// Both CPU2 branches debug in RAM and link with the cpu2 script after the SMP_CPU_CNT
			// and BOOT_HARTID defines.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");


			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);

			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);

			// For CPU2 the GDB server is not started by this launch and neither reset is
			// performed, though both reset types still name halt on cpu2.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer","false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset","false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset","false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);

			// 3334 is set only for CPU2 and SingleCPU2; the cpu1 branches leave the port setting
			// alone.
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");

			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_dual);
		}
		else if (type == coreType.SingleCPU2) {
			// Matches the CPU2 branch line for line apart from using cfg_single instead of
			// cfg_dual. A type outside the four handled values adds nothing beyond the initOption
			// defaults.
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
