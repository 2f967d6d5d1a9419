package com.gs.chipsetting.toolchain;

import java.util.Map;

/**
 * Every option here goes through createOption, so it carries this tool's TOOL_ID and TOOL_NAME.
 */
public class ArchiverOptions {
	
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.archiver";
	public static final String TOOL_NAME = "GS RISC-V Archiver";
	
	/**
	 * Unlike TOOL_ID, this ID has no com.valrevex prefix, so keep it as spelled rather than building
	 * it from TOOL_ID.
	 */
	public static final String FLAGS_ID = "gnu.both.lib.option.flags";
	public static final String FLAGS_NAME = "Archiver flags";
	public static final GSOption FLAGS = createOption(
			FLAGS_ID,
			FLAGS_NAME,
			2);

	private static GSOption createOption(String optID, String optName,
			int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	private static GSOption createOption(String optID, String optName,
			int type, Map<String, String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type, enumMap);
	}

}
