/*
 * Reads default-scope preferences under the plug-in id it is given; the check-program flag falls
 * back to false when no default is stored.
 */
package org.eclipse.embedcdt.debug.gdbjtag.openocd.ui.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;

public class DefaultPreferences {

	private final String fPluginId;

	public DefaultPreferences(String pluginId) {
		fPluginId = pluginId;
	}

	/** Whether the main tab checks that the program file exists. */
	public boolean getTabMainCheckProgram() {
		return DefaultScope.INSTANCE.getNode(fPluginId).getBoolean("tab.main.checkProgram", false);
	}
}
