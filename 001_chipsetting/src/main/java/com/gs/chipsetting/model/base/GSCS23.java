/*
 * Sets up the build and debug defaults for one chip family and registers its 28 concrete series
 * models. The constructor first runs initOption, which stores toolchain defines, a linker script,
 * an include path and OpenOCD launch attributes through inherited setters. It then runs
 * registAllSeries, which passes one new instance of each series class to registSeries. Every value
 * is a literal string fixed at construction, and the ${...} placeholders stay unexpanded in this
 * class.
 */
package com.gs.chipsetting.model.base;

import com.gs.chipsetting.model.AbstractModelBase;
import com.gs.chipsetting.model.cs23.GS32F374DA;
import com.gs.chipsetting.model.cs23.GS32F374DHA;
import com.gs.chipsetting.model.cs23.GS32F374SA;
import com.gs.chipsetting.model.cs23.GS32F374SHA;
import com.gs.chipsetting.model.cs23.GS32F377DA;
import com.gs.chipsetting.model.cs23.GS32F377DHA;
import com.gs.chipsetting.model.cs23.GS32F377SA;
import com.gs.chipsetting.model.cs23.GS32F377SHA;
import com.gs.chipsetting.model.cs23.GS32F379DA;
import com.gs.chipsetting.model.cs23.GS32F379DHA;
import com.gs.chipsetting.model.cs23.GS32F379SA;
import com.gs.chipsetting.model.cs23.GS32F379SHA;
import com.gs.chipsetting.model.cs23.GS32F388D;
import com.gs.chipsetting.model.cs23.GS32F388DH;
import com.gs.chipsetting.model.cs23.GS32F388S;
import com.gs.chipsetting.model.cs23.GS32F388SH;
import com.gs.chipsetting.model.cs23.GS32FMT7300;
import com.gs.chipsetting.model.cs23.GS32FMT7500;
import com.gs.chipsetting.model.cs23.GS32FMT7600;
import com.gs.chipsetting.model.cs23.GS32FMT7800;
import com.gs.chipsetting.model.cs23.GS32FMT8300;
import com.gs.chipsetting.model.cs23.GS32FMT8500;
import com.gs.chipsetting.model.cs23.GS32FMT8600;
import com.gs.chipsetting.model.cs23.GS32FMT8800;
import com.gs.chipsetting.model.cs23.GS32FP65DKE;
import com.gs.chipsetting.model.cs23.GS32FP65DKEH;
import com.gs.chipsetting.model.cs23.GS32FP65SKE;
import com.gs.chipsetting.model.cs23.GS32FP65SKEH;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;
import com.gs.chipsetting.toolchain.ToolChainOptions;

/**
 * Declares no fields of its own, so everything it configures is written through inherited methods.
 */
public class GSCS23 extends AbstractModelBase {

	/**
	 * Registers the parts in a fixed order: the S, SH, D and DH variants of each part number in
	 * turn, then the MT parts from the highest number down. Adding a part takes one more
	 * registSeries call here plus its import.
	 */
	@Override
	public void registAllSeries() {
		registSeries(new GS32F374SA());
		registSeries(new GS32F374SHA());
		registSeries(new GS32F374DA());
		registSeries(new GS32F374DHA());

		registSeries(new GS32F377SA());
		registSeries(new GS32F377SHA());
		registSeries(new GS32F377DA());
		registSeries(new GS32F377DHA());

		registSeries(new GS32F379SA());
		registSeries(new GS32F379SHA());
		registSeries(new GS32F379DA());
		registSeries(new GS32F379DHA());

		registSeries(new GS32F388S());
		registSeries(new GS32F388SH());
		registSeries(new GS32F388D());
		registSeries(new GS32F388DH());

		registSeries(new GS32FP65SKE());
		registSeries(new GS32FP65SKEH());
		registSeries(new GS32FP65DKE());
		registSeries(new GS32FP65DKEH());

		registSeries(new GS32FMT8800());
		registSeries(new GS32FMT8600());
		registSeries(new GS32FMT8500());
		registSeries(new GS32FMT8300());

		registSeries(new GS32FMT7800());
		registSeries(new GS32FMT7600());
		registSeries(new GS32FMT7500());
		registSeries(new GS32FMT7300());
	}

	/**
	 * Calls initOption before registAllSeries, so the family options are already stored when the
	 * first series object is registered.
	 */
	public GSCS23() {
		initOption();
		registAllSeries();
	}
	
	/**
	 * Pairs each toolchain option key or launch attribute name with a literal string value.
	 */
	@Override
	public void initOption(){
		// Target ISA
		setOPT(ToolChainOptions.TARGET_ISA_EXTENSIONS, "_xgsdicd");
		
		// as flags
		addOPT(AssemblerOptions.DEFS, "FLASH_TARGET");
		// The same two defines go to the assembler and to the C and C++ compilers, so all three
		// kinds of source see identical macros. The NAME=VALUE form gives GS32F3xx the value
		// 0x2300.
		addOPT(AssemblerOptions.DEFS, "GS32F3xx=0x2300");
		// gcc flags
		addOPT(CCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CCompilerOptions.DEFS, "GS32F3xx=0x2300");
		// g++ flags
		addOPT(CppCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CppCompilerOptions.DEFS, "GS32F3xx=0x2300");
		
		
		// linker script files while building
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_dsp_regs.ld");
		// One linker script path is given to both the C and C++ linkers, and the two calls must be
		// kept in step.
		addOPT(CppLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_dsp_regs.ld");

		// gcc include paths
		addOPT(CCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f3xx");
		// The device header directory is added for the C and C++ compilers only, and the assembler
		// gets no include path.
		addOPT(CppCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f3xx");
		
		
		
		//debug configs
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "true");
		// The server executable is assembled from two placeholders, ${openocd_path} and
		// ${openocd_executable}, and both are left for the launch side to resolve.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable", "${openocd_path}/${openocd_executable}");
		// The GDB port 3333 is repeated under the CDT portNumber key below, so both values must
		// change together for the client to reach the server.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", "3333");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", "4444");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "6666");
		setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3333");
		// Semihosting is turned off for this family, while GSCS30 turns it on.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.enableSemihosting", "false");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "true");
		// Only the second reset is given a type, halt. No firstResetType is set, even though
		// doFirstReset is true.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", "halt");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doContinue", "true");
		// Passes the extra server command -c "set cJTAG 0", and the trailing space is part of the
		// string.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				"-c \"set cJTAG 0\" "
				);
		// The escaped backslashes give this path Windows-style separators, unlike the
		// forward-slash paths above. It is rooted at ${GS32_FW_PATH} rather than the driver path.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.svdPath", 
				"${GS32_FW_PATH}\\utilities\\svd\\gs32f3xx\\gs32f3xx_dsp_v2.3.svd"
				);
	}
}
