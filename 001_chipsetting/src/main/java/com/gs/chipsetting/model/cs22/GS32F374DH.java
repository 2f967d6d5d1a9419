/*
 * Describes the GS32F374DH part and turns a chosen core into toolchain and debugger settings. The
 * constructor stores the series name and a text summary. initOption adds part-wide defines for the
 * assembler and the C and C++ compilers, a memory linker script, and an OpenOCD command naming the
 * model. selectCore calls cleanList and then initOption before adding the entries for the chosen
 * core, so the part-wide entries come ahead of the per-core ones. The coreType branch taken picks
 * the linker script, reset target, OpenOCD config file and GDB settings.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374DH extends AbstractSeriesBase implements IMultiCore{
	
	/**
	 * Serves as the reported series name and also builds the memory linker script path and the
	 * OpenOCD model command, so changing it changes all three.
	 */
	private final String SERIES = "GS32F374DH";
	
	
	public GS32F374DH() {
		setSeries(SERIES);
		// Multi-line summary handed to setSeriesDetail; it differs from the GS32F374DH1 text only
		// in the CPU clock and MIPS figures and the HRPWM step.
		String seriesDetail = "CPU: 400MHz 2*GS-DSP300 400MIPS FPU32 FPU64 TMU CLU CRC\n"
				+ "MEMORY: eFlash 1024KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n"
				+ "IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM16 2.5ns 100ps)"
				+ " ECAP6 EQEP6 ABS3 I2C3 PMBUS1 SCI6 LIN2 CAN3 SPI5 EMIF1\n"
				+ "SECURE: OSC Y EPG Y";
		setSeriesDetail(seriesDetail);
	}
	
	
	@Override
	public void initOption() {
		// Each define is a NAME=value string; the same two strings go to the assembler, C compiler
		// and C++ compiler define lists.
		String GS32_PART_NUM = "GS32_PART_NUM=" + "0x0374";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=" + "176";		
		// With SERIES set to GS32F374DH this becomes
		// ${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374DH_mem.ld, with the
		// ${GS32_DRIVER_PATH} part kept literally in the string.
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
		
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
				
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
				
		// Formats to -c "set gs32_model GS32F374DH" followed by a space, which keeps it apart from
		// any text that follows.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", 
				String.format("-c \"set gs32_model %s\" ", SERIES));
	}
	
	@Override
	public void selectCore(coreType type) {
		
		// cleanList runs before initOption on every call, so the part-wide options are added again
		// before the branch below adds the core-specific ones.
		cleanList();
		initOption();
		
		// Both defines have the value 1; the CPU1 branch adds only SMP_CPU_CNT, while CPU2 and
		// SingleCPU2 add both.
		String SMP_CPU_CNT = "SMP_CPU_CNT=" + "1";
		String BOOT_HARTID = "BOOT_HARTID=" + "1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld"; 
		
		// cfg_single is used by Single and SingleCPU2, and cfg_smp by CPU1 and CPU2; both keep a
		// trailing space like the model command.
		String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
		String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
		String reset_dsp = "halt GS32F3xx.dsp";
		String reset_dsp0 = "halt GS32F3xx.dsp0";
		String reset_dsp1 = "halt GS32F3xx.dsp1";
		
		// Compared with ==, so a null type or any other coreType value matches no branch and
		// leaves only the initOption entries. Single adds no SMP or hart defines and halts
		// GS32F3xx.dsp on the first reset.
		if(type == coreType.Single) {
			
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);	
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
			
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
			
		}
		else if(type == coreType.CPU1) {
			
			// CPU1 adds SMP_CPU_CNT=1, adds cpu1_ld after mem_ld as a linker script, and halts
			// GS32F3xx.dsp0 on the first reset.
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
			addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
			
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
			
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);
			
		}
		
		else if(type == coreType.CPU2) {
			
			// CPU2 turns on debug in RAM, sets doStartGdbServer and both reset flags to false,
			// names GS32F3xx.dsp1 as both reset types, and uses port 3334 with the SMP config.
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
			
		}
		
		else if(type == coreType.SingleCPU2) {
			
			// Same settings as CPU2, except that the OpenOCD config added is cfg_single instead of
			// cfg_smp.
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
