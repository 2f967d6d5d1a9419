/*
 * Sets up the build and debug defaults for a second chip family and registers its 17 series
 * models, following the same constructor order as GSCS23: initOption first, then registAllSeries.
 * It differs from GSCS23 in its ISA extension string, its device define and its include directory.
 * It also adds two linker scripts per linker instead of one, enables semihosting and asks for an
 * init-type first reset.
 */
package com.gs.chipsetting.model.base;

import com.gs.chipsetting.model.AbstractModelBase;
import com.gs.chipsetting.model.cs30.GS32F00137;
import com.gs.chipsetting.model.cs30.GS32F00137H;
import com.gs.chipsetting.model.cs30.GS32F00157;
import com.gs.chipsetting.model.cs30.GS32F00157H;
import com.gs.chipsetting.model.cs30.GS32F00157Q;
import com.gs.chipsetting.model.cs30.GS32F0025;
import com.gs.chipsetting.model.cs30.GS32F0025H;
import com.gs.chipsetting.model.cs30.GS32F0039A;
import com.gs.chipsetting.model.cs30.GS32F0049A;
import com.gs.chipsetting.model.cs30.GS32F035;
import com.gs.chipsetting.model.cs30.GS32F035H;
import com.gs.chipsetting.model.cs30.GS32F035P;
import com.gs.chipsetting.model.cs30.GS32FMT4000;
import com.gs.chipsetting.model.cs30.GS32FMT5000;
import com.gs.chipsetting.model.cs30.GS32FP55A;
import com.gs.chipsetting.model.cs30.GS32FPW3300;
import com.gs.chipsetting.model.cs30.GS32FPW3600;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;
import com.gs.chipsetting.toolchain.ToolChainOptions;

/**
 * Holds no state of its own, so all its settings go through inherited setters.
 */
public class GSCS30 extends AbstractModelBase {

	/**
	 * Keeps the variants of each part number together, with the base part first and then its H, Q
	 * or P suffixes. GS32FP55A has no variants.
	 */
	@Override
	public void registAllSeries() {
		registSeries(new GS32F00137());
		registSeries(new GS32F00137H());

		registSeries(new GS32F00157());
		registSeries(new GS32F00157H());
		registSeries(new GS32F00157Q());
		
		registSeries(new GS32F0025());
		registSeries(new GS32F0025H());

		registSeries(new GS32F0039A());
		registSeries(new GS32F0049A());

		registSeries(new GS32F035());
		registSeries(new GS32F035H());
		registSeries(new GS32F035P());

		registSeries(new GS32FMT4000());
		registSeries(new GS32FMT5000());

		registSeries(new GS32FP55A());

		registSeries(new GS32FPW3300());
		registSeries(new GS32FPW3600());
	}

	/**
	 * Stores the options before any series object is registered.
	 */
	public GSCS30() {
		initOption();
		registAllSeries();
	}
	
	/**
	 * Reuses the same option keys as GSCS23, so only the values passed here separate the two
	 * families.
	 */
	@Override
	public void initOption(){
		// Target ISA
		setOPT(ToolChainOptions.TARGET_ISA_EXTENSIONS, "_xgsdida");
		
		// as flags
		addOPT(AssemblerOptions.DEFS, "FLASH_TARGET");
		// GS32F00xx=0x3000 is defined for the assembler and for both compilers, so code that tests
		// this macro sees the same value in every language.
		addOPT(AssemblerOptions.DEFS, "GS32F00xx=0x3000");
		// gcc flags
		addOPT(CCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CCompilerOptions.DEFS, "GS32F00xx=0x3000");
		// g++ flags
		addOPT(CppCompilerOptions.DEFS, "FLASH_TARGET");
		addOPT(CppCompilerOptions.DEFS, "GS32F00xx=0x3000");
		
		// linker script files while building
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_3.0_regs.ld");
		// Each linker gets the _regs script first and the _flashilm script second. Because the C
		// and C++ calls are interleaved in that order, both linkers end up with the same sequence.
		addOPT(CppLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_3.0_regs.ld");
		addOPT(CLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_flashilm.ld");
		addOPT(CppLinkerOptions.SCRIPTFILE, "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f00xx_dsp_flashilm.ld");

		// gcc include paths
		addOPT(CCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f00xx");
		// The include directory is set for the C and C++ compilers only, and the assembler gets
		// none.
		addOPT(CppCompilerOptions.INCLUDE_PATHS, "${GS32_DRIVER_PATH}/driverlib/device_gs32f00xx");
		
		
		
		//debug configs
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable", "${openocd_path}/${openocd_executable}");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", "3333");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", "4444");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "6666");
		setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3333");
		// Semihosting is enabled here, unlike in GSCS23.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.enableSemihosting", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "true");
		// Requests a first reset of type init before the second halt reset, whereas GSCS23 sets no
		// first reset type.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", "init");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "true");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", "halt");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doContinue", "true");
		// Passes the same extra server command as GSCS23.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				"-c \"set cJTAG 0\" "
				);
		// The escaped backslashes give this path Windows separators, and it points at the
		// gs32f00xx SVD file under ${GS32_FW_PATH}.
		setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.svdPath", 
				"${GS32_FW_PATH}\\utilities\\svd\\gs32f00xx\\gs32f00xx_dsp_v3.0.svd"
				);
	}
}
