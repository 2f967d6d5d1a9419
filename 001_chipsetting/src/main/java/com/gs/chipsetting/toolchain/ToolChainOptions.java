/*
 * Defines a fixed set of build-tool settings for one RISC-V GCC tool: each setting has a string
 * id, a display name, and a GSOption built from them. Every GSOption constant comes from one of
 * the two private createOption helpers. Each helper stamps the option with the same TOOL_ID and
 * TOOL_NAME and passes through an integer type code, plus a map from display label to value id
 * where one is given. All state is static and built once, in textual order, during class
 * initialization. A failure inside any Map.of call therefore stops the whole class from loading.
 * Callers only read the public constants, and nothing here reassigns them.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

/**
 * Holds no instance state; every member is static, so all users share the same option objects for
 * the life of the class loader.
 */
public class ToolChainOptions {

    /**
     * Owning tool id copied into every GSOption by both createOption helpers. Changing it changes
     * the tool id of all options at once, since no option sets its own.
     */
    final public static String TOOL_ID = "com.valrevex.toolchains.riscv.toolchain.elf.flash";
    /**
     * Tool display name, paired with TOOL_ID in every option. Both are compile-time constant
     * strings, so they are ready before any GSOption initializer runs, even though the helpers are
     * declared at the bottom.
     */
    final public static String TOOL_NAME = "GS RISC-V GCC";

	/**
	 * Each setting follows the same three-constant pattern: an _ID string, a _NAME string, and a
	 * GSOption built from the two. The _ID and _NAME strings are compile-time constants, so other
	 * classes that use them get the literal inlined at compile time and must be recompiled if a
	 * value here changes.
	 */
	public static final String COMMAND_PREFIX_ID = "com.valrevex.toolchains.riscv.option.command.prefix";
	public static final String COMMAND_PREFIX_NAME = "Prefix";
	/**
	 * Built with type code 2 and no value map. In this file, options with code 0 or 2 never get a
	 * map, and options with code 1 always do.
	 */
	public static final GSOption COMMAND_PREFIX = createOption(COMMAND_PREFIX_ID, COMMAND_PREFIX_NAME,
			2);
	public static final String COMMAND_SUFFIX_ID = "com.valrevex.toolchains.riscv.option.command.suffix";
	public static final String COMMAND_SUFFIX_NAME = "Suffix";
	public static final GSOption COMMAND_SUFFIX = createOption(COMMAND_SUFFIX_ID, COMMAND_SUFFIX_NAME,
			2);
	public static final String COMMAND_C_ID = "com.valrevex.toolchains.riscv.option.command.c";
	public static final String COMMAND_C_NAME = "C compiler";
	/**
	 * Same pattern as the prefix and suffix options. The code 2 goes unchanged into GSOption along
	 * with the shared tool id and name.
	 */
	public static final GSOption COMMAND_C = createOption(COMMAND_C_ID, COMMAND_C_NAME, 2);
	public static final String COMMAND_CPP_ID = "com.valrevex.toolchains.riscv.option.command.cpp";
	public static final String COMMAND_CPP_NAME = "C++ compiler";
	public static final GSOption COMMAND_CPP = createOption(COMMAND_CPP_ID, COMMAND_CPP_NAME, 2);
	public static final String COMMAND_AR_ID = "com.valrevex.toolchains.riscv.option.command.ar";
	public static final String COMMAND_AR_NAME = "Archiver";
	/**
	 * Archiver command option. Like the other command options in this group, it uses code 2 and
	 * has no label map.
	 */
	public static final GSOption COMMAND_AR = createOption(COMMAND_AR_ID, COMMAND_AR_NAME, 2);
	public static final String COMMAND_OBJCOPY_ID = "com.valrevex.toolchains.riscv.option.command.objcopy";
	public static final String COMMAND_OBJCOPY_NAME = "Hex/Bin converter";
	public static final GSOption COMMAND_OBJCOPY = createOption(COMMAND_OBJCOPY_ID, COMMAND_OBJCOPY_NAME,
			2);
	public static final String COMMAND_OBJDUMP_ID = "com.valrevex.toolchains.riscv.option.command.objdump";
	public static final String COMMAND_OBJDUMP_NAME = "Listing generator";
	public static final GSOption COMMAND_OBJDUMP = createOption(COMMAND_OBJDUMP_ID, COMMAND_OBJDUMP_NAME,
			2);
	public static final String COMMAND_SIZE_ID = "com.valrevex.toolchains.riscv.option.command.size";
	public static final String COMMAND_SIZE_NAME = "Size command";
	public static final GSOption COMMAND_SIZE = createOption(COMMAND_SIZE_ID, COMMAND_SIZE_NAME, 2);
	public static final String COMMAND_MAKE_ID = "com.valrevex.toolchains.riscv.option.command.make";
	public static final String COMMAND_MAKE_NAME = "Build command";
	/**
	 * The build command and remove command options below follow the same form. Each _NAME string
	 * is what a user is shown, while the _ID string is the stable key.
	 */
	public static final GSOption COMMAND_MAKE = createOption(COMMAND_MAKE_ID, COMMAND_MAKE_NAME, 2);
	public static final String COMMAND_RM_ID = "com.valrevex.toolchains.riscv.option.command.rm";
	public static final String COMMAND_RM_NAME = "Remove command";
	public static final GSOption COMMAND_RM = createOption(COMMAND_RM_ID, COMMAND_RM_NAME, 2);

