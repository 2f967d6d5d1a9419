/*
 * Defines the RISC-V C compiler's option descriptors as public constants, each pairing an ID
 * string and a display name with a GSOption built from them plus a numeric type code. Every
 * descriptor is created during class initialization through createOption, which attaches the
 * shared TOOL_ID and TOOL_NAME. The language-standard option is the only one that also carries a
 * map. That map comes from createStdEnumMap and links each displayed choice to its value ID.
 */
package com.gs.chipsetting.toolchain;

import java.util.HashMap;
import java.util.Map;

public class CCompilerOptions {

	/**
	 * TOOL_ID and TOOL_NAME are compile-time constants, so createOption can read them from the
	 * static field initializers below; a non-constant value declared later would reach those calls
	 * as null.
	 */
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.c.compiler";
	public static final String TOOL_NAME = "GS RISC-V C Compiler";

	public static final String NO_STDINC_ID = "com.valrevex.toolchains.riscv.option.c.compiler.nostdinc";
	public static final String NO_STDINC_NAME = "Do not search system directories (-nostdinc)";
	public static final GSOption NO_STDINC = createOption(NO_STDINC_ID,
			NO_STDINC_NAME, 0);

	public static final String PREPROCESS_ONLY_ID = "com.valrevex.toolchains.riscv.option.c.compiler.preprocessonly";
	public static final String PREPROCESS_ONLY_NAME = "Preprocess only (-E)";
	public static final GSOption PREPROCESS_ONLY = createOption(
			PREPROCESS_ONLY_ID, PREPROCESS_ONLY_NAME, 0);

	public static final String DEFS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.defs";
	public static final String DEFS_NAME = "Defined symbols (-D)";
	public static final GSOption DEFS = createOption(DEFS_ID, DEFS_NAME,
			5);

	public static final String UNDEF_ID = "com.valrevex.toolchains.riscv.option.c.compiler.undef";
	public static final String UNDEF_NAME = "Undefined symbols (-U)";
	/**
	 * UNDEF uses -5, the negation of DEFS' 5, so the defined and undefined symbol options differ
	 * in the sign of their type code as well as in ID.
	 */
	public static final GSOption UNDEF = createOption(UNDEF_ID, UNDEF_NAME,
			-5);

	public static final String INCLUDE_PATHS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.include.paths";
	public static final String INCLUDE_PATHS_NAME = "Include paths (-I)";
	/**
	 * INCLUDE_PATHS and INCLUDE_SYSTEMPATHS share code 4 and differ only in ID and name, whereas
	 * INCLUDE_FILES gets 8.
	 */
	public static final GSOption INCLUDE_PATHS = createOption(INCLUDE_PATHS_ID,
			INCLUDE_PATHS_NAME, 4);

	public static final String INCLUDE_SYSTEMPATHS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.include.systempaths";
	public static final String INCLUDE_SYSTEMPATHS_NAME = "Include system paths (-isystem)";
	public static final GSOption INCLUDE_SYSTEMPATHS = createOption(INCLUDE_SYSTEMPATHS_ID,
			INCLUDE_SYSTEMPATHS_NAME, 4);

	public static final String INCLUDE_FILES_ID = "com.valrevex.toolchains.riscv.option.c.compiler.include.files";
	public static final String INCLUDE_FILES_NAME = "Include files (-include)";
	public static final GSOption INCLUDE_FILES = createOption(INCLUDE_FILES_ID,
			INCLUDE_FILES_NAME, 8);

	public static final String STD_ID = "com.valrevex.toolchains.riscv.option.c.compiler.std";
	public static final String STD_NAME = "Language standard";

	/**
	 * Builds a new map from the label shown for each standard to the ID of that choice, putting
	 * eleven entries. The label is the key, so an entry whose label repeats an existing one
	 * silently replaces the earlier ID. Because this is a HashMap, iteration does not follow the
	 * order of the put calls, so code listing the choices from the map sees an order set by
	 * hashing.
	 */
	private static Map<String, String> createStdEnumMap() {
		Map<String, String> stdMap = new HashMap<String, String>();
		stdMap.put("ISO C11 (-std=c11)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.c11");
		stdMap.put("GNU ISO C11 (-std=gnu11)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.gnu11");
		stdMap.put("Next GNU ISO C (-std=gnu2x)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.gnu2x");
		stdMap.put("ISO C17 (-std=c17)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.c17");
		stdMap.put("GNU ISO C90 (-std=gnu90)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.gnu90");
		stdMap.put("Next ISO C (-std=c2x)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.c2x");
		stdMap.put("ISO C90 (-ansi)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.ansi");
		stdMap.put("GNU ISO C99 (-std=gnu99)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.gnu99");
		// This entry's ID ends in .default rather than in a standard's name, while its label names
		// GNU ISO C11, so it is the one ID that cannot be derived from its label.
		stdMap.put("Toolchain default (GNU ISO C11)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.default");
		stdMap.put("ISO C99 (-std=c99)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.c99");
		stdMap.put("GNU ISO C17 (-std=gnu17)",
				"com.valrevex.toolchains.riscv.option.c.compiler.std.gnu17");
		return stdMap;
	}

