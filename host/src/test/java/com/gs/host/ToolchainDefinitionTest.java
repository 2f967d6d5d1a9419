/*
 * Loads plugin.xml from the jar that holds ToolchainDefinition and indexes every element by its
 * id. It checks that each GSOption constant of the listed option classes names an option of the
 * right value type and label in the right tool, with matching enumeration names. It then checks
 * the project types, configurations and options looked up by id for both tool chain prefixes.
 * Finally it checks that the getters of each ToolchainDefinition's first tool chain equal the
 * string defaults in plugin.xml.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.gs.chipsetting.toolchain.GSOption;

/**
 * T3: the tool chains of 004's plugin.xml hold every tool and option the code names, with the
 * value type, label and enumeration it expects, and ToolchainDefinition agrees with their defaults.
 */
class ToolchainDefinitionTest {

	/**
	 * Indexed by a GSOption type code: 0 is "boolean" and 1 is "enumerated"; negative codes are
	 * handled by type().
	 */
	private static final String[] TYPES = { "boolean", "enumerated", "string", "stringList", "includePath",
			"definedSymbols", "libs", "userObjs", "includeFiles", "libPaths", "libFiles", "symbolFiles", "tree" };

	/** Element by id, for every element of plugin.xml that has one. */
	private final Map<String, Element> byId = new HashMap<>();