	/**
	 * Starts the path-related settings. The use-global-path option is one of the settings created
	 * with code 0.
	 */
	public static final String TOOLCHAIN_USEGLOBALPATH_ID = "com.valrevex.toolchains.riscv.option.toolchain.useglobalpath";
	public static final String TOOLCHAIN_USEGLOBALPATH_NAME = "Use global path";
	public static final GSOption TOOLCHAIN_USEGLOBALPATH = createOption(TOOLCHAIN_USEGLOBALPATH_ID,
			TOOLCHAIN_USEGLOBALPATH_NAME, 0);
	/**
	 * Path option with code 2. Nothing in this class links it to TOOLCHAIN_USEGLOBALPATH; each
	 * GSOption is built on its own from its own id and name.
	 */
	public static final String TOOLCHAIN_PATH_ID = "com.valrevex.toolchains.riscv.option.toolchain.path";
	public static final String TOOLCHAIN_PATH_NAME = "Path";
	public static final GSOption TOOLCHAIN_PATH = createOption(TOOLCHAIN_PATH_ID, TOOLCHAIN_PATH_NAME,
			2);
	public static final String PREFER_XPACKS_BIN_ID = "com.valrevex.toolchains.riscv.option.preferxpacksbin";
	public static final String PREFER_XPACKS_BIN_NAME = "Prefer xpacks/.bin";
	/**
	 * Created with code 0 and no map, through the three-argument helper.
	 */
	public static final GSOption PREFER_XPACKS_BIN = createOption(PREFER_XPACKS_BIN_ID, PREFER_XPACKS_BIN_NAME,
			0);

