/*
 * Describes the dual-core GS32F388DA part and lets the caller choose which core a project builds
 * and debugs. The constructor stores the series name and feature summary. initOption adds the
 * shared part-number and pin-count defines and the memory script, and starts the OpenOCD server
 * argument with only the model command. selectCore clears the option lists and replays initOption.
 * It then adds the chosen core's linker script, SMP defines and launch settings, including the
 * probe config file.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F388DA extends AbstractSeriesBase implements IMultiCore{
	private final String SERIES = "GS32F388DA";
	public GS32F388DA() {
		setSeries(SERIES);
		setSeriesDetail("CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n"+
						"MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"+
						"IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n"+
						"PERIPH: DMA16 Timers7 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM36(HRPWM36 1.67ns 100ps) ECAP7 EQEP3 ECLB4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI5 EMIF1\n"+
						"SECURE: OSC Y EPG Y AHB150 APB75");
	}
	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0x0388";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F388DA_mem.ld";
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// Unlike the single-core parts, no -f config is given here and the string ends in a space.
		// This lets the config file that selectCore adds for the chosen core stand as a separate
		// argument.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", this.SERIES));
	}
	@Override
	public void selectCore(coreType tp) {
		// cleanList runs before initOption so the base part options are laid down again, and each
		// branch below adds its core-specific entries on top of them.
		cleanList();
		initOption();
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";
		// Single builds one image for the first core. Its flash-ILM script goes next to the part
		// memory script, the program is not debugged in RAM, the first reset halts GS32F3xx.dsp,
		// and OpenOCD gets the non-SMP config. A tp matching no branch, null included, keeps only
		// the initOption settings.
		if(tp == coreType.Single){
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}else if(tp == coreType.CPU1){
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","false");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
			addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		}else if(tp == coreType.CPU2){
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","true");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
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
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
		}else if(tp == coreType.SingleCPU2){
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","true");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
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
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}
	}
}
