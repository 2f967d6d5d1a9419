/*
 * Describes a dual-core chip model whose settings vary with the targeted core. initOption sets the
 * shared part and pin defines, the model memory script for both linkers and the OpenOCD model
 * command, with no probe config. selectCore calls cleanList, then initOption, then adds per-core
 * defines, a cpu1 or cpu2 linker script, RAM-debug and reset settings, and the single or SMP
 * config. The branch bodies match those of the other dual-core model; only the series name, part
 * number, pin count and memory script differ.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374D extends AbstractSeriesBase implements IMultiCore {

	private final String SERIES = "GS32F374D";

	public GS32F374D() {
		setSeries(SERIES);
		String series_detail = 
				"CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n" +
				"MEMORY: eFlash 1024KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n" +
				"IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n" +
				"PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 1.67ns 100ps) ECAP6 EQEP3 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n" +
				"SECURE: OSC Y EPG Y";
		setSeriesDetail(series_detail);
	}
	
	@Override
	public void initOption() {
		//初始化通用选项
		String GS32_PART_NUM = "GS32_PART_NUM=0x0374";//选择器件具体型号
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";//选择器件具体引脚数
		// Added first; selectCore later puts the per-core script after it under the same linker
		// options.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374D_mem.ld";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
		// Yields -c "set gs32_model GS32F374D " with a trailing space; the config file is added
		// later by selectCore.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				String.format("-c \"set gs32_model %s\" ", SERIES));
	}
	
	@Override
	public void selectCore(coreType type) {
		// The common options must be in place before any branch runs, since branches only add or
		// overwrite entries. An unmatched or null type falls through every == test and leaves only
		// the common options.
		cleanList();
		initOption();
		
		// Fixed at 1. CPU1 emits only SMP_CPU_CNT; CPU2 and SingleCPU2 emit both; Single emits
		// neither.
		String SMP_CPU_CNT = "SMP_CPU_CNT=1";
		String BOOT_HARTID = "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
		// Each config string ends with a space, the same shape as the model command from
		// initOption.
		String cfg_single = "-f "+"\"" + "cs22_ftdi_dsp.cfg"+"\""+" ";
		String cfg_smp = "-f "+"\"" + "cs22_ftdi_dsp_smp.cfg"+"\""+" ";
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";
		
		//SINGLE
		if (type==coreType.Single) {
			// Single core: cpu1 script, RAM debugging off, first reset halts GS32F3xx.dsp, single
			// config, with no SMP defines.
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", 
					reset_dsp);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
					cfg_single);
		}
		//SMP CPU1
		else if (type==coreType.CPU1) {
			// SMP first core: SMP_CPU_CNT define, cpu1 script, RAM debugging off, reset halts
			// dsp0, SMP config.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam",
					"false");
			//编译选项
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			//调试选项
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",
					reset_dsp0);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
					cfg_smp);
		}
		//SMP CPU2
		else if (type==coreType.CPU2) {
			// SMP second core: both defines, cpu2 script, RAM debugging on, gdb server start and
			// both resets off, reset types set to dsp1, SMP config.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam",
					"true");
			//编译选项
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			//调试选项
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",
					reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType",
					reset_dsp1);
			// Only the two second-core branches set this port; Single and CPU1 leave it untouched.
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber",
					"3334");//固定cpu2端口号
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
					cfg_smp);
		}
		//SINGLE CPU2
		else if (type==coreType.SingleCPU2) {
			// Mirrors the CPU2 branch step for step, except that it ends with cfg_single rather
			// than cfg_smp.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam",
					"true");
			//编译选项
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
			addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
			//调试选项
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",
					reset_dsp1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset",
					"false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType",
					reset_dsp1);
			setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber",
					"3334");//固定cpu2端口号
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
					cfg_single);
		}
		
	}

}
