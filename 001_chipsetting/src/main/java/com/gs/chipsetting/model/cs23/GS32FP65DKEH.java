/*
 * Describes the GS32FP65DKEH dual-core part and builds its toolchain and debug options. It matches
 * GS32FP65DKE except for the series name, the 400MHz in its summary and its own _mem.ld script.
 * initOption sets the part defines, memory script and OpenOCD model command. selectCore calls
 * cleanList, then initOption, then adds the settings for the chosen core mode on top.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32FP65DKEH extends AbstractSeriesBase implements IMultiCore {
	/**
	 * Used by setSeries and by the OpenOCD model command, so both always carry the same name.
	 */
	private final String SERIES = "GS32FP65DKEH";
	public GS32FP65DKEH() {
		this.setSeries(SERIES);
		// The summary has one \n-separated line per area: CPU, memory, IO, peripherals and
		// security.
		this.setSeriesDetail("CPU: 400MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
				+ "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n"
				+ "IO: GPIO 189 AIO 207 PIN 256 Temp -40~105/-40~125\n"
				+ "PERIPH: DMA16 Timers8 WD4 NMI2 ADC3(40ch 4/0.3MSPS 12/16bit) CMPSS11 DAC2 SDFM16 EPWM36(HRPWM36 150ps) ECAP7 EQEP6 ECLB6 Core4 "
				+ "ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 ESC1 EMAC1 USB1 AES\n"
				+ "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
	}
	
	@Override
	public void initOption() {
		String GS32_PART_NUM = "GS32_PART_NUM=0xD650";
		String GS32_PIN_COUNT = "GS32_PIN_COUNT=100";
		String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32FP65DKEH_mem.ld";

		// Part number and pin count each go to the assembler, C and C++ define lists separately,
		// so all three languages build against the same values.
		addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
		addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
		
		addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
		addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
		
		addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
		addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);		
		
		// Added before any core linker script from selectCore, so both linkers always get the part
		// memory script first.
		addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
		addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);		
		
		// Produces -c "set gs32_model GS32FP65DKEH" followed by a space; the -f config that
		// selectCore adds to this key comes after it.
		addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther"
				, String.format("-c \"set gs32_model %s\" ", SERIES));		
	}

	@Override
	public void selectCore(coreType type) {
		// The order matters: cleanList first, then initOption, so the part options are present
		// when the core options are added.
		cleanList();
		initOption();

		String SMP_CPU_CNT	= "SMP_CPU_CNT=1";
		String BOOT_HARTID 	= "BOOT_HARTID=1";
		String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
		String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
		String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
		String cfg_dual = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
		
		String reset_init_cpu1 = "init GS32F3xx.cpu1";
		String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
		String reset_halt_cpu2 = "halt GS32F3xx.cpu2";
		
		// Single and CPU1 both link with the cpu1 script, reset with init then halt on cpu1, and
		// keep debugging out of RAM; only the OpenOCD config differs. Null or any unmatched type
		// passes every branch and keeps just the initOption settings.
		if(type == IMultiCore.coreType.Single) {
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
		}
		else if(type == IMultiCore.coreType.CPU1)
		{
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
			addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
			addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
			setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if(type == IMultiCore.coreType.CPU2 )
		{
			// CPU2 builds with SMP_CPU_CNT=1 and BOOT_HARTID=1 and the cpu2 script. It turns off
			// GDB server start-up and both resets, uses port 3334 and the dual-core config.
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
			addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
		}
		else if(type == IMultiCore.coreType.SingleCPU2)
		{
			// Identical to the CPU2 branch apart from using the single-core OpenOCD config.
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