	public static final String TARGET_ISA_BASE_ID = "com.valrevex.toolchains.riscv.option.target.isa.base";
	public static final String TARGET_ISA_BASE_NAME = "Architecture";
	/**
	 * First option with a label map. Each key is a display label and each value is a value id; for
	 * example, the label "RV32I (-march=rv32i*)" maps to the id ending in "target.arch.rv32i". The
	 * value ids use "target.arch" rather than this option's own "target.isa.base", so a value id
	 * cannot be derived from its option id. Map.of throws on a duplicate key or a null, and during
	 * static initialization that would stop the class from loading.
	 */
	public static final GSOption TARGET_ISA_BASE = createOption(TARGET_ISA_BASE_ID, TARGET_ISA_BASE_NAME,
			1,
			Map.of("Toolchain default", "com.valrevex.toolchains.riscv.option.target.arch.default",
					"RV32G (-march=rv32g*)", "com.valrevex.toolchains.riscv.option.target.arch.rv32g",
					"RV64G (-march=rv64g*)", "com.valrevex.toolchains.riscv.option.target.arch.rv64g",
					"RV32I (-march=rv32i*)", "com.valrevex.toolchains.riscv.option.target.arch.rv32i",
					"RV64I (-march=rv64i*)", "com.valrevex.toolchains.riscv.option.target.arch.rv64i",
					"RV32E (-march=rv32e*)", "com.valrevex.toolchains.riscv.option.target.arch.rv32e"
					));
	public static final String TARGET_ISA_MULTIPLY_ID = "com.valrevex.toolchains.riscv.option.target.isa.multiply";
	public static final String TARGET_ISA_MULTIPLY_NAME = "Multiply extension (RVM)";
	/**
	 * Created with code 0, as are the atomic and compressed extension options that follow. None of
	 * them carries a map.
	 */
	public static final GSOption TARGET_ISA_MULTIPLY = createOption(TARGET_ISA_MULTIPLY_ID, TARGET_ISA_MULTIPLY_NAME,
			0);
	public static final String TARGET_ISA_ATOMIC_ID = "com.valrevex.toolchains.riscv.option.target.isa.atomic";
	public static final String TARGET_ISA_ATOMIC_NAME = "Atomic extension (RVA)";
	public static final GSOption TARGET_ISA_ATOMIC = createOption(TARGET_ISA_ATOMIC_ID, TARGET_ISA_ATOMIC_NAME,
			0);
	public static final String TARGET_ISA_FP_ID = "com.valrevex.toolchains.riscv.option.target.isa.fp";
	public static final String TARGET_ISA_FP_NAME = "Floating point";
	/**
	 * Four labels map to value ids under "option.isa.fp", not under this option's "target.isa.fp"
	 * id. Map.of makes no promise about iteration order, so the order in which entries are written
	 * here carries no meaning.
	 */
	public static final GSOption TARGET_ISA_FP = createOption(TARGET_ISA_FP_ID, TARGET_ISA_FP_NAME, 1,
			Map.of("Single precision extension (RVF)", "com.valrevex.toolchains.riscv.option.isa.fp.single",
					"Double precision extension (RVFD)", "com.valrevex.toolchains.riscv.option.isa.fp.double",
					"None", "com.valrevex.toolchains.riscv.option.isa.fp.none",
					"Quad precision extension (RVFDQ)", "com.valrevex.toolchains.riscv.option.isa.fp.quad"));
	public static final String TARGET_ISA_COMPRESSED_ID = "com.valrevex.toolchains.riscv.option.target.isa.compressed";
	public static final String TARGET_ISA_COMPRESSED_NAME = "Compressed extension (RVC)";
	public static final GSOption TARGET_ISA_COMPRESSED = createOption(TARGET_ISA_COMPRESSED_ID,
			TARGET_ISA_COMPRESSED_NAME, 0);
	public static final String TARGET_ISA_EXTENSIONS_ID = "com.valrevex.toolchains.riscv.option.target.isa.extensions";
	public static final String TARGET_ISA_EXTENSIONS_NAME = "Other extensions";
	/**
	 * Free-form extension option with code 2. Unlike the fixed choices above, it has no label map.
	 */
	public static final GSOption TARGET_ISA_EXTENSIONS = createOption(TARGET_ISA_EXTENSIONS_ID,
			TARGET_ISA_EXTENSIONS_NAME, 2);
	public static final String TARGET_ABI_INTEGER_ID = "com.valrevex.toolchains.riscv.option.target.abi.integer";
	public static final String TARGET_ABI_INTEGER_NAME = "Integer ABI";
	/**
	 * The label "Toolchain default" also appears in other maps in this file. That is allowed
	 * because keys only have to be unique within one Map.of call, not across options.
	 */
	public static final GSOption TARGET_ABI_INTEGER = createOption(TARGET_ABI_INTEGER_ID, TARGET_ABI_INTEGER_NAME,
			1,
			Map.of("ILP32 (-mabi=ilp32*)", "com.valrevex.toolchains.riscv.option.abi.integer.ilp32",
					"ILP32E (-mabi=ilp32e*)", "com.valrevex.toolchains.riscv.option.abi.integer.ilp32e",
					"LP64 (-mabi=lp64*)", "com.valrevex.toolchains.riscv.option.abi.integer.lp64",
					"Toolchain default", "com.valrevex.toolchains.riscv.option.abi.integer.default"));
	public static final String TARGET_ABI_FP_ID = "com.valrevex.toolchains.riscv.option.target.abi.fp";
	public static final String TARGET_ABI_FP_NAME = "Floating point ABI";
	/**
	 * Three entries. A new label must differ from the existing ones, or Map.of throws
	 * IllegalArgumentException when the class initializes.
	 */
	public static final GSOption TARGET_ABI_FP = createOption(TARGET_ABI_FP_ID, TARGET_ABI_FP_NAME, 1,
			Map.of("Single precision (f)", "com.valrevex.toolchains.riscv.option.abi.fp.single",
					"None", "com.valrevex.toolchains.riscv.option.abi.fp.none",
					"Double precision (d)", "com.valrevex.toolchains.riscv.option.abi.fp.double"
					));
	public static final String TARGET_TUNE_ID = "com.valrevex.toolchains.riscv.option.target.tune";
	public static final String TARGET_TUNE_NAME = "Tuning";
	/**
	 * Worked example: createOption(TARGET_TUNE_ID, "Tuning", 1, map) becomes new GSOption(TOOL_ID,
	 * "GS RISC-V GCC", TARGET_TUNE_ID, "Tuning", 1, map). Looking up "Size (-mtune=size)" in that
	 * map gives the id ending in "target.tune.size".
	 */
	public static final GSOption TARGET_TUNE = createOption(TARGET_TUNE_ID, TARGET_TUNE_NAME, 1,
			Map.of("Toolchain default", "com.valrevex.toolchains.riscv.option.target.tune.default",
					"Size (-mtune=size)", "com.valrevex.toolchains.riscv.option.target.tune.size",
					"Rocket (-mtune=rocket)", "com.valrevex.toolchains.riscv.option.target.tune.rocket",
					"Generic (-mtune=generic) DEPRECATED", "com.valrevex.toolchains.riscv.option.target.tune.generic"
					));
	public static final String TARGET_CODEMODEL_ID = "com.valrevex.toolchains.riscv.option.target.codemodel";
	public static final String TARGET_CODEMODEL_NAME = "Code model";
	/**
	 * Three entries whose value ids extend this option's own id, unlike the architecture and
	 * floating-point maps above.
	 */
	public static final GSOption TARGET_CODEMODEL = createOption(TARGET_CODEMODEL_ID, TARGET_CODEMODEL_NAME,
			1,
			Map.of("Medium Low (-mcmodel=medlow)", "com.valrevex.toolchains.riscv.option.target.codemodel.low",
					"Toolchain default", "com.valrevex.toolchains.riscv.option.target.codemodel.default",
					"Medium Any (-mcmodel=medany)", "com.valrevex.toolchains.riscv.option.target.codemodel.any"
					));
	public static final String TARGET_SMALLDATALIMIT_ID = "com.valrevex.toolchains.riscv.option.target.smalldatalimit";
	public static final String TARGET_SMALLDATALIMIT_NAME = "Small data limit";
	/**
	 * Created with code 2 and no map, so nothing here restricts its value to a fixed list.
	 */
	public static final GSOption TARGET_SMALLDATALIMIT = createOption(TARGET_SMALLDATALIMIT_ID,
			TARGET_SMALLDATALIMIT_NAME, 2);
	public static final String TARGET_ALIGN_ID = "com.valrevex.toolchains.riscv.option.target.align";
	public static final String TARGET_ALIGN_NAME = "Align";
	/**
	 * The labels carry compiler flag text only for display. This class never reads or parses that
	 * text, and the value id is what identifies each choice.
	 */
	public static final GSOption TARGET_ALIGN = createOption(TARGET_ALIGN_ID, TARGET_ALIGN_NAME, 1,
			Map.of("Strict (-mstrict-align)", "com.valrevex.toolchains.riscv.option.target.align.strict",
					"Not strict (-mno-strict-align)", "com.valrevex.toolchains.riscv.option.target.align.nostrict",
					"Toolchain default (-mtune)", "com.valrevex.toolchains.riscv.option.target.align.default"));
	public static final String TARGET_SAVERESTORE_ID = "com.valrevex.toolchains.riscv.option.target.saverestore";
	public static final String TARGET_SAVERESTORE_NAME = "Small prologue/epilogue (-msave-restore)";
	/**
	 * Starts a run of single target switches, each created with code 0 through the three-argument
	 * helper.
	 */
	public static final GSOption TARGET_SAVERESTORE = createOption(TARGET_SAVERESTORE_ID, TARGET_SAVERESTORE_NAME,
			0);
	public static final String TARGET_MEMCPY_ID = "com.valrevex.toolchains.riscv.option.target.memcpy";
	public static final String TARGET_MEMCPY_NAME = "Force string operations to call library functions (-mmemcpy)";
	public static final GSOption TARGET_MEMCPY = createOption(TARGET_MEMCPY_ID, TARGET_MEMCPY_NAME, 0);
	public static final String TARGET_PLT_ID = "com.valrevex.toolchains.riscv.option.target.plt";
	public static final String TARGET_PLT_NAME = "Allow use of PLTs (-mplt)";
	public static final GSOption TARGET_PLT = createOption(TARGET_PLT_ID, TARGET_PLT_NAME, 0);
	public static final String TARGET_FDIV_ID = "com.valrevex.toolchains.riscv.option.target.fdiv";
	public static final String TARGET_FDIV_NAME = "Floating-point divide/sqrt instructions (-mfdiv)";
	public static final GSOption TARGET_FDIV = createOption(TARGET_FDIV_ID, TARGET_FDIV_NAME, 0);
	public static final String TARGET_DIV_ID = "com.valrevex.toolchains.riscv.option.target.div";
	public static final String TARGET_DIV_NAME = "Integer divide instructions (-mdiv)";
	public static final GSOption TARGET_DIV = createOption(TARGET_DIV_ID, TARGET_DIV_NAME, 0);
	public static final String TARGET_OTHER_ID = "com.valrevex.toolchains.riscv.option.target.other";
	public static final String TARGET_OTHER_NAME = "Other target flags";
	/**
	 * Free-form target flags with code 2, like the "other" option in each later group.
	 */
	public static final GSOption TARGET_OTHER = createOption(TARGET_OTHER_ID, TARGET_OTHER_NAME, 2);

