/*
 * Holds one eagerly created instance whose DefaultPreferences reads defaults stored under this
 * plug-in's id, so callers reach those defaults through getInstance().
 */
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

import org.eclipse.embedcdt.debug.gdbjtag.openocd.ui.preferences.DefaultPreferences;

public class Activator {

	public static final String PLUGIN_ID = "org.eclipse.embedcdt.debug.gdbjtag.openocd.ui";

	private static final Activator INSTANCE = new Activator();

	private final DefaultPreferences fDefaultPreferences = new DefaultPreferences(PLUGIN_ID);

	public static Activator getInstance() {
		return INSTANCE;
	}

	public DefaultPreferences getDefaultPreferences() {
		return fDefaultPreferences;
	}
}