	@Test
	void pluginXmlHoldsWhatTheCodeNames() throws Exception {
		URL jar = com.valrevex.toolchains.riscv.core.ToolchainDefinition.class.getProtectionDomain().getCodeSource()
				.getLocation();
		// A null parent means only that jar is searched, so no other plugin.xml on the class path
		// can answer.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar }, null);
				InputStream in = loader.getResourceAsStream("plugin.xml")) {
			// "*" returns every element in document order; a later element with the same id
			// replaces an earlier one in byId.
			NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (!e.getAttribute("id").isEmpty()) byId.put(e.getAttribute("id"), e);
			}
		}

		// 001: every option of the *Options classes, in the tool (or tool chain) its class names.
		for (String cls : List.of("ToolChainOptions", "AssemblerOptions", "CCompilerOptions", "CppCompilerOptions",
				"CLinkerOptions", "CppLinkerOptions", "ArchiverOptions", "CreateASMOptions", "CreateFlashOptions",
				"CreateListingOptions", "PrintSizeOptions")) {
			for (Field f : Class.forName("com.gs.chipsetting.toolchain." + cls).getFields()) {
				// Only GSOption fields are checked; f.get(null) reads them as static fields.
				if (f.getType() != GSOption.class) continue;
				GSOption o = (GSOption) f.get(null);
				Element opt = option(o.optionID, type(o.type));
				assertEquals(o.optionName, opt.getAttribute("name"), o.optionID);
				// The option must sit directly in the top tool of its superClass chain, whose name
				// must match toolName.
				Element holder = base(byId.get(o.toolID));
				assertEquals(holder, opt.getParentNode(), o.optionID);
				assertEquals(o.toolName, holder.getAttribute("name"), o.toolID);
				// Each enumeration name in eunmMap must be the name attribute of the element whose
				// id it maps to.
				for (Map.Entry<String, String> v : o.eunmMap.entrySet())
					assertEquals(v.getKey(), byId.get(v.getValue()).getAttribute("name"), v.getValue());
			}
		}

		// 003: project types, configurations, tools and the options it reads by id.
		for (String p : List.of("com.valrevex.toolchains.riscv", "com.valrevex.arm")) {
			assertEquals("projectType", byId.get(p + ".target.elf").getTagName());
			assertEquals("configuration", byId.get(p + ".config.elf.debug.flash").getTagName());
			assertEquals("configuration", byId.get(p + ".config.elf.debug.ram").getTagName());
			assertEquals("inputType", byId.get(p + ".tool.c.compiler.input").getTagName());
			for (String t : List.of("createflash", "createlisting", "printsize", "createasm"))
				option(p + ".option.addtools." + t, "boolean");
		}
		for (String id : List.of("optimization.level", "debugging.level", "architecture", "arm.target.architecture",
				"arm.target.fpu.abi"))
			option("com.valrevex.arm.option." + id, "enumerated");
		for (String id : List.of("optimization.other", "debugging.other", "assembler.other", "c.compiler.other",
				"c.linker.other"))
			option("com.valrevex.arm.option." + id, "string");
		assertEquals("GS Arm C Linker", base(byId.get("com.valrevex.arm.tool.c.linker")).getAttribute("name"));
		assertEquals("com.valrevex.toolchains.makefile.linkorder.GSObjFileLinkOrderEditor",
				option("com.valrevex.tool.option.base.linker.objfile.linkOrderEnabled", "boolean").getAttribute("fieldEditor"));
		option("com.valrevex.tool.option.base.linker.objfile.linkOrder", "stringList");

		// ToolchainDefinition: the defaults of the tool-chain options, in a tool chain named as 003 expects.
		com.valrevex.toolchains.riscv.core.ToolchainDefinition rv = com.valrevex.toolchains.riscv.core.ToolchainDefinition
				.getToolchain(0);
		// Values must follow the order of ids in assertDefaults: id, name, prefix, suffix, then
		// the commands.
		assertDefaults("com.valrevex.toolchains.riscv", "RISC-V", rv.getId(), rv.getName(), rv.getPrefix(), rv.getSuffix(),
				rv.getCmdC(), rv.getCmdCpp(), rv.getCmdAr(), rv.getCmdObjcopy(), rv.getCmdObjdump(), rv.getCmdSize(),
				rv.getCmdMake(), rv.getCmdRm());
		com.valrevex.toolchains.arm.core.ToolchainDefinition arm = com.valrevex.toolchains.arm.core.ToolchainDefinition
				.getToolchain(0);
		assertDefaults("com.valrevex.arm", "Arm", arm.getId(), arm.getName(), arm.getPrefix(), arm.getSuffix(),
				arm.getCmdC(), arm.getCmdCpp(), arm.getCmdAr(), arm.getCmdObjcopy(), arm.getCmdObjdump(),
				arm.getCmdSize(), arm.getCmdMake(), arm.getCmdRm());
	}

	private void assertDefaults(String prefix, String family, String... values) {
		String[] ids = { "toolchain.id", "toolchain.name", "command.prefix", "command.suffix", "command.c", "command.cpp",
				"command.ar", "command.objcopy", "command.objdump", "command.size", "command.make", "command.rm" };
		// Every default is looked up on the top element of the flash tool chain's superClass
		// chain.
		Element toolChain = base(byId.get(prefix + ".toolchain.elf.flash"));
		for (int i = 0; i < ids.length; i++) {
			Element opt = option(prefix + ".option." + ids[i], "string");
			assertEquals(toolChain, opt.getParentNode(), ids[i]);
			assertEquals(values[i], opt.getAttribute("defaultValue"), ids[i]);
		}
		String name = toolChain.getAttribute("name");
		// The name default, values[1], must also be the tool chain's own name, containing both the
		// family and GS.
		assertTrue(name.contains("GS") && name.contains(family), name);
		assertEquals(name, values[1]);
	}

	/** The option of this id, checked to have this value type. */
	private Element option(String id, String valueType) {
		Element opt = byId.get(id);
		assertNotNull(opt, id);
		assertEquals("option", opt.getTagName(), id);
		assertEquals(valueType, opt.getAttribute("valueType"), id);
		return opt;
	}

	/** Follows superClass up to the top-level tool or tool chain that declares the options. */
	private Element base(Element e) {
		assertNotNull(e);
		while (!e.getAttribute("superClass").isEmpty()) e = byId.get(e.getAttribute("superClass"));
		return e;
	}

	private static String type(int code) {
		// Code 1 gives "enumerated"; code -3 takes "stringList" and gives "undefStringList".
		return code >= 0 ? TYPES[code] : "undef" + Character.toUpperCase(TYPES[-code].charAt(0)) + TYPES[-code].substring(1);
	}
}
