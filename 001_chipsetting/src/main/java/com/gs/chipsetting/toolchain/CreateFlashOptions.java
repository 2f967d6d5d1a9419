/*
 * Declares the flash-image tool's options as shared GSOption constants: an output-format choice,
 * two fixed section switches, a list of extra sections and a free-text flag string. Each goes
 * through createOption, which attaches this tool's ID and name.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class CreateFlashOptions {
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.createflash";
	public static final String TOOL_NAME = "GS RISC-V Create Flash Image";

	public static final String CHOICE_ID = "com.valrevex.toolchains.riscv.option.createflash.choice";
	public static final String CHOICE_NAME = "Output file format (-O)";
	/**
	 * Kind 1 makes isEUNM true; the map keys are the labels shown for each choice and the values
	 * are the IDs stored for them. Map.of rejects duplicate keys and nulls when the class
	 * initializes. Its entries are copied into a HashMap, so no choice order is kept.
	 */
	public static final GSOption CHOICE = createOption(CHOICE_ID,CHOICE_NAME, 1,Map.of(
			"Intel HEX", "com.valrevex.toolchains.riscv.option.createflash.choice.ihex",
			"Raw binary", "com.valrevex.toolchains.riscv.option.createflash.choice.binary",
			"Motorola S-record", "com.valrevex.toolchains.riscv.option.createflash.choice.srec",
			"Motorola S-record (symbols)", "com.valrevex.toolchains.riscv.option.createflash.choice.symbolsrec"
	));

	public static final String TEXTSECTION_ID = "com.valrevex.toolchains.riscv.option.createflash.textsection";
	public static final String TEXTSECTION_NAME = "Section: -j .text";
	public static final GSOption TEXTSECTION = createOption(TEXTSECTION_ID,TEXTSECTION_NAME, 0);

	public static final String DATASECTION_ID = "com.valrevex.toolchains.riscv.option.createflash.datasection";
	public static final String DATASECTION_NAME = "Section: -j .data";
	public static final GSOption DATASECTION = createOption(DATASECTION_ID,DATASECTION_NAME, 0);
	
	public static final String OTHERSECTION_ID = "com.valrevex.toolchains.riscv.option.createflash.othersection";
	public static final String OTHERSECTION_NAME = "Other sections (-j)";
	/**
	 * Kind 3 lets several section names be listed beside the fixed .text and .data switches above.
	 */
	public static final GSOption OTHERSECTION = createOption(OTHERSECTION_ID,OTHERSECTION_NAME, 3);

	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.createflash.other";
	public static final String OTHER_NAME = "Other flags";
	public static final GSOption OTHER = createOption(OTHER_ID,OTHER_NAME, 2);


    private static GSOption createOption(String optID,String optName,int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	/**
	 * The map is copied with putAll, so passing null fails with a NullPointerException.
	 */
	private static GSOption createOption(String optID,String optName,int type,Map<String,String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type,enumMap);
	}
}