	public static final String OPTIMIZATION_LEVEL_ID = "com.valrevex.toolchains.riscv.option.optimization.level";
	public static final String OPTIMIZATION_LEVEL_NAME = "Optimization Level";
	/**
	 * With eight entries, this map and the debug-format map are the largest here. The Map.of
	 * overloads take at most ten key-value pairs, so going past ten means switching to
	 * Map.ofEntries.
	 */
	public static final GSOption OPTIMIZATION_LEVEL = createOption(OPTIMIZATION_LEVEL_ID, OPTIMIZATION_LEVEL_NAME,
			1,
			Map.of("Optimize (-O0)", "com.valrevex.toolchains.riscv.option.optimization.level.zero",
					"Optimize fast (-Ofast)", "com.valrevex.toolchains.riscv.option.optimization.level.fast",
					"None (-Ooff)", "com.valrevex.toolchains.riscv.option.optimization.level.none",
					"Optimize most (-O3)", "com.valrevex.toolchains.riscv.option.optimization.level.most",
					"Optimize size (-Os)", "com.valrevex.toolchains.riscv.option.optimization.level.size",
					"Optimize for debug (-Og)", "com.valrevex.toolchains.riscv.option.optimization.level.debug",
					"Optimize (-O1)", "com.valrevex.toolchains.riscv.option.optimization.level.optimize",
					"Optimize more (-O2)", "com.valrevex.toolchains.riscv.option.optimization.level.more"
					));
	public static final String OPTIMIZATION_OPTLEVEL_ID = "com.valrevex.toolchains.riscv.option.optimization.optlevel";
	public static final String OPTIMIZATION_OPTLEVEL_NAME = "Opt Level (--opt_level=on)";
	/**
	 * The display name holds flag-style text, but only the id and name strings reach GSOption.
	 * Nothing in this class turns the name into a command-line argument.
	 */
	public static final GSOption OPTIMIZATION_OPTLEVEL = createOption(OPTIMIZATION_OPTLEVEL_ID,
			OPTIMIZATION_OPTLEVEL_NAME, 0);
	public static final String OPTIMIZATION_MESSAGELENGTH_ID = "com.valrevex.toolchains.riscv.option.optimization.messagelength";
	public static final String OPTIMIZATION_MESSAGELENGTH_NAME = "Message length (-fmessage-length=0)";
	public static final GSOption OPTIMIZATION_MESSAGELENGTH = createOption(OPTIMIZATION_MESSAGELENGTH_ID,
			OPTIMIZATION_MESSAGELENGTH_NAME, 0);
	public static final String OPTIMIZATION_SIGNEDCHAR_ID = "com.valrevex.toolchains.riscv.option.optimization.signedchar";
	public static final String OPTIMIZATION_SIGNEDCHAR_NAME = "'char' is signed (-fsigned-char)";
	public static final GSOption OPTIMIZATION_SIGNEDCHAR = createOption(OPTIMIZATION_SIGNEDCHAR_ID,
			OPTIMIZATION_SIGNEDCHAR_NAME, 0);
	public static final String OPTIMIZATION_FUNCTIONSECTIONS_ID = "com.valrevex.toolchains.riscv.option.optimization.functionsections";
	public static final String OPTIMIZATION_FUNCTIONSECTIONS_NAME = "Function sections (-ffunction-sections)";
	/**
	 * The function-sections and data-sections options are separate GSOption objects with code 0.
	 * This class does not tie them together.
	 */
	public static final GSOption OPTIMIZATION_FUNCTIONSECTIONS = createOption(OPTIMIZATION_FUNCTIONSECTIONS_ID,
			OPTIMIZATION_FUNCTIONSECTIONS_NAME, 0);
	public static final String OPTIMIZATION_DATASECTIONS_ID = "com.valrevex.toolchains.riscv.option.optimization.datasections";
	public static final String OPTIMIZATION_DATASECTIONS_NAME = "Data sections (-fdata-sections)";
	public static final GSOption OPTIMIZATION_DATASECTIONS = createOption(OPTIMIZATION_DATASECTIONS_ID,
			OPTIMIZATION_DATASECTIONS_NAME, 0);
	public static final String OPTIMIZATION_NOCOMMON_ID = "com.valrevex.toolchains.riscv.option.optimization.nocommon";
	public static final String OPTIMIZATION_NOCOMMON_NAME = "No common unitialized (-fno-common)";
	public static final GSOption OPTIMIZATION_NOCOMMON = createOption(OPTIMIZATION_NOCOMMON_ID,
			OPTIMIZATION_NOCOMMON_NAME, 0);
	public static final String OPTIMIZATION_NOINLINEFUNCTIONS_ID = "com.valrevex.toolchains.riscv.option.optimization.noinlinefunctions";
	public static final String OPTIMIZATION_NOINLINEFUNCTIONS_NAME = "Do not inline functions (-fno-inline-functions)";
	public static final GSOption OPTIMIZATION_NOINLINEFUNCTIONS = createOption(OPTIMIZATION_NOINLINEFUNCTIONS_ID,
			OPTIMIZATION_NOINLINEFUNCTIONS_NAME, 0);
	public static final String OPTIMIZATION_FREESTANDING_ID = "com.valrevex.toolchains.riscv.option.optimization.freestanding";
	public static final String OPTIMIZATION_FREESTANDING_NAME = "Assume freestanding environment (-ffreestanding)";
	public static final GSOption OPTIMIZATION_FREESTANDING = createOption(OPTIMIZATION_FREESTANDING_ID,
			OPTIMIZATION_FREESTANDING_NAME, 0);
	public static final String OPTIMIZATION_NOBUILTIN_ID = "com.valrevex.toolchains.riscv.option.optimization.nobuiltin";
	public static final String OPTIMIZATION_NOBUILTIN_NAME = "Disable builtin (-fno-builtin)";
	public static final GSOption OPTIMIZATION_NOBUILTIN = createOption(OPTIMIZATION_NOBUILTIN_ID,
			OPTIMIZATION_NOBUILTIN_NAME, 0);
	public static final String OPTIMIZATION_SPCONSTANT_ID = "com.valrevex.toolchains.riscv.option.optimization.spconstant";
	public static final String OPTIMIZATION_SPCONSTANT_NAME = "Single precision constants (-fsingle-precision-constant)";
	public static final GSOption OPTIMIZATION_SPCONSTANT = createOption(OPTIMIZATION_SPCONSTANT_ID,
			OPTIMIZATION_SPCONSTANT_NAME, 0);
	public static final String OPTIMIZATION_PIC_ID = "com.valrevex.toolchains.riscv.option.optimization.PIC";
	public static final String OPTIMIZATION_PIC_NAME = "Position independent code (-fPIC)";
	/**
	 * Uses the same single-switch form as its neighbours: code 0 and no map.
	 */
	public static final GSOption OPTIMIZATION_PIC = createOption(OPTIMIZATION_PIC_ID, OPTIMIZATION_PIC_NAME,
			0);
	public static final String OPTIMIZATION_LTO_ID = "com.valrevex.toolchains.riscv.option.optimization.lto";
	public static final String OPTIMIZATION_LTO_NAME = "Link-time optimizer (-flto)";
	public static final GSOption OPTIMIZATION_LTO = createOption(OPTIMIZATION_LTO_ID, OPTIMIZATION_LTO_NAME,
			0);
	public static final String OPTIMIZATION_NOMOVELOOPINVARIANTS_ID = "com.valrevex.toolchains.riscv.option.optimization.nomoveloopinvariants";
	public static final String OPTIMIZATION_NOMOVELOOPINVARIANTS_NAME = "Disable loop invariant move (-fno-move-loop-invariants)";
	public static final GSOption OPTIMIZATION_NOMOVELOOPINVARIANTS = createOption(OPTIMIZATION_NOMOVELOOPINVARIANTS_ID,
			OPTIMIZATION_NOMOVELOOPINVARIANTS_NAME, 0);
	public static final String OPTIMIZATION_OTHER_ID = "com.valrevex.toolchains.riscv.option.optimization.other";
	public static final String OPTIMIZATION_OTHER_NAME = "Other optimization flags";
	/**
	 * Closes the optimization group with a code 2 option and no map.
	 */
	public static final GSOption OPTIMIZATION_OTHER = createOption(OPTIMIZATION_OTHER_ID, OPTIMIZATION_OTHER_NAME,
			2);

