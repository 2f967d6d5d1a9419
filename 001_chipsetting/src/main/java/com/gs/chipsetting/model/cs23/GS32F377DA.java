/*
 * Describes a dual-core chip model whose build and debug setup depends on which core a project
 * targets. The constructor stores the series name and feature summary. initOption adds the
 * part-number and pin-count defines, the memory linker script and a gdb-server argument naming the
 * model. selectCore, from IMultiCore, calls cleanList and then initOption before adding
 * core-specific entries, so each call rebuilds the base first. The Single and CPU1 cases target
 * cpu1 with its flash/ILM script, while CPU2 and SingleCPU2 target cpu2 with extra defines and a
 * separate GDB port.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F377DA extends AbstractSeriesBase implements IMultiCore {

	private final String SERIES = "GS32F377DA";

	public GS32F377DA() {
		setSeries(SERIES);
		setSeriesDetail( 
					   	 "CPU: 300MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"+
					   	 "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n"+
					   	 "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n"+
					   	 "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(29ch 4/0.3MSPS 12/16bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM36 150ps) ECAP6 EQEP6 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 USB1 AES\n"+
					   	 "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}

	@Override
	public void initOption() {
		// The part number and pin count here differ from the single-core models and go to the
		// assembler, C and C++ alike.
		String GS32_PART_NUM    = "GS32_PART_NUM=0x0377";
		String GS32_PIN_COUNT   = "GS32_PIN_COUNT=176";
		
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F377DA_mem.ld";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		
		// Unlike the single-core models, no -f cfg file is added here. selectCore supplies either
		// the single-core or the dual-core cfg, and this string ends with a trailing space.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" ",SERIES));

	}

	@Override
	public void selectCore(coreType type) {
		// The order matters: initOption runs after cleanList so that its base entries sit
		// alongside what the chosen branch adds.
		cleanList();		
		initOption();
		// Only the two cpu2 branches use these defines, which set SMP_CPU_CNT and BOOT_HARTID to
		// 1.
		String SMP_CPU_CNT ="SMP_CPU_CNT=1";
		String BOOT_HARTID ="BOOT_HARTID=1";
		
		// One branch adds cpu1_ld and another adds cpu2_ld, on top of the model memory script from
		// initOption.
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
		
		// Both cfg strings end with a space. Single and SingleCPU2 pick the single-core cfg, while
		// CPU1 and CPU2 pick the dual-core one.
		String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		String cfg_dual   = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
		
		// These fill the first and second reset types: the cpu1 cases init and then halt cpu1, and
		// the cpu2 cases use halt cpu2 for both.
		String reset_init_cpu1 = "init GS32F3xx.cpu1";
		String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
		String reset_halt_cpu2 = "halt GS32F3xx.cpu2";
		
		// A type that matches none of the four branches, including null, keeps only the entries
		// from initOption.
		if(type == coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);

			
		}else if(type == coreType.CPU1 ) {
			// CPU1 sets the same linker scripts, reset types and doDebugInRam as Single; it
			// differs only by using the dual-core cfg.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_dual);
			
		}else if(type == coreType.CPU2) {

			// Both cpu2 branches set doDebugInRam to true, whereas the cpu1 branches set it to
			// false.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			
			// Each of the two defines is given to the assembler, C compiler and C++ compiler,
			// making six addOPT calls.
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			
			// doStartGdbServer and both reset flags are set to false, while halt cpu2 is still
			// recorded as both reset types.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);
			// Port 3334 is set only in the cpu2 branches; the cpu1 branches never touch
			// portNumber.
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_dual);

		}else if(type == coreType.SingleCPU2) {
			// SingleCPU2 repeats every CPU2 step and differs only by adding the single-core cfg at
			// the end.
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
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);

		}
		
	}
	

}
