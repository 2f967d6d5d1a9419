/*
 * Defines the fixed set of option descriptors for the RISC-V assembler as public constants. Each
 * option has an ID string, a display name, and a GSOption built from both plus a numeric type
 * code. Every descriptor is created once during class initialization through createOption, which
 * stamps the shared TOOL_ID and TOOL_NAME onto it, so all options here report the same owning
 * tool.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class AssemblerOptions {
	
	/**
	 * TOOL_ID and TOOL_NAME are compile-time constants, so the createOption calls made by the
	 * field initializers below can read them even while the class is still initializing; a
	 * computed value declared after its first use would reach those calls as null.
	 */
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.assembler";
	public static final String TOOL_NAME = "GS RISC-V Assembler";
	
	public static final String USE_PREPROCESSOR_ID = "com.valrevex.toolchains.riscv.option.assembler.usepreprocessor";
	public static final String USE_PREPROCESSOR_NAME = "Use preprocessor";
	/**
	 * The last argument is the type code, passed unchanged to GSOption; this class uses 0, 2, 3,
	 * 4, 5, -5 and 8, and GSOption decides what each means.
	 */
	public static final GSOption USE_PREPROCESSOR = createOption(
			USE_PREPROCESSOR_ID,
			USE_PREPROCESSOR_NAME,
			0);
	
	public static final String NO_STDINC_ID = "com.valrevex.toolchains.riscv.option.assembler.nostdinc";
	public static final String NO_STDINC_NAME = "Do not search system directories (-nostdinc)";
	public static final GSOption NO_STDINC = createOption(
			NO_STDINC_ID,
			NO_STDINC_NAME,
			0);
	
	public static final String PREPROCESS_ONLY_ID = "com.valrevex.toolchains.riscv.option.assembler.preprocessonly";
	public static final String PREPROCESS_ONLY_NAME = "Preprocess only (-E)";
	public static final GSOption PREPROCESS_ONLY = createOption(
			PREPROCESS_ONLY_ID,
			PREPROCESS_ONLY_NAME,
			0);
	
	public static final String DEFS_ID = "com.valrevex.toolchains.riscv.option.assembler.defs";
	public static final String DEFS_NAME = "Defined symbols (-D)";
	public static final GSOption DEFS = createOption(
			DEFS_ID,
			DEFS_NAME,
			5);
	
	public static final String UNDEFS_ID = "com.valrevex.toolchains.riscv.option.assembler.undefs";
	public static final String UNDEFS_NAME = "Undefined symbols (-U)";
	/**
	 * UNDEFS uses -5, the negation of the 5 that DEFS uses, so the two symbol options are told
	 * apart by the sign of their type code as well as by ID.
	 */
	public static final GSOption UNDEFS = createOption(
			UNDEFS_ID,
			UNDEFS_NAME,
			-5);
	
	public static final String INCLUDE_PATHS_ID = "com.valrevex.toolchains.riscv.option.assembler.include.paths";
	public static final String INCLUDE_PATHS_NAME = "Include paths (-I)";
	public static final GSOption INCLUDE_PATHS = createOption(
			INCLUDE_PATHS_ID,
			INCLUDE_PATHS_NAME,
			4);
	
	public static final String INCLUDE_SYSTEMPATHS_ID = "com.valrevex.toolchains.riscv.option.assembler.include.systempaths";
	public static final String INCLUDE_SYSTEMPATHS_NAME = "Include system paths (-isystem)";
	public static final GSOption INCLUDE_SYSTEMPATHS = createOption(
			INCLUDE_SYSTEMPATHS_ID,
			INCLUDE_SYSTEMPATHS_NAME,
			4);
	
	public static final String INCLUDE_FILES_ID = "com.valrevex.toolchains.riscv.option.assembler.include.files";
	public static final String INCLUDE_FILES_NAME = "Include files (-include)";
	public static final GSOption INCLUDE_FILES = createOption(
			INCLUDE_FILES_ID,
			INCLUDE_FILES_NAME,
			8);
	
	public static final String OTHER_WARNINGS_ID = "com.valrevex.toolchains.riscv.option.assembler.otherwarnings";
	public static final String OTHER_WARNINGS_NAME = "Other warning flags";
	public static final GSOption OTHER_WARNINGS = createOption(
			OTHER_WARNINGS_ID,
			OTHER_WARNINGS_NAME,
			2);
	
	public static final String FLAGS_ID = "com.valrevex.toolchains.riscv.option.assembler.flags";
	public static final String FLAGS_NAME = "Assembler flags";
	/**
	 * FLAGS is given code 3, while OTHER_WARNINGS and OTHER use 2, so options with similar names
	 * do not necessarily share a code.
	 */
	public static final GSOption FLAGS = createOption(
			FLAGS_ID,
			FLAGS_NAME,
			3);
	
	public static final String ASM_LISTING_ID = "com.valrevex.toolchains.riscv.option.assembler.asmlisting";
	public static final String ASM_LISTING_NAME = "Generate assembler listing (-Wa,-adhlns=\"$@.lst\")";
	public static final GSOption ASM_LISTING = createOption(
			ASM_LISTING_ID,
			ASM_LISTING_NAME,
			0);
	
	public static final String SAVE_TEMPS_ID = "com.valrevex.toolchains.riscv.option.assembler.savetemps";
	public static final String SAVE_TEMPS_NAME = "Save temporary files (--save-temps Use with caution!)";
	public static final GSOption SAVE_TEMPS = createOption(
			SAVE_TEMPS_ID,
			SAVE_TEMPS_NAME,
			0);
	
	public static final String VERBOSE_ID = "com.valrevex.toolchains.riscv.option.assembler.verbose";
	public static final String VERBOSE_NAME = "Verbose (-v)";
	public static final GSOption VERBOSE = createOption(
			VERBOSE_ID,
			VERBOSE_NAME,
			0);
	
	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.assembler.other";
	public static final String OTHER_NAME = "Other assembler flags";
	public static final GSOption OTHER = createOption(
			OTHER_ID,
			OTHER_NAME,
			2);
	
	/**
	 * Fixes the owning tool for every descriptor in this class; each call builds a new GSOption,
	 * and since the callers are static field initializers, each call runs once when the class
	 * loads.
	 */
	private static GSOption createOption(String optID, String optName,
			int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Overload for options that carry a map as well as a type code; the map is handed to GSOption
	 * as given.
	 */
	private static GSOption createOption(String optID, String optName,
			int type, Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type, enumMap);
	}

}
