package org.eclipse.embedcdt.debug.gdbjtag.openocd.ui;

import org.eclipse.embedcdt.debug.gdbjtag.ui.GdbJtagCMainTab;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui.Activator;

public class TabMain extends GdbJtagCMainTab {

	// ------------------------------------------------------------------------

	public TabMain() {
		// The flag bits depend on the check-program preference. When it is true the value passed
		// is 8; when false it is 10 (DONT_CHECK_PROGRAM | 8).
		super((Activator.getInstance()
				.getDefaultPreferences()
				.getTabMainCheckProgram() ? 0 : DONT_CHECK_PROGRAM) | 8);
	}

	// ------------------------------------------------------------------------
}