	/**
	 * Starts the warnings group. Every option in it up to WARNINGS_OTHER is created with code 0
	 * and no map.
	 */
	public static final String WARNINGS_SYNTAXONLY_ID = "com.valrevex.toolchains.riscv.option.warnings.syntaxonly";
	public static final String WARNINGS_SYNTAXONLY_NAME = "Check syntax only (-fsyntax-only)";
	public static final GSOption WARNINGS_SYNTAXONLY = createOption(WARNINGS_SYNTAXONLY_ID, WARNINGS_SYNTAXONLY_NAME,
			0);
	public static final String WARNINGS_PEDANTIC_ID = "com.valrevex.toolchains.riscv.option.warnings.pedantic";
	public static final String WARNINGS_PEDANTIC_NAME = "Pedantic (-pedantic)";
	public static final GSOption WARNINGS_PEDANTIC = createOption(WARNINGS_PEDANTIC_ID, WARNINGS_PEDANTIC_NAME,
			0);
	public static final String WARNINGS_PEDANTICERRORS_ID = "com.valrevex.toolchains.riscv.option.warnings.pedanticerrors";
	public static final String WARNINGS_PEDANTICERRORS_NAME = "Pedantic warnings as errors (-pedantic-errors)";
	public static final GSOption WARNINGS_PEDANTICERRORS = createOption(WARNINGS_PEDANTICERRORS_ID,
			WARNINGS_PEDANTICERRORS_NAME, 0);
	public static final String WARNINGS_NOWARN_ID = "com.valrevex.toolchains.riscv.option.warnings.nowarn";
	public static final String WARNINGS_NOWARN_NAME = "Inhibit all warnings (-w)";
	/**
	 * The display names here describe flag effects, but this class does not enforce any relation
	 * between options. For example, WARNINGS_NOWARN and WARNINGS_ALLWARN are independent objects.
	 */
	public static final GSOption WARNINGS_NOWARN = createOption(WARNINGS_NOWARN_ID, WARNINGS_NOWARN_NAME,
			0);
	public static final String WARNINGS_UNUSED_ID = "com.valrevex.toolchains.riscv.option.warnings.unused";
	public static final String WARNINGS_UNUSED_NAME = "Warn on various unused elements (-Wunused)";
	public static final GSOption WARNINGS_UNUSED = createOption(WARNINGS_UNUSED_ID, WARNINGS_UNUSED_NAME,
			0);
	public static final String WARNINGS_UNINITIALIZED_ID = "com.valrevex.toolchains.riscv.option.warnings.uninitialized";
	public static final String WARNINGS_UNINITIALIZED_NAME = "Warn on uninitialized variables (-Wuninitialised)";
	public static final GSOption WARNINGS_UNINITIALIZED = createOption(WARNINGS_UNINITIALIZED_ID,
			WARNINGS_UNINITIALIZED_NAME, 0);
	public static final String WARNINGS_ALLWARN_ID = "com.valrevex.toolchains.riscv.option.warnings.allwarn";
	public static final String WARNINGS_ALLWARN_NAME = "Enable all common warnings (-Wall)";
	public static final GSOption WARNINGS_ALLWARN = createOption(WARNINGS_ALLWARN_ID, WARNINGS_ALLWARN_NAME,
			0);
	public static final String WARNINGS_EXTRAWARN_ID = "com.valrevex.toolchains.riscv.option.warnings.extrawarn";
	public static final String WARNINGS_EXTRAWARN_NAME = "Enable extra warnings (-Wextra)";
	public static final GSOption WARNINGS_EXTRAWARN = createOption(WARNINGS_EXTRAWARN_ID, WARNINGS_EXTRAWARN_NAME,
			0);

