/*
 * Checks ChipModelProvider.configFile on one chip: a core name and a single-CPU name pick
 * different cfg files, and an unknown chip gives an empty string.
 */
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.gs.host.Host;

/** E2: a chip and core give the cfg argument, the wrapper cfg resolved in the install's openocd scripts. */
class ChipModelProviderTest {

	@Test
	void dualCoreChipAndCoreGiveTheResolvedCfg() throws Exception {
		// The platform is started first, on a workspace under target and the install folder in the
		// stubs directory.
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		ChipModelProvider provider = new ChipModelProvider();
		assertEquals("-f \"gs32f3xxa_dualcore.cfg\"", provider.configFile("GS32F377DA", "Core1"));
		assertEquals("-f \"gs32f3xxa_singlecore.cfg\"", provider.configFile("GS32F377DA", "SingleCPU2"));
		assertEquals("", provider.configFile("NOSUCHCHIP", "Core0"));
	}
}
