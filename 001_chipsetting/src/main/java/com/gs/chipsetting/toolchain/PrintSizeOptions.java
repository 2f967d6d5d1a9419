/*
 * Declares the size-report tool's options as shared GSOption constants: a two-way format choice,
 * two on/off switches and a free-text flag string, all tagged with this tool's ID and name by
 * createOption.
 */
package com.gs.chipsetting.toolchain;

import java.util.Map;

public class PrintSizeOptions {
	public static final String TOOL_ID = "com.valrevex.toolchains.riscv.tool.printsize";
	public static final String TOOL_NAME = "GS RISC-V Print Size";

	public static final String FORMAT_ID = "com.valrevex.toolchains.riscv.option.printsize.format";
	public static final String FORMAT_NAME = "Size format";
	/**
	 * Kind 1 makes isEUNM true; each key is a shown label and each value the ID of that choice,
	 * copied into the descriptor's HashMap.
	 */
	public static final GSOption FORMAT = createOption(FORMAT_ID,FORMAT_NAME, 1,Map.of(
			"Berkeley", "com.valrevex.toolchains.riscv.option.printsize.format.berkeley",
			"SysV", "com.valrevex.toolchains.riscv.option.printsize.format.sysv"
	));

	public static final String HEX_ID = "com.valrevex.toolchains.riscv.option.printsize.hex";
	public static final String HEX_NAME = "Hex";
	public static final GSOption HEX = createOption(HEX_ID,HEX_NAME, 0);

	public static final String TOTALS_ID = "com.valrevex.toolchains.riscv.option.printsize.totals";
	public static final String TOTALS_NAME = "Show totals";
	public static final GSOption TOTALS = createOption(TOTALS_ID,TOTALS_NAME, 0);


	public static final String OTHER_ID = "com.valrevex.toolchains.riscv.option.printsize.other";
	public static final String OTHER_NAME = "Other flags";
	/**
	 * Kind 2 holds any extra flags as one string.
	 */
	public static final GSOption OTHER = createOption(OTHER_ID,OTHER_NAME, 2);

	
    /**
     * Used by every field above except FORMAT, which goes through the map variant.
     */
    private static GSOption createOption(String optID,String optName,int type) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type);
	}

	private static GSOption createOption(String optID,String optName,int type,Map<String,String> enumMap) {
		return new GSOption(TOOL_ID, TOOL_NAME, optID, optName, type,enumMap);
	}
}