	public static final String WARNINGS_MISSINGDECLARATION_ID = "com.valrevex.toolchains.riscv.option.warnings.missingdeclaration";
	public static final String WARNINGS_MISSINGDECLARATION_NAME = "Warn on undeclared global function (-Wmissing-declaration)";
	/**
	 * Same pattern as the options above. Each _NAME is passed through unchanged as the display
	 * name.
	 */
	public static final GSOption WARNINGS_MISSINGDECLARATION = createOption(WARNINGS_MISSINGDECLARATION_ID,
			WARNINGS_MISSINGDECLARATION_NAME, 0);
	public static final String WARNINGS_CONVERSION_ID = "com.valrevex.toolchains.riscv.option.warnings.conversion";
	public static final String WARNINGS_CONVERSION_NAME = "Warn on implicit conversions (-Wconversion)";
	public static final GSOption WARNINGS_CONVERSION = createOption(WARNINGS_CONVERSION_ID, WARNINGS_CONVERSION_NAME,
			0);
	public static final String WARNINGS_POINTERARITH_ID = "com.valrevex.toolchains.riscv.option.warnings.pointerarith";
	public static final String WARNINGS_POINTERARITH_NAME = "Warn if pointer arithmetic (-Wpointer-arith)";
	public static final GSOption WARNINGS_POINTERARITH = createOption(WARNINGS_POINTERARITH_ID,
			WARNINGS_POINTERARITH_NAME, 0);
	public static final String WARNINGS_PADDED_ID = "com.valrevex.toolchains.riscv.option.warnings.padded";
	public static final String WARNINGS_PADDED_NAME = "Warn if padding is included (-Wpadded)";
	public static final GSOption WARNINGS_PADDED = createOption(WARNINGS_PADDED_ID, WARNINGS_PADDED_NAME,
			0);
	public static final String WARNINGS_SHADOW_ID = "com.valrevex.toolchains.riscv.option.warnings.shadow";
	public static final String WARNINGS_SHADOW_NAME = "Warn if shadowed variable (-Wshadow)";
	public static final GSOption WARNINGS_SHADOW = createOption(WARNINGS_SHADOW_ID, WARNINGS_SHADOW_NAME,
			0);
	public static final String WARNINGS_LOGICALOP_ID = "com.valrevex.toolchains.riscv.option.warnings.logicalop";
	public static final String WARNINGS_LOGICALOP_NAME = "Warn if suspicious logical ops (-Wlogical-op)";
	public static final GSOption WARNINGS_LOGICALOP = createOption(WARNINGS_LOGICALOP_ID, WARNINGS_LOGICALOP_NAME,
			0);
	public static final String WARNINGS_AGREGGATERETURN_ID = "com.valrevex.toolchains.riscv.option.warnings.agreggatereturn";
	public static final String WARNINGS_AGREGGATERETURN_NAME = "Warn if struct is returned (-Wagreggate-return)";
	public static final GSOption WARNINGS_AGREGGATERETURN = createOption(WARNINGS_AGREGGATERETURN_ID,
			WARNINGS_AGREGGATERETURN_NAME, 0);
	public static final String WARNINGS_FLOATEQUAL_ID = "com.valrevex.toolchains.riscv.option.warnings.floatequal";
	public static final String WARNINGS_FLOATEQUAL_NAME = "Warn if floats are compared as equal (-Wfloat-equal)";
	public static final GSOption WARNINGS_FLOATEQUAL = createOption(WARNINGS_FLOATEQUAL_ID, WARNINGS_FLOATEQUAL_NAME,
			0);
	public static final String WARNINGS_TOERRORS_ID = "com.valrevex.toolchains.riscv.option.warnings.toerrors";
	public static final String WARNINGS_TOERRORS_NAME = "Generate errors instead of warnings (-Werror)";
	/**
	 * Warnings-to-errors switch, created like the other warning options with code 0.
	 */
	public static final GSOption WARNINGS_TOERRORS = createOption(WARNINGS_TOERRORS_ID, WARNINGS_TOERRORS_NAME,
			0);
	public static final String WARNINGS_OTHER_ID = "com.valrevex.toolchains.riscv.option.warnings.other";
	public static final String WARNINGS_OTHER_NAME = "Other warning flags";
	/**
	 * Free-form warning flags with code 2, in line with the other "other" options.
	 */
	public static final GSOption WARNINGS_OTHER = createOption(WARNINGS_OTHER_ID, WARNINGS_OTHER_NAME,
			2);

