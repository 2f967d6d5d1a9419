/*
 * Declares the create-ASM tool's single option, a free-text flag string of kind 2, as a shared
 * GSOption constant tagged with this tool's ID and name.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class CreateASMOptions {
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.createasm";
	public static final String TOOL_NAME = "GS RISC-V Create ASM";

	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.createasm.other";
	public static final String OTHER_NAME = "ASM flags";
	public static final GSOption OTHER = createOption(OTHER_ID,OTHER_NAME, 2);

	
    /**
     * Both helpers stamp TOOL_ID and TOOL_NAME onto the descriptor; the map variant also copies
     * the labels of an enumeration option.
     */
    private static GSOption createOption(String optID,String optName,int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	private static GSOption createOption(String optID,String optName,int type,Map<String,String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type,enumMap);
	}
}
