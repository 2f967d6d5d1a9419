/*
 * Tests the OpenOCD launch tabs by building them in an unopened shell, feeding them launch
 * configuration working copies, and checking the attributes written back. pick clicks through the
 * control tree as a user would, so the tabs' listeners run before performApply. Each test makes
 * its own working copy. The platform and shell are shared through start.
 */
package com.gs.debug.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.ui.TabMain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gs.host.Host;

/** D1, D3, E1: the OpenOCD launch tabs over the stand-in installation's config files. */
class LaunchTabsTest {

	/**
	 * Attribute key of the other config options text, which the debugger tab builds from the
	 * chip's commands.
	 */
	private static final String OTHER = "ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther";

	private static Shell shell;

	@BeforeAll
	static void start() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		// The shell is never opened; the tabs only need it as the parent of their controls.
		shell = new Shell(Display.getDefault());
	}

	private static ILaunchConfigurationWorkingCopy newConfig(String name) throws Exception {
		// A null container makes a local working copy, and these tests never save it.
		return DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("ilg.gnumcueclipse.debug.gdbjtag.openocd.launchConfigurationType")
				.newInstance(null, name);
	}

	/** Picks the combo item or the radio button with this text, as a click would. */
	private static boolean pick(Control control, String text) {
		// The search is depth first in child order. It stops at the first combo listing the text,
		// or the first button with that text, and returns true so later matches are left alone.
		if (control instanceof Combo combo && combo.indexOf(text) >= 0) {
			combo.select(combo.indexOf(text));
			combo.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Button button && text.equals(button.getText())) {
			// setSelection raises no event, so Selection is fired for the tab's listeners.
			button.setSelection(true);
			button.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				if (pick(child, text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void debuggerTabSavesChipOptionCommandsUnderServerOther() throws Exception {
		// The debugger tab is given a startup tab to work with.
		TabDebugger tab = new TabDebugger(new TabStartup());
		tab.createControl(shell);
		ILaunchConfigurationWorkingCopy wc = newConfig("d1");
		tab.setDefaults(wc);
		// Defaults are written first and then read into the widgets, as the launch dialog does.
		tab.initializeFrom(wc);
		// With &&, chain is picked only after the chip has been chosen, since the chip decides
		// which options are shown.
		assertTrue(pick(tab.getControl(), "GS32F379DHA") && pick(tab.getControl(), "chain"));
		tab.performApply(wc);
		assertEquals("GS32F379DHA", wc.getAttribute("com.gs.debug.ui.chipname", ""));
		// the other config options (kept from the last launch) follow the chip's commands
		assertTrue(wc.getAttribute(OTHER, "").startsWith("-c \"gdb_port 3333\" -c \"tcl_port 6666\""
				+ " -f \"gs32f3xxa_ftdi_dualcore.cfg\" -c \"set gs32_cpu2_port 3334\" -c \"init\""));
	}

	/** A GDB port that is not a number is not saved, and the rest of the tab still is. */
	@Test
	void debuggerTabAppliesWithAPortThatIsNoNumber() throws Exception {
		TabDebugger tab = new TabDebugger(new TabStartup());
		tab.createControl(shell);
		ILaunchConfigurationWorkingCopy wc = newConfig("d1d");
		tab.setDefaults(wc);
		tab.initializeFrom(wc);
		// The port field is private and reached by reflection. 33a makes its text non-numeric.
		java.lang.reflect.Field port = TabDebugger.class.getDeclaredField("fGdbServerGdbPort");
		port.setAccessible(true);
		((Text) port.get(tab)).setText("33a");
		assertTrue(pick(tab.getControl(), "GS32F379DHA"));
		tab.performApply(wc);
		assertEquals("GS32F379DHA", wc.getAttribute("com.gs.debug.ui.chipname", ""));
		// 3333 is what the test expects: the port written by setDefaults, unchanged by the bad
		// text.
		assertEquals(3333, wc.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", 0));
	}

	@Test
	void debuggerTabKeepsSavedValues() throws Exception {
		TabDebugger tab = new TabDebugger(new TabStartup());
		tab.createControl(shell);
		ILaunchConfigurationWorkingCopy saved = newConfig("d1b");
		tab.setDefaults(saved);
		saved.setAttribute("com.gs.debug.ui.chipname", "GS32F0039A");
		saved.setAttribute("com.gs.debug.ui.mcore", true);
		saved.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", false);
		saved.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "7777");
		saved.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateConsole", false);
		saved.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateTelnetConsole", true);
		saved.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.ipAddress", "10.0.0.2");
		// Every value here differs from what the test expects as the defaults, so each must come
		// through the widgets.
		String other = "-c \"gdb_port 3333\" -c \"tcl_port 7777\" -f \"gs32f00xx_ftdi.cfg\" -c \"init\" -d";
		saved.setAttribute(OTHER, other);
		tab.initializeFrom(saved);
		ILaunchConfigurationWorkingCopy again = newConfig("d1c");
		// Applying to a fresh copy rather than the loaded one proves the values come from the
		// widgets and not from attributes already present.
		tab.performApply(again);
		assertEquals("7777", again.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", ""));
		assertFalse(again.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateConsole", true));
		assertTrue(again.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateTelnetConsole", false));
		assertEquals("10.0.0.2", again.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.ipAddress", ""));
		assertEquals(other, again.getAttribute(OTHER, ""));
	}

	@Test
	void startupTabWritesTheStartupAttributes() throws Exception {
		TabStartup tab = new TabStartup();
		tab.createControl(shell);
		ILaunchConfigurationWorkingCopy wc = newConfig("d3");
		// No defaults or initializeFrom here; the radio is picked on a freshly built tab.
		assertTrue(pick(tab.getControl(), "Debug in RAM"));
		tab.performApply(wc);
		assertTrue(wc.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", false));
		// The test never sets init commands, yet it expects monitor halt from performApply.
		assertEquals("monitor halt", wc.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.otherInitCommands", ""));
	}

	@Test
	void mainTabDoesNotCheckTheProgramByDefault() throws Exception {
		TabMain tab = new TabMain();
		tab.createControl(shell);
		ILaunchConfigurationWorkingCopy wc = newConfig("e1");
		// The program points to a file that does not exist, so isValid passing shows the tab does
		// not check the program.
		wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "Debug/missing.elf");
		tab.initializeFrom(wc);
		assertTrue(tab.isValid(wc));
	}
}
