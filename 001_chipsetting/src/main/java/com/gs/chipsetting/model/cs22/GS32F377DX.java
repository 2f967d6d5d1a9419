/*
 * Describes a dual-core part whose setup matches the 377DH1 class except for the series name, the
 * feature summary and the memory linker script. The constructor records the name and summary.
 * initOption adds definitions, linker scripts and the OpenOCD model command shared by every
 * configuration. selectCore clears, re-runs initOption and adds settings for the chosen core, so
 * it is the one entry point callers need.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F377DX extends AbstractSeriesBase implements IMultiCore {

	/**
	 * Feeds both setSeries and the OpenOCD "set gs32_model" command, keeping the two names in
	 * step.
	 */
	private final String SERIES = "GS32F377DX";
	
	public GS32F377DX() {
		super();
		setSeries(SERIES);
		setSeriesDetail(
			"CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"+
			"MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"+
			"IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n"+
			"PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 1.67ns 100ps) "+
			"ECAP6 EQEP3 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n"+
			"SECURE: OSC Y EPG Y AHB150 APB75");
	}

	/**
	 * Defines the part number and the 176-pin count for the assembler and both compilers, adds
	 * this part's memory script to both linkers, and starts the gdbServerOther value with the
	 * model command.
	 */
	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0x0377";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F377DX_mem.ld";
		
		addOPT(AssemblerOptions.DEFS,GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS,GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS,GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS,GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS,GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS,GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE,mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE,mem_ld);
		
		// The trailing space separates this command from the "-f" config that selectCore adds
		// under the same key.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" ", SERIES));
	}

	@Override
	public void selectCore(coreType coreNo) {
		// Clearing first and then calling initOption means every call starts from the shared
		// options. If coreNo matches no branch, including null, nothing core-specific is added.
		cleanList();
		initOption();
		// Only the CPU1, CPU2 and SingleCPU2 branches define SMP_CPU_CNT, and only the two CPU2
		// branches define BOOT_HARTID.
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";
		
		// Single uses the cpu1 linker script after the memory script, flash debugging, a first
		// reset that halts dsp, and the single-core config.
		if(coreNo == coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		
		}else if(coreNo == coreType.CPU1){
			// CPU1 adds SMP_CPU_CNT and the SMP config, and its first reset halts dsp0 instead of
			// dsp.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			
			addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
			
		}else if(coreNo == coreType.CPU2){
			// CPU2 builds with the cpu2 script plus BOOT_HARTID, debugs in RAM, starts no GDB
			// server and skips both resets.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			// Port 3334 replaces the launch default for the CPU2 debug session.
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
			
			
		}else if(coreNo == coreType.SingleCPU2) {
			// SingleCPU2 repeats the CPU2 settings.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
			
			addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
			
			addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
			// This single-core config is the only difference from the CPU2 branch, which uses the
			// SMP config.
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
		}
	}
}
