/*
 * Catalogs the options of one linker tool as public constants, each an ID string, a display label
 * and a GSOption built from the two. Every GSOption is made through the three-argument
 * createOption, which fills in TOOL_ID and TOOL_NAME. So all options here share one owning tool
 * and differ only in ID, label and a numeric type code. The fields are set in declaration order
 * during class initialization. TOOL_ID and TOOL_NAME are constants set from literals, so their
 * values are already fixed when the first createOption call reads them. The class holds no
 * instance state; callers use its static constants directly.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class CLinkerOptions {
	
	//tool id
	public static final String TOOL_ID   = "com.valrevex.toolchains.riscv.tool.c.linker";
	public static final String TOOL_NAME = "GS RISC-V C Linker";
	
	// option types: 0 boolean, 2 string, 3 string list, 6 libraries, 7 objects, 9 library paths
	public static final String SCRIPTFILE_ID   = "com.valrevex.toolchains.riscv.option.c.linker.scriptfile";
	public static final String SCRIPTFILE_NAME = "Script files (-T)";
	/**
	 * Type 3 makes this a list of strings, so several script files can be held at once; FLAGS uses
	 * the same code.
	 */
	public static final GSOption SCRIPTFILE = createOption(SCRIPTFILE_ID, SCRIPTFILE_NAME, 3);
	
	public static final String NOSTART_ID   = "com.valrevex.toolchains.riscv.option.c.linker.nostart";
	public static final String NOSTART_NAME = "Do not use standard start files (-nostartfiles)";
	/**
	 * Type 0 marks an on/off option; the label carries the single flag it is shown with.
	 */
	public static final GSOption NOSTART = createOption(NOSTART_ID, NOSTART_NAME, 0);
	
	public static final String NODEFLIBS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.nodeflibs";
	public static final String NODEFLIBS_NAME = "Do not use default libraries (-nodefaultlibs)";
	public static final GSOption NODEFLIBS = createOption(NODEFLIBS_ID, NODEFLIBS_NAME, 0);
	
	public static final String NOSTDLIBS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.nostdlibs";
	public static final String NOSTDLIBS_NAME = "No startup or default libs (-nostdlib)";
	public static final GSOption NOSTDLIBS = createOption(NOSTDLIBS_ID, NOSTDLIBS_NAME, 0);
	
	public static final String GCSECTIONS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.gcsections";
	public static final String GCSECTIONS_NAME = "Remove unused sections (-Xlinker --gc-sections)";
	/**
	 * GCSECTIONS and PRINTGCSECTIONS are separate booleans, so either can be set without the
	 * other.
	 */
	public static final GSOption GCSECTIONS = createOption(GCSECTIONS_ID, GCSECTIONS_NAME, 0);
	
	public static final String PRINTGCSECTIONS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.printgcsections";
	public static final String PRINTGCSECTIONS_NAME = "Print removed sections (-Xlinker --print-gc-sections)";
	public static final GSOption PRINTGCSECTIONS = createOption(PRINTGCSECTIONS_ID, PRINTGCSECTIONS_NAME, 0);
	
	public static final String STRIP_ID   = "com.valrevex.toolchains.riscv.option.c.linker.strip";
	public static final String STRIP_NAME = "Omit all symbol information (-s)";
	public static final GSOption STRIP = createOption(STRIP_ID, STRIP_NAME, 0);
	
	public static final String LIBS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.libs";
	public static final String LIBS_NAME = "Libraries (-l)";
	/**
	 * Uses its own type code 6 instead of the generic list code 3, just as OTHEROBJS uses 7 and
	 * PATHS uses 9.
	 */
	public static final GSOption LIBS = createOption(LIBS_ID, LIBS_NAME, 6);
	
	public static final String PATHS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.paths";
	public static final String PATHS_NAME = "Library search path (-L)";
	public static final GSOption PATHS = createOption(PATHS_ID, PATHS_NAME, 9);
	
	public static final String FLAGS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.flags";
	public static final String FLAGS_NAME = "Linker flags (-Xlinker [option])";
	public static final GSOption FLAGS = createOption(FLAGS_ID, FLAGS_NAME, 3);
	
	public static final String OTHEROBJS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.otherobjs";
	public static final String OTHEROBJS_NAME = "Other objects";
	public static final GSOption OTHEROBJS = createOption(OTHEROBJS_ID, OTHEROBJS_NAME, 7);
	
	public static final String MAPFILENAME_ID   = "com.valrevex.toolchains.riscv.option.c.linker.mapfilename";
	public static final String MAPFILENAME_NAME = "Generate map";
	/**
	 * Type 2 holds one string, here the map file name, not a boolean, even though the label reads
	 * like a switch.
	 */
	public static final GSOption MAPFILENAME = createOption(MAPFILENAME_ID, MAPFILENAME_NAME, 2);
	
	public static final String CREF_ID   = "com.valrevex.toolchains.riscv.option.c.linker.cref";
	public static final String CREF_NAME = "Cross reference (-Xlinker --cref)";
	public static final GSOption CREF = createOption(CREF_ID, CREF_NAME, 0);
	
	public static final String PRINTMAP_ID   = "com.valrevex.toolchains.riscv.option.c.linker.printmap";
	public static final String PRINTMAP_NAME = "Print link map (-Xlinker --print-map)";
	public static final GSOption PRINTMAP = createOption(PRINTMAP_ID, PRINTMAP_NAME, 0);
	
	public static final String USENEWLIBNANO_ID   = "com.valrevex.toolchains.riscv.option.c.linker.usenewlibnano";
	public static final String USENEWLIBNANO_NAME = "Use newlib-nano (--specs=nano.specs)";
	public static final GSOption USENEWLIBNANO = createOption(USENEWLIBNANO_ID, USENEWLIBNANO_NAME, 0);
	
	public static final String USEPRINTFFLOAT_ID   = "com.valrevex.toolchains.riscv.option.c.linker.useprintffloat";
	public static final String USEPRINTFFLOAT_NAME = "Use float with nano printf (-u _printf_float)";
	/**
	 * USEPRINTFFLOAT and USESCANFFLOAT are independent booleans; nothing in this class ties them
	 * to USENEWLIBNANO, although their labels refer to nano.
	 */
	public static final GSOption USEPRINTFFLOAT = createOption(USEPRINTFFLOAT_ID, USEPRINTFFLOAT_NAME, 0);
	
	public static final String USESCANFFLOAT_ID   = "com.valrevex.toolchains.riscv.option.c.linker.usescanffloat";
	public static final String USESCANFFLOAT_NAME = "Use float with nano scanf (-u _scanf_float)";
	public static final GSOption USESCANFFLOAT = createOption(USESCANFFLOAT_ID, USESCANFFLOAT_NAME, 0);
	
	public static final String USENEWLIBNOSYS_ID   = "com.valrevex.toolchains.riscv.option.c.linker.usenewlibnosys";
	public static final String USENEWLIBNOSYS_NAME = "Do not use syscalls (--specs=nosys.specs)";
	public static final GSOption USENEWLIBNOSYS = createOption(USENEWLIBNOSYS_ID, USENEWLIBNOSYS_NAME, 0);
	
	public static final String VERBOSE_ID   = "com.valrevex.toolchains.riscv.option.c.linker.verbose";
	public static final String VERBOSE_NAME = "Verbose (-v)";
	public static final GSOption VERBOSE = createOption(VERBOSE_ID, VERBOSE_NAME, 0);
	
	public static final String OTHER_ID   = "com.valrevex.toolchains.riscv.option.c.linker.other";
	public static final String OTHER_NAME = "Other linker flags";
	/**
	 * A single free-form string of type 2, unlike FLAGS, which is a list of type 3.
	 */
	public static final GSOption OTHER = createOption(OTHER_ID, OTHER_NAME, 2);
	
	
	/**
	 * SHARED is an on/off switch, while SONAME, IMPLNAME and DEFNAME below each hold one string
	 * name of type 2.
	 */
	public static final String SHARED_ID   = "com.valrevex.toolchains.riscv.option.c.linker.shared"; 		//--shared
	public static final String SHARED_NAME = "Shared (-shared)";
	public static final GSOption SHARED = createOption(SHARED_ID, SHARED_NAME, 0);
	
	public static final String SONAME_ID   = "com.valrevex.toolchains.riscv.option.c.linker.soname"; 		//-Wl,-soname=
	public static final String SONAME_NAME = "Shared object name (-Wl,-soname=)";
	public static final GSOption SONAME = createOption(SONAME_ID, SONAME_NAME, 2);

	public static final String IMPLNAME_ID   = "com.valrevex.toolchains.riscv.option.c.linker.implname";	//-Wl,--out-implib=
	public static final String IMPLNAME_NAME = "Import library name (-Wl,--out-implib=)";
	public static final GSOption IMPLNAME = createOption(IMPLNAME_ID, IMPLNAME_NAME, 2);
	
	public static final String DEFNAME_ID   = "com.valrevex.toolchains.riscv.option.c.linker.defname";		//-Wl,--output-def=
	public static final String DEFNAME_NAME = "DEF file name (-Wl,--output-def=)";
	public static final GSOption DEFNAME = createOption(DEFNAME_ID, DEFNAME_NAME, 2);
	
	/**
	 * Builds every option in this class. The tool ID and name come from the class constants, so
	 * each call passes only the option-specific parts. For example, createOption(STRIP_ID,
	 * STRIP_NAME, 0) yields a GSOption from TOOL_ID, TOOL_NAME, STRIP_ID, STRIP_NAME and type 0.
	 */
	private static GSOption createOption(final String optID, final String optName, final int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Works like the three-argument form, filling in the tool ID and name the same way. It also
	 * forwards a map from String to String to the six-argument GSOption constructor.
	 */
	private static GSOption createOption(final String optID, final String optName, final int type, final Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type, enumMap);
	}	
}
