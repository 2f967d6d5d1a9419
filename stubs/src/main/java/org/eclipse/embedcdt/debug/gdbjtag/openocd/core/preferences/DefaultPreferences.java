// Stand-in for Embed CDT (OpenOCD debug core): default preferences, read from the default scope.
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;

public class DefaultPreferences {

	public static final String GDB_SERVER_OTHER_OPTIONS = "gdb.server.other";

	private final String fPluginId;

	public DefaultPreferences(String pluginId) {
		fPluginId = pluginId;
	}

	/** The OpenOCD config options a new launch starts with. */
	public String getOpenocdConfig() {
		return DefaultScope.INSTANCE.getNode(fPluginId).get(GDB_SERVER_OTHER_OPTIONS, "");
	}
}
