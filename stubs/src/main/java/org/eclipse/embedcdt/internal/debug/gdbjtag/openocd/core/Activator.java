// Stand-in for Embed CDT (OpenOCD debug core plug-in): its activator, holding the preferences objects.
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.core;

import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences.DefaultPreferences;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences.PersistentPreferences;

/**
 * A plain singleton with no bundle lifecycle, unlike the Embed CDT activator, which the OSGi
 * framework starts as the plug-in's activator.
 */
public class Activator {

	public static final String PLUGIN_ID = "org.eclipse.embedcdt.debug.gdbjtag.openocd.core";

	private static final Activator INSTANCE = new Activator();

	private final DefaultPreferences fDefaultPreferences = new DefaultPreferences(PLUGIN_ID);

	private final PersistentPreferences fPersistentPreferences = new PersistentPreferences(PLUGIN_ID);

	public static Activator getInstance() {
		return INSTANCE;
	}

	public DefaultPreferences getDefaultPreferences() {
		return fDefaultPreferences;
	}

	public PersistentPreferences getPersistentPreferences() {
		return fPersistentPreferences;
	}
}
