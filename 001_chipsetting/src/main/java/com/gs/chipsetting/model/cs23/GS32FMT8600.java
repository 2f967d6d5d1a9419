/*
 * Describes one chip series to the project setup. The constructor records the series name and a
 * feature summary. The two option methods then fill the build and debug-launch option lists that
 * AbstractSeriesBase holds. initOption supplies the entries common to this part: part-number and
 * pin-count defines for the assembler and both compilers, a memory linker script, and an OpenOCD
 * command naming the model. selectCore calls cleanList, replays initOption, then adds the linker
 * script, defines and launch settings for one coreType.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

/**
 * Joins the series data kept by AbstractSeriesBase with the selectCore entry point declared by
 * IMultiCore.
 */
public class GS32FMT8600 extends AbstractSeriesBase implements IMultiCore{

	/**
	 * This model name is passed to setSeries and is also formatted into the OpenOCD gs32_model
	 * command, so both uses read the same text.
	 */
	private final String SERIES = "GS32FMT8600";
	
	public GS32FMT8600() {
		setSeries(SERIES);
		// Feature summary with one category per line, separated by \n. It is stored through
		// setSeriesDetail, and nothing in this class parses it.
		String detail = "CPU: 400MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
				+ "MEMORY: ICACHE 32KB*2 DCACHE 32KB*2 ILM 512KB*2 DLM 128KB*2 Shared 256KB Total 1664KB\n"
				+ "IO: AIO 203 PIN 256 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(30+ch 4/0.3MSPS 12/16bit) CMPSS8 DAC2 SDFM16 EPWM24(2.5ns) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 QSPI1 USB1 AES\n"
				+ "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y";
		setSeriesDetail(detail);
	}
	
	/**
	 * Adds the options shared by every core selection. Because selectCore calls this right after
	 * cleanList, these entries are added before any core-specific ones.
	 */
	public void initOption() {
		// String.format gets no arguments here and returns the literal unchanged, so the define
		// reads GS32_PART_NUM=0x8600.
		final String PART_NUM = String.format("GS32_PART_NUM=0x8600");
		final String GS32_PIN_COUNT = String.format("GS32_PIN_COUNT=100");
        final String PATH = "${GS32_DRIVER_PATH}/driverlib";
        // ${GS32_DRIVER_PATH} stays as literal text in the path; this class never expands it.
        final String MEM_Script_FILE = PATH + "/dsp/ld_scripts_dsp/" + "GS32MT8600_mem.ld";

        addOPT(AssemblerOptions.DEFS, PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, PART_NUM);
        addOPT(CppCompilerOptions.DEFS, PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        
        // The memory script goes to both linkers first. selectCore then adds a per-core flash/ILM
        // script, so each linker list receives the two scripts in that order.
        addOPT(CLinkerOptions.SCRIPTFILE, MEM_Script_FILE);
        addOPT(CppLinkerOptions.SCRIPTFILE, MEM_Script_FILE);
        
        final String PROVIDER_ID_PREFIX = "ilg.gnumcueclipse.debug.gdbjtag.openocd.";
        final String PA_TCL_VAR = "set gs32_model %s";
        final String gdbServerOtherPattern="-c \"" + PA_TCL_VAR + "\" ";
        // Formats to -c "set gs32_model GS32FMT8600" followed by a space. selectCore later adds a
        // -f config entry under the same gdbServerOther key.
        addOpenOCDLaunchOPT(PROVIDER_ID_PREFIX + "gdbServerOther", String.format(gdbServerOtherPattern, SERIES));
	}

	
	/**
	 * Rebuilds the option lists for the chosen core. Single and CPU1 share the cpu1 script and the
	 * init/halt cpu1 resets, and differ only in using the single-core or dual-core OpenOCD config.
	 * CPU2 and SingleCPU2 differ in the same way. A type matching no branch, null included, leaves
	 * only the initOption entries.
	 */
	public void selectCore(coreType type) {
		this.cleanList();
		this.initOption();
		
		// Both defines format to the value 1 (SMP_CPU_CNT=1, BOOT_HARTID=1). They are added for
		// the assembler, C and C++ only on the CPU2 and SingleCPU2 paths.
		final String SMP_CPU_CNT=String.format("SMP_CPU_CNT=%d", 1);
		final String BOOT_HARTID=String.format("BOOT_HARTID=%d", 1);
		final String CPU1_LD_Script_FILE = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + "gs32f3xxa_cpu1_flashilm.ld";
		final String CPU2_LD_Script_FILE = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + "gs32f3xxa_cpu2_flashilm.ld";
		
		final String OPEN_OCD_single_cfg = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		final String OPEN_OCD_dual_cfg = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
		
		// The CPU1 paths reset with init cpu1 and then halt cpu1. The CPU2 paths put halt cpu2 in
		// both reset slots.
		final String ResetTypeInit_CPU1 = "init GS32F3xx.cpu1";
		final String ResetTypeHalt_CPU1 = "halt GS32F3xx.cpu1";
		final String ResetTypeHalt_CPU2 = "halt GS32F3xx.cpu2";

		if(type == coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE, CPU1_LD_Script_FILE);
			addOPT(CppLinkerOptions.SCRIPTFILE, CPU1_LD_Script_FILE);

			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", ResetTypeInit_CPU1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", ResetTypeHalt_CPU1);
			
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", OPEN_OCD_single_cfg);
		}
		else if (type == coreType.CPU1)
		{

			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(CLinkerOptions.SCRIPTFILE, CPU1_LD_Script_FILE);
			addOPT(CppLinkerOptions.SCRIPTFILE, CPU1_LD_Script_FILE);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", ResetTypeInit_CPU1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", ResetTypeHalt_CPU1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", OPEN_OCD_dual_cfg);
		}
		else if (type == coreType.CPU2)
		{
			// This branch turns on debug-in-RAM and turns off starting a GDB server and both
			// resets. It sets GDB port 3334, while still filling both reset types with halt cpu2.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			
			addOPT(CLinkerOptions.SCRIPTFILE, CPU2_LD_Script_FILE);
			addOPT(CppLinkerOptions.SCRIPTFILE, CPU2_LD_Script_FILE);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", ResetTypeHalt_CPU2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", ResetTypeHalt_CPU2);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			
			// Uses the dual-core config, as the CPU1 branch does. SingleCPU2 below repeats this
			// branch but adds the single-core config instead.
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", OPEN_OCD_dual_cfg);
			
		}
		else if (type == coreType.SingleCPU2)
		{
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			
			addOPT(CLinkerOptions.SCRIPTFILE, CPU2_LD_Script_FILE);
			addOPT(CppLinkerOptions.SCRIPTFILE, CPU2_LD_Script_FILE);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", ResetTypeHalt_CPU2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", ResetTypeHalt_CPU2);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", OPEN_OCD_single_cfg);
			
		}
		
		
	}

}
