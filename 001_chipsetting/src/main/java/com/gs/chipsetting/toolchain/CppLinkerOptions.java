/*
 * Declares the C++ linker tool's options as public constants. Each option pairs a string ID with a
 * display label and a numeric kind code, wrapped in a GSOption. Every option gets the same TOOL_ID
 * and TOOL_NAME through a private createOption helper, so callers only read the static fields and
 * never build descriptors themselves. The kind code decides how GSOption classifies the value: 0
 * is a boolean, 2 a single string, 1 an enumeration, and 3 to 11 fall among the string-list codes.
 * All instances are built once during class initialization and shared by every reader.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class CppLinkerOptions {

	/**
	 * TOOL_ID and TOOL_NAME are compile-time constant strings, so createOption can read them while
	 * the option fields below are still being initialized. If either became a computed value
	 * declared after the option fields, it would still be null when the descriptors copy it.
	 */
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.cpp.linker";
	public static final String TOOL_NAME = "GS RISC-V C++ Linker";


	
	public static final String SCRIPTFILE_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile";
	public static final String SCRIPTFILE_NAME = "Script files (-T)";
	/**
	 * Kind 3 makes isStringList true, so this option holds a list of values rather than one
	 * string.
	 */
	public static final GSOption SCRIPTFILE = createOption(SCRIPTFILE_ID,SCRIPTFILE_NAME, 3);

	public static final String NOSTART_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.nostart";
	public static final String NOSTART_NAME = "Do not use standard start files (-nostartfiles)";
	/**
	 * Kind 0 is the only code isBoolean accepts; this flag and the other on/off switches below all
	 * use it.
	 */
	public static final GSOption NOSTART = createOption(NOSTART_ID,NOSTART_NAME, 0);

	public static final String NODEFLIBS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.nodeflibs";
	public static final String NODEFLIBS_NAME = "Do not use default libraries (-nodefaultlibs)";
	public static final GSOption NODEFLIBS = createOption(NODEFLIBS_ID,NODEFLIBS_NAME, 0);

	public static final String NOSTDLIBS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.nostdlibs";
	public static final String NOSTDLIBS_NAME = "No startup or default libs (-nostdlib)";
	public static final GSOption NOSTDLIBS = createOption(NOSTDLIBS_ID,NOSTDLIBS_NAME, 0);

	public static final String GCSECTIONS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.gcsections";
	public static final String GCSECTIONS_NAME = "Remove unused sections (-Xlinker --gc-sections)";
	public static final GSOption GCSECTIONS = createOption(GCSECTIONS_ID,GCSECTIONS_NAME, 0);

	public static final String PRINTGCSECTIONS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.printgcsections";
	public static final String PRINTGCSECTIONS_NAME = "Print removed sections (-Xlinker --print-gc-sections)";
	public static final GSOption PRINTGCSECTIONS = createOption(PRINTGCSECTIONS_ID,PRINTGCSECTIONS_NAME, 0);

	public static final String STRIP_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.strip";
	public static final String STRIP_NAME = "Omit all symbol information (-s)";
	public static final GSOption STRIP = createOption(STRIP_ID,STRIP_NAME, 0);
	
	public static final String LIBS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.libs";
	public static final String LIBS_NAME = "Libraries (-l)";
	/**
	 * GSOption treats kind 6 exactly like 3, 7 and 9: each returns true from isStringList, and
	 * only the raw type field tells them apart.
	 */
	public static final GSOption LIBS = createOption(LIBS_ID,LIBS_NAME, 6);

	public static final String PATHS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.paths";
	public static final String PATHS_NAME = "Library search path (-L)";
	public static final GSOption PATHS = createOption(PATHS_ID,PATHS_NAME, 9);

	public static final String FLAGS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.flags";
	public static final String FLAGS_NAME = "Linker flags (-Xlinker [option])";
	public static final GSOption FLAGS = createOption(FLAGS_ID,FLAGS_NAME, 3);

	public static final String OTHEROBJS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.otherobjs";
	public static final String OTHEROBJS_NAME = "Other objects";
	public static final GSOption OTHEROBJS = createOption(OTHEROBJS_ID,OTHEROBJS_NAME, 7);

	public static final String MAPFILENAME_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.mapfilename";
	public static final String MAPFILENAME_NAME = "Generate map";
	/**
	 * Kind 2 makes isString true, so the map file name is a single free-text value, not a list.
	 */
	public static final GSOption MAPFILENAME = createOption(MAPFILENAME_ID,MAPFILENAME_NAME, 2);

	public static final String CREF_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.cref";
	public static final String CREF_NAME = "Cross reference (-Xlinker --cref)";
	public static final GSOption CREF = createOption(CREF_ID,CREF_NAME, 0);

	public static final String PRINTMAP_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.printmap";
	public static final String PRINTMAP_NAME = "Print link map (-Xlinker --print-map)";
	public static final GSOption PRINTMAP = createOption(PRINTMAP_ID,PRINTMAP_NAME, 0);

	public static final String USENEWLIBNANO_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.usenewlibnano";
	public static final String USENEWLIBNANO_NAME = "Use newlib-nano (--specs=nano.specs)";
	public static final GSOption USENEWLIBNANO = createOption(USENEWLIBNANO_ID,USENEWLIBNANO_NAME, 0);

	public static final String USEPRINTFFLOAT_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.useprintffloat";
	public static final String USEPRINTFFLOAT_NAME = "Use float with nano printf (-u _printf_float)";
	public static final GSOption USEPRINTFFLOAT = createOption(USEPRINTFFLOAT_ID,USEPRINTFFLOAT_NAME, 0);

	public static final String USESCANFFLOAT_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.usescanffloat";
	public static final String USESCANFFLOAT_NAME = "Use float with nano scanf (-u _scanf_float)";
	public static final GSOption USESCANFFLOAT = createOption(USESCANFFLOAT_ID,USESCANFFLOAT_NAME, 0);

	public static final String USENEWLIBNOSYS_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.usenewlibnosys";
	public static final String USENEWLIBNOSYS_NAME = "Do not use syscalls (--specs=nosys.specs)";
	public static final GSOption USENEWLIBNOSYS = createOption(USENEWLIBNOSYS_ID,USENEWLIBNOSYS_NAME, 0);

	public static final String VERBOSE_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.verbose";
	public static final String VERBOSE_NAME = "Verbose (-v)";
	public static final GSOption VERBOSE = createOption(VERBOSE_ID,VERBOSE_NAME, 0);

	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.other";
	public static final String OTHER_NAME = "Other linker flags";
	/**
	 * Kind 2 gives one free-text string, so any extra flags share that single value.
	 */
	public static final GSOption OTHER = createOption(OTHER_ID,OTHER_NAME, 2);

	public static final String SHARED_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.shared";
	public static final String SHARED_NAME = "Shared (-shared)";
	public static final GSOption SHARED = createOption(SHARED_ID,SHARED_NAME, 0);

	public static final String SONAME_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.soname";
	public static final String SONAME_NAME = "Shared object name (-Wl,-soname=)";
	/**
	 * SONAME, IMPLNAME and DEFNAME share kind 2, each holding one string value.
	 */
	public static final GSOption SONAME = createOption(SONAME_ID,SONAME_NAME, 2);

	public static final String IMPLNAME_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.implname";
	public static final String IMPLNAME_NAME = "Import library name (-Wl,--out-implib=)";
	public static final GSOption IMPLNAME = createOption(IMPLNAME_ID,IMPLNAME_NAME, 2);

	public static final String DEFNAME_ID = "com.valrevex.toolchains.riscv.option.cpp.linker.defname";
	public static final String DEFNAME_NAME = "DEF file name (-Wl,--output-def=)";
	public static final GSOption DEFNAME = createOption(DEFNAME_ID,DEFNAME_NAME, 2);

    /**
     * Fills in this tool's ID and name, so every descriptor in the class carries the same tool
     * identity. The type argument is passed through unchecked; a code such as 12 makes every
     * is-method of GSOption return false.
     */
    private static GSOption createOption(String optID,String optName,int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Variant for enumeration options. The GSOption constructor copies the label-to-ID map into
	 * the descriptor's own HashMap, so later changes to the argument do not reach the descriptor,
	 * and a null map fails with a NullPointerException.
	 */
	private static GSOption createOption(String optID,String optName,int type,Map<String,String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type,enumMap);
	}

}