	/**
	 * STD is the only option built with a map, and its type code 1 appears nowhere else in this
	 * class. createStdEnumMap is called once here, during class initialization, so the map is
	 * built a single time.
	 */
	public static final GSOption STD = createOption(STD_ID, STD_NAME,
			1, createStdEnumMap());

	public static final String OTHER_OPTIMIZATIONS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.otheroptimizations";
	public static final String OTHER_OPTIMIZATIONS_NAME = "Other optimization flags";
	public static final GSOption OTHER_OPTIMIZATIONS = createOption(
			OTHER_OPTIMIZATIONS_ID, OTHER_OPTIMIZATIONS_NAME, 2);

	public static final String WARNING_MISSINGPROTOTYPES_ID = "com.valrevex.toolchains.riscv.option.c.compiler.warning.missingprototypes";
	public static final String WARNING_MISSINGPROTOTYPES_NAME = "Warn if a global function has no prototype (-Wmissing-prototypes)";
	public static final GSOption WARNING_MISSINGPROTOTYPES = createOption(
			WARNING_MISSINGPROTOTYPES_ID, WARNING_MISSINGPROTOTYPES_NAME,
			0);

	public static final String WARNING_STRICTPROTOTYPES_ID = "com.valrevex.toolchains.riscv.option.c.compiler.warning.strictprototypes";
	public static final String WARNING_STRICTPROTOTYPES_NAME = "Warn if a function has no arg type (-Wstrict-prototypes)";
	public static final GSOption WARNING_STRICTPROTOTYPES = createOption(
			WARNING_STRICTPROTOTYPES_ID, WARNING_STRICTPROTOTYPES_NAME,
			0);

	public static final String WARNING_BADFUNCTIONCAST_ID = "com.valrevex.toolchains.riscv.option.c.compiler.warning.badfunctioncast";
	public static final String WARNING_BADFUNCTIONCAST_NAME = "Warn if wrong cast  (-Wbad-function-cast)";
	public static final GSOption WARNING_BADFUNCTIONCAST = createOption(
			WARNING_BADFUNCTIONCAST_ID, WARNING_BADFUNCTIONCAST_NAME,
			0);

	public static final String OTHER_WARNINGS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.otherwarnings";
	public static final String OTHER_WARNINGS_NAME = "Other warning flags";
	public static final GSOption OTHER_WARNINGS = createOption(
			OTHER_WARNINGS_ID, OTHER_WARNINGS_NAME, 2);

	public static final String ASM_LISTING_ID = "com.valrevex.toolchains.riscv.option.c.compiler.asmlisting";
	public static final String ASM_LISTING_NAME = "Generate assembler listing (-Wa,-adhlns=\"$@.lst\")";
	public static final GSOption ASM_LISTING = createOption(ASM_LISTING_ID,
			ASM_LISTING_NAME, 0);

	public static final String SAVE_TEMPS_ID = "com.valrevex.toolchains.riscv.option.c.compiler.savetemps";
	public static final String SAVE_TEMPS_NAME = "Save temporary files (--save-temps Use with caution!)";
	public static final GSOption SAVE_TEMPS = createOption(SAVE_TEMPS_ID,
			SAVE_TEMPS_NAME, 0);

	public static final String VERBOSE_ID = "com.valrevex.toolchains.riscv.option.c.compiler.verbose";
	public static final String VERBOSE_NAME = "Verbose (-v)";
	public static final GSOption VERBOSE = createOption(VERBOSE_ID,
			VERBOSE_NAME, 0);

	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.c.compiler.other";
	public static final String OTHER_NAME = "Other compiler flags";
	public static final GSOption OTHER = createOption(OTHER_ID, OTHER_NAME,
			2);

	/**
	 * Stamps this class's tool ID and name onto each option; every call returns a new GSOption.
	 */
	private static GSOption createOption(String optID, String optName, int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Overload used by STD to pass its choice map to GSOption along with the type code.
	 */
	private static GSOption createOption(String optID, String optName,
			int type, Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type, enumMap);
	}
}
