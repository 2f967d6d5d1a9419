/*
 * Checks the chip configuration loaded at startup. Each early-startup extension contributed by the
 * debug UI plugin is run by hand, then the chip list and the global command list are read from the
 * ConfigParser singleton.
 */
package com.gs.debug.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.junit.jupiter.api.Test;

import com.gs.debug.ui.config.Chip;
import com.gs.debug.ui.config.ConfigParser;
import com.gs.host.Host;

/** D2, D4: the chips file as parsed, and the startup hook that parses it. */
class ConfigTest {

	@Test
	void startupHookParsesTheChipsFile() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup")) {
			// earlyStartup is called directly for each matching entry, so the parser is filled
			// before the singleton is read.
			if (element.getContributor().getName().equals("com.gs.debug.ui")) {
				((IStartup) element.createExecutableExtension("class")).earlyStartup();
			}
		}
		List<Chip> chips = ConfigParser.getInstance().getChipConfig().getChipList();
		assertEquals(List.of("GS32F0039A", "GS32F379DHA"), chips.stream().map(Chip::getName).toList());
		// The second option of the second chip.
		assertEquals("chain", chips.get(1).getOptions().get(1).getName());
		// The placeholders ${port} and ${tclport} stay unresolved in the parsed list.
		assertEquals(List.of("-c \"gdb_port ${port}\"", "-c \"tcl_port ${tclport}\"", "-c \"init\""),
				ConfigParser.getInstance().getChipConfig().getGlobalCommandList());
	}
}
