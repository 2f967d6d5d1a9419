/*
 * Sets the baseline toolchain configuration for a RISC-V GCC build under the series name
 * "Default", filling every toolchain, assembler, C compiler and C linker setting with a string
 * value. Keys come from the ToolChainOptions, AssemblerOptions, CCompilerOptions and
 * CLinkerOptions constant sets. On/off switches are stored as the text "true" or "false", not as
 * booleans. The chip-family classes in this package set the ISA extension string, macro
 * definitions, linker scripts and include paths separately.
 */
package com.gs.chipsetting.model.base;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.ToolChainOptions;

public class GS32FDefault extends AbstractSeriesBase
{
	/**
	 * Used as both the series name and the series detail text, so the two always match for this
	 * class.
	 */
	private final String SERIES = "Default";

	/**
	 * Only records the series name; the options are filled in by initOption, which this
	 * constructor does not call.
	 */
	public GS32FDefault()
	{
		setSeries(SERIES);
		setSeriesDetail(SERIES);
	}

	@Override
	public void initOption()
	{
		// global options
		setOPT(ToolChainOptions.COMMAND_PREFIX, "gs-riscv-elf-");
		setOPT(ToolChainOptions.COMMAND_SUFFIX, "");
		setOPT(ToolChainOptions.COMMAND_C, "gcc");
		setOPT(ToolChainOptions.COMMAND_CPP, "g++");
		setOPT(ToolChainOptions.COMMAND_AR, "ar");
		setOPT(ToolChainOptions.COMMAND_OBJCOPY, "objcopy");
		setOPT(ToolChainOptions.COMMAND_OBJDUMP, "objdump");
		setOPT(ToolChainOptions.COMMAND_SIZE, "size");
		setOPT(ToolChainOptions.COMMAND_MAKE, "make");
		setOPT(ToolChainOptions.COMMAND_RM, "rm");

		// The path is left empty, and TOOLCHAIN_USEGLOBALPATH is "true", so no fixed toolchain
		// directory is given at this level.
		setOPT(ToolChainOptions.TOOLCHAIN_PATH, "");
		setOPT(ToolChainOptions.TOOLCHAIN_USEGLOBALPATH, "true");
		setOPT(ToolChainOptions.PREFER_XPACKS_BIN, "false");

		// Choice options are stored as their full label text, flag hint in parentheses included,
		// rather than as a bare compiler flag.
		setOPT(ToolChainOptions.TARGET_ISA_BASE, "RV32I (-march=rv32i*)");
		setOPT(ToolChainOptions.TARGET_ISA_MULTIPLY, "true");
		setOPT(ToolChainOptions.TARGET_ISA_ATOMIC, "true");
		setOPT(ToolChainOptions.TARGET_ISA_FP, "Single precision extension (RVF)");
		setOPT(ToolChainOptions.TARGET_ISA_COMPRESSED, "true");
		// Left empty here; GSCS12 and GSCS22 each set their own value on this same key with
		// setOPT.
		setOPT(ToolChainOptions.TARGET_ISA_EXTENSIONS, "");
		// The ILP32 integer ABI with a single-precision float ABI pairs with the RV32I base and
		// the RVF single-precision extension chosen above.
		setOPT(ToolChainOptions.TARGET_ABI_INTEGER, "ILP32 (-mabi=ilp32*)");
		setOPT(ToolChainOptions.TARGET_ABI_FP, "Single precision (f)");

		setOPT(ToolChainOptions.TARGET_TUNE, "Toolchain default");
		setOPT(ToolChainOptions.TARGET_CODEMODEL, "Toolchain default");
		// The small-data limit is held as the string "8", like every other value here, not as an
		// int.
		setOPT(ToolChainOptions.TARGET_SMALLDATALIMIT, "8");

		setOPT(ToolChainOptions.TARGET_ALIGN, "Toolchain default (-mtune)");
		setOPT(ToolChainOptions.TARGET_SAVERESTORE, "false");
		setOPT(ToolChainOptions.TARGET_MEMCPY, "false");

		setOPT(ToolChainOptions.TARGET_PLT, "false");
		setOPT(ToolChainOptions.TARGET_FDIV, "false");
		setOPT(ToolChainOptions.TARGET_DIV, "false");
		// Free text passed through as written, so any tool that takes these options has to accept
		// both flags.
		setOPT(ToolChainOptions.TARGET_OTHER, "--gsdi_ext1p2h -mgs_aux");

		//優化程度
		setOPT(ToolChainOptions.OPTIMIZATION_LEVEL, "Optimize (-O1)");
		setOPT(ToolChainOptions.OPTIMIZATION_OPTLEVEL, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_MESSAGELENGTH, "true");
		setOPT(ToolChainOptions.OPTIMIZATION_SIGNEDCHAR, "false");
		// Per-function and per-data sections work with CLinkerOptions.GCSECTIONS "true" below, so
		// the linker can drop sections that nothing references.
		setOPT(ToolChainOptions.OPTIMIZATION_FUNCTIONSECTIONS, "true");
		setOPT(ToolChainOptions.OPTIMIZATION_DATASECTIONS, "true");

		setOPT(ToolChainOptions.OPTIMIZATION_NOCOMMON, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_NOINLINEFUNCTIONS, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_FREESTANDING, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_NOBUILTIN, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_SPCONSTANT, "true");
		setOPT(ToolChainOptions.OPTIMIZATION_PIC, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_LTO, "false");
		setOPT(ToolChainOptions.OPTIMIZATION_NOMOVELOOPINVARIANTS, "false");
		// Free-text flags. -funsigned-char is GCC's unsigned char switch, while
		// OPTIMIZATION_SIGNEDCHAR above stays "false".
		setOPT(ToolChainOptions.OPTIMIZATION_OTHER, "-Wfatal-errors -funsigned-char --opt_level=off -O1");

		//警告訊息
		setOPT(ToolChainOptions.WARNINGS_SYNTAXONLY, "false");
		setOPT(ToolChainOptions.WARNINGS_PEDANTIC, "false");
		setOPT(ToolChainOptions.WARNINGS_PEDANTICERRORS, "false");
		setOPT(ToolChainOptions.WARNINGS_NOWARN, "false");
		setOPT(ToolChainOptions.WARNINGS_UNUSED, "false");
		setOPT(ToolChainOptions.WARNINGS_UNINITIALIZED, "false");
		setOPT(ToolChainOptions.WARNINGS_ALLWARN, "false");
		setOPT(ToolChainOptions.WARNINGS_EXTRAWARN, "false");
		setOPT(ToolChainOptions.WARNINGS_MISSINGDECLARATION, "false");
		setOPT(ToolChainOptions.WARNINGS_CONVERSION, "false");
		setOPT(ToolChainOptions.WARNINGS_POINTERARITH, "false");
		setOPT(ToolChainOptions.WARNINGS_PADDED, "false");
		setOPT(ToolChainOptions.WARNINGS_SHADOW, "false");
		setOPT(ToolChainOptions.WARNINGS_LOGICALOP, "false");
		setOPT(ToolChainOptions.WARNINGS_AGREGGATERETURN, "false");
		setOPT(ToolChainOptions.WARNINGS_FLOATEQUAL, "false");
		setOPT(ToolChainOptions.WARNINGS_TOERRORS, "false");

		//除錯
		setOPT(ToolChainOptions.DEBUGGING_LEVEL, "Default (-g)");
		setOPT(ToolChainOptions.DEBUGGING_FORMAT, "gdb");
		setOPT(ToolChainOptions.DEBUGGING_PROF, "false");
		setOPT(ToolChainOptions.DEBUGGING_GPROF, "false");
		setOPT(ToolChainOptions.DEBUGGING_OTHER, "");

		// assembler options
		setOPT(AssemblerOptions.USE_PREPROCESSOR, "true");
		setOPT(AssemblerOptions.NO_STDINC, "false");
		setOPT(AssemblerOptions.PREPROCESS_ONLY, "false");
		setOPT(AssemblerOptions.ASM_LISTING, "false");
		setOPT(AssemblerOptions.SAVE_TEMPS, "false");
		setOPT(AssemblerOptions.VERBOSE, "false");
		setOPT(AssemblerOptions.OTHER, "");

		// c compiler options
		setOPT(CCompilerOptions.NO_STDINC, "false");
		setOPT(CCompilerOptions.PREPROCESS_ONLY, "false");
		setOPT(CCompilerOptions.WARNING_MISSINGPROTOTYPES, "false");
		setOPT(CCompilerOptions.WARNING_STRICTPROTOTYPES, "false");
		setOPT(CCompilerOptions.WARNING_BADFUNCTIONCAST, "false");
		setOPT(CCompilerOptions.OTHER, "");
		setOPT(CCompilerOptions.ASM_LISTING, "false");
		setOPT(CCompilerOptions.SAVE_TEMPS, "false");
		setOPT(CCompilerOptions.VERBOSE, "false");

		// linker options
		clearOPT(CLinkerOptions.SCRIPTFILE);

		// Start files are excluded, while the default and standard libraries stay enabled.
		setOPT(CLinkerOptions.NOSTART, "true");
		setOPT(CLinkerOptions.NODEFLIBS, "false");
		setOPT(CLinkerOptions.NOSTDLIBS, "false");
		setOPT(CLinkerOptions.GCSECTIONS, "true");
		setOPT(CLinkerOptions.STRIP, "false");
		// The ${BuildArtifactFileBaseName1} placeholder is stored as literal text, not resolved to
		// a file name here.
		setOPT(CLinkerOptions.MAPFILENAME, "${BuildArtifactFileBaseName1}.map");
		setOPT(CLinkerOptions.CREF, "false");
		// newlib-nano is selected, with float support in printf and scanf left off.
		setOPT(CLinkerOptions.USENEWLIBNANO, "true");
		setOPT(CLinkerOptions.USEPRINTFFLOAT, "false");
		setOPT(CLinkerOptions.USESCANFFLOAT, "false");
		setOPT(CLinkerOptions.USENEWLIBNOSYS, "false");
		// --specs=nosys.specs plus -lc -lgcc arrive through this free-text field, while
		// USENEWLIBNOSYS stays "false".
		setOPT(CLinkerOptions.OTHER, "--specs=nosys.specs -lc -lgcc");

	}

}
