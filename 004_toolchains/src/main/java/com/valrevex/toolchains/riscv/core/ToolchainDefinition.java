/*
 * Describes each tool chain by id, display name, and the prefix and suffix placed around tool
 * names, kept in a static table that is read by index. The command getters return bare tool names,
 * the same for every entry and for the Arm subclass, which builds its own table through the
 * protected constructor.
 */
package com.valrevex.toolchains.riscv.core;

/**
 * The GS RISC-V tool chains known to this plug-in: the values the tool-chain options
 * (com.valrevex.toolchains.riscv.option.toolchain.* and .command.*) of plugin.xml take by default.
 */
public class ToolchainDefinition {

	private static final ToolchainDefinition[] TOOLCHAINS = {
			new ToolchainDefinition("gs.riscv.gcc", "GS RISC-V GCC", "gs-riscv-elf-", "")
	};

	private final String id;
	private final String name;
	private final String prefix;
	private final String suffix;

	/**
	 * Each field is set once here and never changed, so an entry stays fixed for the life of the
	 * table.
	 */
	protected ToolchainDefinition(String id, String name, String prefix, String suffix) {
		this.id = id;
		this.name = name;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	/**
	 * Index 0 is the default tool chain. An index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ToolchainDefinition getToolchain(int index) {
		return TOOLCHAINS[index];
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Only the bare name is returned; neither the prefix nor the suffix is added here. Example:
	 * the RISC-V entry has prefix gs-riscv-elf- and an empty suffix, and still gives plain gcc.
	 */
	public String getCmdC() {
		return "gcc";
	}

	public String getCmdCpp() {
		return "g++";
	}

	public String getCmdAr() {
		return "ar";
	}

	public String getCmdObjcopy() {
		return "objcopy";
	}

	public String getCmdObjdump() {
		return "objdump";
	}

	public String getCmdSize() {
		return "size";
	}

	public String getCmdMake() {
		return "make";
	}

	public String getCmdRm() {
		return "rm";
	}
}
