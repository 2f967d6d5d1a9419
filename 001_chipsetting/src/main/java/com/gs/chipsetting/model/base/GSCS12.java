/*
 * Configures the CS12 chip family. Its constructor first applies family-wide build and debug
 * options, then registers thirteen chip series. initOption sets the ISA extension string and gives
 * the assembler, C and C++ compilers the same two macro definitions. It also adds two linker
 * scripts and one include path for both C and C++, then fills OpenOCD and GDB launch settings.
 * Paths are kept as ${...} variable text rather than resolved here.
 */
package com.gs.chipsetting.model.base;

import com.gs.chipsetting.model.AbstractModelBase;
import com.gs.chipsetting.model.cs12.GS32F0025A;
import com.gs.chipsetting.model.cs12.GS32F0038Q;
import com.gs.chipsetting.model.cs12.GS32F0039;
import com.gs.chipsetting.model.cs12.GS32F0039H;
import com.gs.chipsetting.model.cs12.GS32F0039H1;
import com.gs.chipsetting.model.cs12.GS32F0039HQ;
import com.gs.chipsetting.model.cs12.GS32F0039P;
import com.gs.chipsetting.model.cs12.GS32F0039Q;
import com.gs.chipsetting.model.cs12.GS32F0049;
import com.gs.chipsetting.model.cs12.GS32F0049H;
import com.gs.chipsetting.model.cs12.GS32F0049H1;
import com.gs.chipsetting.model.cs12.GS32FMT5000A;
import com.gs.chipsetting.model.cs12.GS32FMT5800;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;
import com.gs.chipsetting.toolchain.ToolChainOptions;

public class GSCS12 extends AbstractModelBase
{

	public GSCS12()
	{
		// Options are set before registration, so they are already on this object when each series
		// is passed to registSeries.
		initOption();
		registAllSeries();
	}

	@Override
	public void registAllSeries()
	{
		registSeries(new GS32F0025A());
		registSeries(new GS32F0038Q());
		registSeries(new GS32F0039());
		registSeries(new GS32F0039H());
		registSeries(new GS32F0039H1());
		registSeries(new GS32F0039HQ());
		registSeries(new GS32F0039P());
		registSeries(new GS32F0039Q());
		registSeries(new GS32F0049());
		registSeries(new GS32F0049H());
		registSeries(new GS32F0049H1());
		registSeries(new GS32FMT5000A());
		registSeries(new GS32FMT5800());
	}


	@Override
	public void initOption()
	{
		// The extension uses setOPT, while definitions, scripts and include paths use addOPT, one
		// entry per call.
		setOPT(ToolChainOptions.TARGET_ISA_EXTENSIONS, "_xgsdibc");
		// Each macro is added to the assembler, C and C++ definition lists alike, so sources in
		// all three languages see FLASH_TARGET and GS32F00xx=0x1200.
		addOPT(AssemblerOptions.DEFS, "FLASH_TARGET");
		addOPT(AssemblerOptions.DEFS, "GS32F00xx=0x1200");
		addOPT(CCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CCompilerOptions.DEFS, "GS32F00xx=0x1200");
		addOPT(CppCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CppCompilerOptions.DEFS, "GS32F00xx=0x1200");

		// Both scripts go to the C and the C++ linker lists, the 1.2 regs script first and then
		// the flashilm script. Keep that order and keep both lists in step.
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_1.2_regs.ld");
		addOPT(CppLinkerOptions.SCRIPTFILE,
				"${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_1.2_regs.ld");
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_flashilm.ld");
		addOPT(CppLinkerOptions.SCRIPTFILE,
				"${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_flashilm.ld");

		// The same device include directory goes to C and C++, so headers resolve alike in both
		// languages.
		addOPT(CCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f00xx");
		addOPT(CppCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f00xx");

		// OpenOCD Launch Options
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable",
				"${openocd_path}/${openocd_executable}");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", "3333");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", "4444");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "6666");
		setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3333");
		// Semihosting is on for this family, whereas GSCS22 turns it off.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.enableSemihosting", "true");

		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient", "true");
		// Reset sequence: a first reset of type init, then a second reset of type halt, after
		// which execution continues because doContinue is "true".
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", "init");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", "halt");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doContinue", "true");
		// An extra -c command for the GDB server, stored with its inner quotes escaped and its
		// trailing space kept.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", "-c \"set cJTAG 0\" ");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.svdPath",
				"${GS32_FW_PATH}\\utilities\\svd\\gs32f00xx\\gs32f00xx_dsp_v1.2.svd");
	}

}