	public static final String DEBUGGING_LEVEL_ID = "com.valrevex.toolchains.riscv.option.debugging.level";
	public static final String DEBUGGING_LEVEL_NAME = "Debug level";
	/**
	 * Four labels. "None" is also a key in the floating-point maps, which is allowed because each
	 * Map.of call is checked only against its own keys.
	 */
	public static final GSOption DEBUGGING_LEVEL = createOption(DEBUGGING_LEVEL_ID, DEBUGGING_LEVEL_NAME,
			1,
			Map.of("Default (-g)", "com.valrevex.toolchains.riscv.option.debugging.level.default",
					"Maximum (-g3)", "com.valrevex.toolchains.riscv.option.debugging.level.max",
					"None", "com.valrevex.toolchains.riscv.option.debugging.level.none",
					"Minimal (-g1)", "com.valrevex.toolchains.riscv.option.debugging.level.minimal"));
	public static final String DEBUGGING_FORMAT_ID = "com.valrevex.toolchains.riscv.option.debugging.format";
	public static final String DEBUGGING_FORMAT_NAME = "Debug format";
	/**
	 * Eight entries, the same count as OPTIMIZATION_LEVEL. It shares the ten-pair Map.of limit and
	 * the rule that keys must be unique.
	 */
	public static final GSOption DEBUGGING_FORMAT = createOption(DEBUGGING_FORMAT_ID, DEBUGGING_FORMAT_NAME,
			1,
			Map.of("gdb", "com.valrevex.toolchains.riscv.option.debugging.format.gdb",
					"dwarf-3", "com.valrevex.toolchains.riscv.option.debugging.format.dwarf3",
					"Toolchain default", "com.valrevex.toolchains.riscv.option.debugging.format.default",
					"dwarf-4", "com.valrevex.toolchains.riscv.option.debugging.format.dwarf4",
					"dwarf-5", "com.valrevex.toolchains.riscv.option.debugging.format.dwarf5",
					"stabs+", "com.valrevex.toolchains.riscv.option.debugging.format.stabsplus",
					"stabs", "com.valrevex.toolchains.riscv.option.debugging.format.stabs",
					"dwarf-2", "com.valrevex.toolchains.riscv.option.debugging.format.dwarf2"
					));
	public static final String DEBUGGING_PROF_ID = "com.valrevex.toolchains.riscv.option.debugging.prof";
	public static final String DEBUGGING_PROF_NAME = "Generate prof information (-p)";
	/**
	 * The prof and gprof options are separate code 0 options. Nothing here makes them exclusive of
	 * each other.
	 */
	public static final GSOption DEBUGGING_PROF = createOption(DEBUGGING_PROF_ID, DEBUGGING_PROF_NAME,
			0);
	public static final String DEBUGGING_GPROF_ID = "com.valrevex.toolchains.riscv.option.debugging.gprof";
	public static final String DEBUGGING_GPROF_NAME = "Generate gprof information (-pg)";
	public static final GSOption DEBUGGING_GPROF = createOption(DEBUGGING_GPROF_ID, DEBUGGING_GPROF_NAME,
			0);
	public static final String DEBUGGING_OTHER_ID = "com.valrevex.toolchains.riscv.option.debugging.other";
	public static final String DEBUGGING_OTHER_NAME = "Other debugging flags";
	/**
	 * Last flag option, created with code 2 and no map.
	 */
	public static final GSOption DEBUGGING_OTHER = createOption(DEBUGGING_OTHER_ID, DEBUGGING_OTHER_NAME,
			2);

	// UI
	public static final String SHOW_DEVICES_TAB_ID = "com.valrevex.toolchains.riscv.option.showDevicesTab";
	/**
	 * This name repeats the final segment of its id rather than giving a readable label, unlike
	 * the other _NAME constants.
	 */
	public static final String SHOW_DEVICES_TAB_NAME = "showDevicesTab";
	/**
	 * Created through the same helper with the same tool id, so it is stamped like every build
	 * option above it.
	 */
	public static final GSOption SHOW_DEVICES_TAB = createOption(SHOW_DEVICES_TAB_ID, SHOW_DEVICES_TAB_NAME,
			2);

	/**
	 * Three-argument helper used by every option without a label map. It adds the shared TOOL_ID
	 * and TOOL_NAME, so callers never supply them. Static fields are set in textual order, so an
	 * initializer that read another GSOption field declared below it would see null; the helpers
	 * read only compile-time constants.
	 */
	private static GSOption createOption(String optID, String optName, int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Four-argument helper used only by the code 1 options. It forwards the Map.of result, which
	 * is unmodifiable, to GSOption along with the shared tool id and name.
	 */
	private static GSOption createOption(String optID, String optName, int type, Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type, enumMap);
	}
}
