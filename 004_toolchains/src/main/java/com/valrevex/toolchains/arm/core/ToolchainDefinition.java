/*
 * Holds the single Arm tool-chain entry. It reuses the RISC-V class's fields and command getters,
 * so only the id, name and prefix differ from the RISC-V entry.
 */
package com.valrevex.toolchains.arm.core;

/**
 * The GS Arm tool chains known to this plug-in: the values the tool-chain options
 * (com.valrevex.arm.option.toolchain.* and .command.*) of plugin.xml take by default. The commands
 * are those of the RISC-V tool chains.
 */
public class ToolchainDefinition extends com.valrevex.toolchains.riscv.core.ToolchainDefinition {

	/**
	 * getToolchain hides the superclass's static method, so the class named in the call decides
	 * which table is read.
	 */
	private static final ToolchainDefinition[] TOOLCHAINS = {
			new ToolchainDefinition("gs.arm.gcc", "GS Arm GCC", "gs-arm-elf-", "")
	};

	private ToolchainDefinition(String id, String name, String prefix, String suffix) {
		super(id, name, prefix, suffix);
	}

	/**
	 * Index 0 is the default tool chain. An index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ToolchainDefinition getToolchain(int index) {
		return TOOLCHAINS[index];
	}
}
