/*
 * Checks that CommandTextRenderer turns a GraphicConfig into OpenOCD command text, that
 * GraphicOptionsParser reads the same fields back, and that strip keeps only the options that are
 * not graphic settings. The second test checks that decoding starts from a base config's values
 * without changing the base, and that setting names match whole.
 */
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** E3: the graphic options go to the command text and come back from it. */
class GraphicOptionsTest {

	@Test
	void encodeDecodeAndStripRoundTrip() {
		GraphicConfig cfg = new GraphicConfig();
		cfg.chip = "GS32F0049";
		// Only the leading digit of the mode text reaches the command, as gs32_cfg_mode 2, and
		// isAttach is read back from it.
		cfg.debugMode = "2 - Attach";
		cfg.transport = "cjtag";
		cfg.tckFreq = "4000";
		cfg.gdbPort = "3333";
		cfg.telnetPort = "4444";
		cfg.verbose = true;
		cfg.cleaned = "-c \"init\"";
		cfg.cfgFile = "-f target/gs32f0049.cfg";

		String text = CommandTextRenderer.encode(cfg);
		assertEquals("-c \"set dsp_gport 3333\" -c \"set gs32_telnet_port 4444\" -c \"set gs32_model GS32F0049\""
				+ " -c \"set gs32_cfg_mode 2\" -c \"set cJTAG 1\" -c \"set gs32_adapter_speed 4000\" -d"
				+ " -c \"init\" -f target/gs32f0049.cfg", text);

		GraphicConfig back = GraphicOptionsParser.decode(text, null);
		assertEquals("GS32F0049", back.chip);
		assertTrue(back.isAttach());
		assertEquals("cjtag", back.transport);
		assertEquals("4000", back.tckFreq);
		assertEquals("3333", back.gdbPort);
		assertEquals("4444", back.telnetPort);
		assertTrue(back.verbose);
		// The decoded cfg file keeps only the file name, with the -f and the directory dropped.
		assertEquals("gs32f0049.cfg", back.textCfgFile);

		assertEquals("-c \"init\"", GraphicOptionsParser.strip(text));
	}

	@Test
	void decodeKeepsBaseValuesAndMatchesWholeKeys() {
		GraphicConfig base = new GraphicConfig();
		base.tckFreq = "1000";
		base.cpu2Port = "3334";
		// dsp_gport1 must fill cpu2Port and not gdbPort, and a cJTAG value of 7 leaves the
		// transport empty, so both keys and values are matched exactly.
		GraphicConfig cfg = GraphicOptionsParser.decode("-c \"set dsp_gport1 5555\" -c \"set cJTAG 7\"", base);
		assertEquals("1000", cfg.tckFreq);
		assertEquals("5555", cfg.cpu2Port);
		assertEquals("", cfg.gdbPort);
		assertEquals("", cfg.transport);
		assertEquals("1000", base.tckFreq);
		// Unknown set commands survive strip, while recognised ones are removed.
		assertEquals("-c \"set unknown 1\"", GraphicOptionsParser.strip("-c \"set unknown 1\" -c \"set dsp_gport1 5555\""));
	}
}
