/*
 * Configures the CS22 chip family in the same way as GSCS12: the constructor applies family-wide
 * options first and then registers thirty-six chip series. initOption replaces the ISA extension
 * string and adds FLASH_TARGET and GS32F3xx=0x2203 to the assembler, C and C++ definitions. It
 * also adds one linker script and one include path for both C and C++, then fills OpenOCD and GDB
 * launch settings. The launch settings differ from CS12 in turning semihosting off and in setting
 * no first reset type.
 */
package com.gs.chipsetting.model.base;

import com.gs.chipsetting.model.AbstractModelBase;
import com.gs.chipsetting.model.cs22.GS32F075;
import com.gs.chipsetting.model.cs22.GS32F075D;
import com.gs.chipsetting.model.cs22.GS32F374D;
import com.gs.chipsetting.model.cs22.GS32F374DH;
import com.gs.chipsetting.model.cs22.GS32F374DH1;
import com.gs.chipsetting.model.cs22.GS32F374DX;
import com.gs.chipsetting.model.cs22.GS32F374S;
import com.gs.chipsetting.model.cs22.GS32F374SH;
import com.gs.chipsetting.model.cs22.GS32F374SH1;
import com.gs.chipsetting.model.cs22.GS32F374SX;
import com.gs.chipsetting.model.cs22.GS32F377D;
import com.gs.chipsetting.model.cs22.GS32F377DH;
import com.gs.chipsetting.model.cs22.GS32F377DH1;
import com.gs.chipsetting.model.cs22.GS32F377DX;
import com.gs.chipsetting.model.cs22.GS32F377S;
import com.gs.chipsetting.model.cs22.GS32F377SH;
import com.gs.chipsetting.model.cs22.GS32F377SH1;
import com.gs.chipsetting.model.cs22.GS32F377SX;
import com.gs.chipsetting.model.cs22.GS32F379D;
import com.gs.chipsetting.model.cs22.GS32F379DH;
import com.gs.chipsetting.model.cs22.GS32F379DH1;
import com.gs.chipsetting.model.cs22.GS32F379DX;
import com.gs.chipsetting.model.cs22.GS32F379S;
import com.gs.chipsetting.model.cs22.GS32F379SH;
import com.gs.chipsetting.model.cs22.GS32F379SH1;
import com.gs.chipsetting.model.cs22.GS32F379SX;
import com.gs.chipsetting.model.cs22.GS32F388DA;
import com.gs.chipsetting.model.cs22.GS32F388SX;
import com.gs.chipsetting.model.cs22.GS32FP65DK;
import com.gs.chipsetting.model.cs22.GS32FP65DKH;
import com.gs.chipsetting.model.cs22.GS32FP65DKH1;
import com.gs.chipsetting.model.cs22.GS32FP65DKX;
import com.gs.chipsetting.model.cs22.GS32FP65SK;
import com.gs.chipsetting.model.cs22.GS32FP65SKH;
import com.gs.chipsetting.model.cs22.GS32FP65SKH1;
import com.gs.chipsetting.model.cs22.GS32FP65SKX;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;
import com.gs.chipsetting.toolchain.ToolChainOptions;

public class GSCS22 extends AbstractModelBase
{

	public GSCS22()
	{
		// Options come first, so they are on this object before any series reaches registSeries;
		// swapping the two calls changes that.
		initOption();
		registAllSeries();
	}

	@Override
	public void registAllSeries()
	{
		registSeries(new GS32F075());
		registSeries(new GS32F075D());
		registSeries(new GS32F374D());
		registSeries(new GS32F374DH());
		registSeries(new GS32F374DH1());
		registSeries(new GS32F374S());
		registSeries(new GS32F374SH());
		registSeries(new GS32F374SH1());
		registSeries(new GS32F377D());
		registSeries(new GS32F377DH());
		registSeries(new GS32F377DH1());
		registSeries(new GS32F377S());
		registSeries(new GS32F377SH());
		registSeries(new GS32F377SH1());
		registSeries(new GS32F379D());
		registSeries(new GS32F379DH());
		registSeries(new GS32F379DH1());
		registSeries(new GS32F379DX());
		registSeries(new GS32F379S());
		registSeries(new GS32F379SH());
		registSeries(new GS32F379SH1());
		registSeries(new GS32F388DA());
		registSeries(new GS32F388SX());
		registSeries(new GS32FP65DK());
		registSeries(new GS32FP65DKH());
		registSeries(new GS32FP65DKH1());
		registSeries(new GS32FP65SK());
		registSeries(new GS32FP65SKH());
		registSeries(new GS32FP65SKH1());
		registSeries(new GS32FP65SKX());
		registSeries(new GS32FP65DKX());
		registSeries(new GS32F374DX());
		registSeries(new GS32F374SX());
		registSeries(new GS32F377DX());
		registSeries(new GS32F377SX());
		registSeries(new GS32F379SX());
	}


	@Override
	public void initOption()
	{
		// Sets its own extension string on the key that GS32FDefault leaves empty, and is a
		// different string from the one GSCS12 uses.
		setOPT(ToolChainOptions.TARGET_ISA_EXTENSIONS, "_xgsdicc");
		// Each macro goes to the assembler, C and C++ lists alike, so every source language sees
		// the same FLASH_TARGET and GS32F3xx=0x2203 values.
		addOPT(AssemblerOptions.DEFS, "FLASH_TARGET");
		addOPT(AssemblerOptions.DEFS, "GS32F3xx=0x2203");
		addOPT(CCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CCompilerOptions.DEFS, "GS32F3xx=0x2203");
		addOPT(CppCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CppCompilerOptions.DEFS, "GS32F3xx=0x2203");

		// Only the 2.2 regs script is added here, to both the C and C++ linker lists; GSCS12 adds
		// a regs script plus a flashilm script.
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_2.2_regs.ld");
		addOPT(CppLinkerOptions.SCRIPTFILE,
				"${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_2.2_regs.ld");

		// The include directory is the gs32f3xx device folder, added identically for C and C++.
		addOPT(CCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f3xx");
		addOPT(CppCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f3xx");

		// OpenOCD Launch Options
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable",
				"${openocd_path}/${openocd_executable}");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", "3333");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", "4444");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "6666");
		setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3333");
		// Semihosting is off for this family, unlike GSCS12.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.enableSemihosting", "false");

		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient", "true");
		// The first reset is enabled but, unlike GSCS12, no firstResetType entry is set here; the
		// second reset halts before execution continues.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", "halt");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doContinue", "true");
		// An extra -c command for the GDB server, kept with its escaped inner quotes and trailing
		// space.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", "-c \"set cJTAG 0\" ");
		// Points at the gs32f3xx v2.2 SVD file, the same version tag as the linker script above,
		// using backslash separators.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.svdPath",
				"${GS32_FW_PATH}\\utilities\\svd\\gs32f3xx\\gs32f3xx_dsp_v2.2.svd");
	}

}
