/*
 * Declares the listing tool's options as shared GSOption constants: ten on/off switches, each with
 * a label naming its long and short command-line flag, and one free-text string for anything else.
 * All share this tool's ID and name through createOption and are built once when the class is
 * first initialized. No option here uses a list or enumeration code, so among GSOption's checks
 * only isBoolean or isString returns true for them.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class CreateListingOptions {
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.createlisting";
	public static final String TOOL_NAME = "GS RISC-V Create Listing";

	public static final String SOURCE_ID = "com.valrevex.toolchains.riscv.option.createlisting.source";
	public static final String SOURCE_NAME = "Display source (--source|-S)";
	/**
	 * Kind 0 marks a boolean switch; the label carries both flag spellings, as in --source|-S,
	 * while the ID is a separate dotted key.
	 */
	public static final GSOption SOURCE = createOption(SOURCE_ID,SOURCE_NAME, 0);

	public static final String ALLHEADERS_ID = "com.valrevex.toolchains.riscv.option.createlisting.allheaders";
	public static final String ALLHEADERS_NAME = "Display all headers (--all-headers|-x)";
	public static final GSOption ALLHEADERS = createOption(ALLHEADERS_ID,ALLHEADERS_NAME, 0);

	public static final String DEMANGLE_ID = "com.valrevex.toolchains.riscv.option.createlisting.demangle";
	public static final String DEMANGLE_NAME = "Demangle names (--demangle|-C)";
	public static final GSOption DEMANGLE = createOption(DEMANGLE_ID,DEMANGLE_NAME, 0);

	public static final String DEBUGGING_ID = "com.valrevex.toolchains.riscv.option.createlisting.debugging";
	public static final String DEBUGGING_NAME = "Display debugging info (--debugging|-g)";
	public static final GSOption DEBUGGING = createOption(DEBUGGING_ID,DEBUGGING_NAME, 0);

	public static final String DISASSEMBLE_ID = "com.valrevex.toolchains.riscv.option.createlisting.disassemble";
	public static final String DISASSEMBLE_NAME = "Disassemble (--disassemble|-d)";
	public static final GSOption DISASSEMBLE = createOption(DISASSEMBLE_ID,DISASSEMBLE_NAME, 0);

	public static final String FILEHEADERS_ID = "com.valrevex.toolchains.riscv.option.createlisting.fileheaders";
	public static final String FILEHEADERS_NAME = "Display file headers (--file-headers|-f)";
	public static final GSOption FILEHEADERS = createOption(FILEHEADERS_ID,FILEHEADERS_NAME, 0);

	public static final String LINENUMBERS_ID = "com.valrevex.toolchains.riscv.option.createlisting.linenumbers";
	public static final String LINENUMBERS_NAME = "Display line numbers (--line-numbers|-l)";
	public static final GSOption LINENUMBERS = createOption(LINENUMBERS_ID,LINENUMBERS_NAME, 0);

	public static final String RELOC_ID = "com.valrevex.toolchains.riscv.option.createlisting.reloc";
	public static final String RELOC_NAME = "Display relocation info (--reloc|-r)";
	public static final GSOption RELOC = createOption(RELOC_ID,RELOC_NAME, 0);

	public static final String SYMBOLS_ID = "com.valrevex.toolchains.riscv.option.createlisting.symbols";
	public static final String SYMBOLS_NAME = "Display symbols (--syms|-t)";
	public static final GSOption SYMBOLS = createOption(SYMBOLS_ID,SYMBOLS_NAME, 0);

	public static final String WIDE_ID = "com.valrevex.toolchains.riscv.option.createlisting.wide";
	public static final String WIDE_NAME = "Wide lines (--wide|-w)";
	public static final GSOption WIDE = createOption(WIDE_ID,WIDE_NAME, 0);

	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.createlisting.other";
	public static final String OTHER_NAME = "Other flags";
	/**
	 * Kind 2 makes isString true; any flags not covered by the switches above go into this one
	 * string.
	 */
	public static final GSOption OTHER = createOption(OTHER_ID,OTHER_NAME, 2);

    /**
     * Passes this class's TOOL_ID and TOOL_NAME along with the given ID, label and kind, so every
     * descriptor here reports the same tool.
     */
    private static GSOption createOption(String optID,String optName,int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * Enumeration variant: the map of labels to IDs is copied into the new descriptor, so the
	 * caller's map may be immutable, such as one built with Map.of.
	 */
	private static GSOption createOption(String optID,String optName,int type,Map<String,String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type,enumMap);
	}
}
