/*
 * Declares, as static constants, the option descriptors for a single C++ compiler tool: each
 * option pairs a string ID with a display label and a GSOption built from the two. Every GSOption
 * is made through the two private createOption helpers, which add the same TOOL_ID and TOOL_NAME,
 * so all options here report the same owning tool. Each descriptor also takes an integer
 * value-type code. The two enumerated options also receive a map from display label to value ID,
 * built by its own factory method. All fields are final and are filled once, in declaration order,
 * when the class is first initialized.
 */
package com.gs.chipsetting.toolchain;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the constants are read directly from the class without an instance.
 */
public class CppCompilerOptions {

	/**
	 * TOOL_ID and TOOL_NAME are compile-time constants declared before any option field, so their
	 * values are already set when the option initializers below call createOption.
	 */
	public final static String TOOL_ID = "com.valrevex.toolchains.riscv.tool.cpp.compiler";
	public final static String TOOL_NAME = "GS RISC-V C++ Compiler";

	// ----------------------- Helpers ----------------------

	private static GSOption createOption(String optID, String optName, int valueType) {
		// Every call from this class passes the same TOOL_ID and TOOL_NAME, so editing those two
		// constants retags every option at once.
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, valueType);
	}

	/**
	 * Overload for options with a fixed set of choices; the map it receives comes from a factory
	 * method called once per option, so no two options share a map instance.
	 */
	private static GSOption createOption(String optID, String optName, int valueType, Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, valueType, enumMap);
	}

	// ----------------------- Basic options --------------------------------------------

	public final static String NO_STDINC_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.nostdinc";
	public final static String NO_STDINC_NAME = "Do not search system directories (-nostdinc)";
	/**
	 * The trailing integer is the value-type code handed to GSOption; its meaning lives there, and
	 * this class reuses a small set of codes across many options.
	 */
	public final static GSOption NO_STDINC = createOption(NO_STDINC_ID, NO_STDINC_NAME,
			0);

	public final static String NO_STDINCPP_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.nostdincpp";
	public final static String NO_STDINCPP_NAME = "Do not search system C++ directories (-nostdinc++)";
	public final static GSOption NO_STDINCPP = createOption(NO_STDINCPP_ID, NO_STDINCPP_NAME,
			0);

	public final static String PREPROCESS_ONLY_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.preprocessonly";
	public final static String PREPROCESS_ONLY_NAME = "Preprocess only (-E)";
	public final static GSOption PREPROCESS_ONLY = createOption(PREPROCESS_ONLY_ID, PREPROCESS_ONLY_NAME,
			0);

	public final static String DEFS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.defs";
	public final static String DEFS_NAME = "Defined symbols (-D)";
	/**
	 * DEFS passes 5 and UNDEF below passes -5, so the two symbol options carry different codes
	 * even though their labels describe similar lists.
	 */
	public final static GSOption DEFS = createOption(DEFS_ID, DEFS_NAME,
			5);

	public final static String UNDEF_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.undef";
	public final static String UNDEF_NAME = "Undefined symbols (-U)";
	public final static GSOption UNDEF = createOption(UNDEF_ID, UNDEF_NAME,
			-5);

	public final static String INCLUDE_PATHS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.include.paths";
	public final static String INCLUDE_PATHS_NAME = "Include paths (-I)";
	/**
	 * INCLUDE_PATHS and INCLUDE_SYSTEMPATHS share code 4, while INCLUDE_FILES uses 8, so paths and
	 * files are not registered with the same code.
	 */
	public final static GSOption INCLUDE_PATHS = createOption(INCLUDE_PATHS_ID, INCLUDE_PATHS_NAME,
			4);

	public final static String INCLUDE_SYSTEMPATHS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.include.systempaths";
	public final static String INCLUDE_SYSTEMPATHS_NAME = "Include system paths (-isystem)";
	public final static GSOption INCLUDE_SYSTEMPATHS = createOption(INCLUDE_SYSTEMPATHS_ID, INCLUDE_SYSTEMPATHS_NAME,
			4);

	public final static String INCLUDE_FILES_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.include.files";
	public final static String INCLUDE_FILES_NAME = "Include files (-include)";
	public final static GSOption INCLUDE_FILES = createOption(INCLUDE_FILES_ID, INCLUDE_FILES_NAME,
			8);

	// ----------------------- Language standard options --------------------------------

	public final static String STD_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.std";
	public final static String STD_NAME = "Language standard";

	/**
	 * Keys are the labels shown for each choice and values are the option-value IDs. In a HashMap,
	 * iteration order does not follow the order of the put calls. Putting a label that already
	 * exists replaces its ID instead of adding a second entry.
	 */
	private static Map<String, String> createStdEnumMap() {
		Map<String, String> map = new HashMap<String, String>();
		// Deprecated spellings such as gnu++1z keep their own labels and value IDs, separate from
		// the gnu++17 entry, so a stored choice of either one stays distinct.
		map.put("GNU ISO 2017 C++ (-std=gnu++1z, deprecated)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp1z");
		map.put("GNU ISO 2014 C++ (-std=gnu++14)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp14");
		map.put("GNU ISO 2017 C++ (-std=gnu++17)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp17");
		map.put("GNU ISO 2011 C++ (-std=gnu++0x, deprecated)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp0x");
		map.put("GNU ISO 2011 C++ (-std=gnu++11)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp11");
		map.put("GNU ISO 1998 C++ (-std=gnu++98)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp98");
		map.put("GNU ISO 2014 C++ (-std=gnu++1y, deprecated)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.gnucpp1y");
		// The default entry has its own value ID, separate from the gnu++14 entry, so choosing the
		// toolchain default is not the same stored value as explicitly choosing that standard.
		map.put("Toolchain default (GNU ISO 2014 C++)", "com.valrevex.toolchains.riscv.option.cpp.compiler.std.default");
		map.put("GNU ISO C++ 2020 (-std=gnu++2a, deprecated)",
				"ilg.gnuarmeclipse.managedbuild.cross.option.cpp.compiler.std.gnucpp2a");
		map.put("GNU ISO C++ 2020 (-std=gnu++20)",
				"ilg.gnuarmeclipse.managedbuild.cross.option.cpp.compiler.std.gnucpp20");
		map.put("GNU ISO C++ 2023 (-std=gnu++2b, deprecated)",
				"ilg.gnuarmeclipse.managedbuild.cross.option.cpp.compiler.std.gnucpp2b");
		map.put("GNU ISO C++ 2023 (-std=gnu++23)",
				"ilg.gnuarmeclipse.managedbuild.cross.option.cpp.compiler.std.gnucpp23");
		return map;
	}

	/**
	 * STD and ABI_VERSION are the only options here built with a choice map, and both pass code 1
	 * alongside it.
	 */
	public final static GSOption STD = createOption(STD_ID, STD_NAME,
			1, createStdEnumMap());

	// ----------------------- Meta --------------------------------

	public final static String ABI_VERSION_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion";
	public final static String ABI_VERSION_NAME = "ABI version";

	/**
	 * Each value ID ends with the number at the start of its label; for example, "12 (from G++ 8)"
	 * maps to the ID ending in ".12". The default entry ends in ".default". The "3" entry has no
	 * G++ version in its label but follows the same suffix rule.
	 */
	private static Map<String, String> createAbiVersionEnumMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("10 (from G++ 6.1)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.10");
		map.put("12 (from G++ 8)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.12");
		map.put("13 (from G++ 8.2)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.13");
		map.put("7 (from G++ 4.8)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.7");
		map.put("9 (from G++ 5.2)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.9");
		map.put("0 (most conforming)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.0");
		// The default choice and the explicit "0 (most conforming)" choice have different value
		// IDs, so they remain distinct stored values even though the labels name the same version.
		map.put("Toolchain default (0, most conforming)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.default");
		map.put("1 (from G++ 3.2)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.1");
		map.put("11 (from G++ 7)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.11");
		map.put("5 (from G++ 4.6)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.5");
		map.put("3", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.3");
		map.put("2 (from G++ 3.4)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.2");
		map.put("4 (from G++ 4.5)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.4");
		map.put("6 (from G++ 4.7)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.6");
		map.put("8 (from G++ 4.9)", "com.valrevex.toolchains.riscv.option.cpp.compiler.abiversion.8");
		return map;
	}

	public final static GSOption ABI_VERSION = createOption(ABI_VERSION_ID, ABI_VERSION_NAME,
			1, createAbiVersionEnumMap());

	// ----------------------- Optimization options --------------------------------

	public final static String NO_EXCEPTIONS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.noexceptions";
	public final static String NO_EXCEPTIONS_NAME = "Do not use exceptions (-fno-exceptions)";
	/**
	 * This option and the remaining on/off-style entries through VERBOSE all pass code 0, the code
	 * the file's other flag options also use.
	 */
	public final static GSOption NO_EXCEPTIONS = createOption(NO_EXCEPTIONS_ID, NO_EXCEPTIONS_NAME,
			0);

	public final static String NO_RTTI_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.nortti";
	public final static String NO_RTTI_NAME = "Do not use RTTI (-fno-rtti)";
	public final static GSOption NO_RTTI = createOption(NO_RTTI_ID, NO_RTTI_NAME,
			0);

	public final static String NO_USE_CXA_ATEXIT_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.nousecxaatexit";
	public final static String NO_USE_CXA_ATEXIT_NAME = "Do not use _cxa_atexit() (-fno-use-cxa-atexit)";
	public final static GSOption NO_USE_CXA_ATEXIT = createOption(NO_USE_CXA_ATEXIT_ID, NO_USE_CXA_ATEXIT_NAME,
			0);

	public final static String NO_THREADSAFE_STATICS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.nothreadsafestatics";
	public final static String NO_THREADSAFE_STATICS_NAME = "Do not use thread-safe statics (-fno-threadsafe-statics)";
	public final static GSOption NO_THREADSAFE_STATICS = createOption(NO_THREADSAFE_STATICS_ID,
			NO_THREADSAFE_STATICS_NAME,
			0);

	public final static String OTHER_OPTIMIZATIONS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.otheroptimizations";
	public final static String OTHER_OPTIMIZATIONS_NAME = "Other optimization flags";
	/**
	 * OTHER_OPTIMIZATIONS, OTHER_WARNINGS and OTHER are the three free-form "Other" entries, and
	 * all three pass code 2.
	 */
	public final static GSOption OTHER_OPTIMIZATIONS = createOption(OTHER_OPTIMIZATIONS_ID, OTHER_OPTIMIZATIONS_NAME,
			2);

	// ----------------------- Warning options --------------------------------

	public final static String WARN_ABI_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warnabi";
	public final static String WARN_ABI_NAME = "Warn on ABI violations (-Wabi)";
	/**
	 * The warning options each get a separate ID and label; only the label text names the compiler
	 * flag.
	 */
	public final static GSOption WARN_ABI = createOption(WARN_ABI_ID, WARN_ABI_NAME,
			0);

	public final static String WARNING_CTORDTOR_PRIVACY_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warning.ctordtorprivacy";
	public final static String WARNING_CTORDTOR_PRIVACY_NAME = "Warn on class privacy (-Wctor-dtor-privacy)";
	public final static GSOption WARNING_CTORDTOR_PRIVACY = createOption(WARNING_CTORDTOR_PRIVACY_ID,
			WARNING_CTORDTOR_PRIVACY_NAME,
			0);

	public final static String WARNING_NOEXCEPT_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warning.noexcept";
	public final static String WARNING_NOEXCEPT_NAME = "Warn on no-except expressions (-Wnoexcept)";
	public final static GSOption WARNING_NOEXCEPT = createOption(WARNING_NOEXCEPT_ID, WARNING_NOEXCEPT_NAME,
			0);

	public final static String WARNING_NONVIRTUAL_DTOR_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warning.nonvirtualdtor";
	public final static String WARNING_NONVIRTUAL_DTOR_NAME = "Warn on virtual destructors (-Wnon-virtual-dtor)";
	public final static GSOption WARNING_NONVIRTUAL_DTOR = createOption(WARNING_NONVIRTUAL_DTOR_ID,
			WARNING_NONVIRTUAL_DTOR_NAME,
			0);

	public final static String WARNING_STRICTNULL_SENTINEL_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warning.strictnullsentinel";
	public final static String WARNING_STRICTNULL_SENTINEL_NAME = "Warn on uncast NULL (-Wstrict-null-sentinel)";
	public final static GSOption WARNING_STRICTNULL_SENTINEL = createOption(WARNING_STRICTNULL_SENTINEL_ID,
			WARNING_STRICTNULL_SENTINEL_NAME,
			0);

	public final static String WARNING_SIGN_PROMO_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warning.signpromo";
	public final static String WARNING_SIGN_PROMO_NAME = "Warn on sign promotion (-Wsign-promo)";
	public final static GSOption WARNING_SIGN_PROMO = createOption(WARNING_SIGN_PROMO_ID, WARNING_SIGN_PROMO_NAME,
			0);

	public final static String WARN_EFFC_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.warneffc";
	public final static String WARN_EFFC_NAME = "Warn about Effective C++ violations (-Weffc++)";
	public final static GSOption WARN_EFFC = createOption(WARN_EFFC_ID, WARN_EFFC_NAME,
			0);

	public final static String OTHER_WARNINGS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.otherwarnings";
	public final static String OTHER_WARNINGS_NAME = "Other warning flags";
	public final static GSOption OTHER_WARNINGS = createOption(OTHER_WARNINGS_ID, OTHER_WARNINGS_NAME,
			2);

	// ----------------------- Debugging options --------------------------------

	public final static String ASM_LISTING_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.asmlisting";
	/**
	 * In this Java literal the backslashes only escape the double quotes, so the label reads
	 * -Wa,-adhlns="$@.lst" with plain quotes and a literal $@.
	 */
	public final static String ASM_LISTING_NAME = "Generate assembler listing (-Wa,-adhlns=\"$@.lst\")";
	public final static GSOption ASM_LISTING = createOption(ASM_LISTING_ID, ASM_LISTING_NAME,
			0);

	public final static String SAVE_TEMPS_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.savetemps";
	/**
	 * The caution note is part of the label string, so it appears wherever the label is shown.
	 */
	public final static String SAVE_TEMPS_NAME = "Save temporary files (--save-temps Use with caution!)";
	public final static GSOption SAVE_TEMPS = createOption(SAVE_TEMPS_ID, SAVE_TEMPS_NAME,
			0);

	public final static String VERBOSE_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.verbose";
	public final static String VERBOSE_NAME = "Verbose (-v)";
	public final static GSOption VERBOSE = createOption(VERBOSE_ID, VERBOSE_NAME,
			0);

	// ----------------------- Other options --------------------------------

	public final static String OTHER_ID = "com.valrevex.toolchains.riscv.option.cpp.compiler.other";
	public final static String OTHER_NAME = "Other compiler flags";

	/**
	 * OTHER uses code 2 like the other free-form entries and is the last option field, so it is
	 * initialized last when the class loads.
	 */
	public final static GSOption OTHER = createOption(OTHER_ID, OTHER_NAME,
			2);
}
