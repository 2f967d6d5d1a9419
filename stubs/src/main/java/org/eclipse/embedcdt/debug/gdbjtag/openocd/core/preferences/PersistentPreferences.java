// Stand-in for Embed CDT (OpenOCD debug core): the values the last launch used, kept in the
// workspace (instance scope) and falling back to the defaults.
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class PersistentPreferences {

	private final String fPluginId;

	public PersistentPreferences(String pluginId) {
		fPluginId = pluginId;
	}

	private Preferences node() {
		return InstanceScope.INSTANCE.getNode(fPluginId);
	}

	/**
	 * A value set in the workspace wins; otherwise the plug-in's default scope answers, and the
	 * literal default is used only when neither holds the key, so getGdbServerDoStart gives TRUE
	 * on a fresh workspace.
	 */
	private String get(String key, String def) {
		return node().get(key, DefaultScope.INSTANCE.getNode(fPluginId).get(key, def));
	}

	public Boolean getGdbServerDoStart() {
		return Boolean.valueOf(get("gdb.server.doStart", "true"));
	}

	public void putGdbServerDoStart(boolean value) {
		node().putBoolean("gdb.server.doStart", value);
	}

	public String getGdbServerExecutable() {
		return get("gdb.server.executable", "");
	}

	public void putGdbServerExecutable(String value) {
		node().put("gdb.server.executable", value);
	}

	public String getGdbServerOtherOptions() {
		return get(DefaultPreferences.GDB_SERVER_OTHER_OPTIONS, "");
	}

	public void putGdbServerOtherOptions(String value) {
		node().put(DefaultPreferences.GDB_SERVER_OTHER_OPTIONS, value);
	}

	public Boolean getGdbClientDoStart() {
		return Boolean.valueOf(get("gdb.client.doStart", "true"));
	}

	public void putGdbClientDoStart(boolean value) {
		node().putBoolean("gdb.client.doStart", value);
	}

	public String getGdbClientExecutable() {
		return get("gdb.client.executable", "");
	}

	public void putGdbClientExecutable(String value) {
		node().put("gdb.client.executable", value);
	}

	public String getGdbClientOtherOptions() {
		return get("gdb.client.other", "");
	}

	public void putGdbClientOtherOptions(String value) {
		node().put("gdb.client.other", value);
	}

	public String getGdbClientCommands() {
		return get("gdb.client.commands", "");
	}

	public void putGdbClientCommands(String value) {
		node().put("gdb.client.commands", value);
	}

	/**
	 * Writes the workspace node to disk, and a BackingStoreException is printed and swallowed
	 * instead of being passed on to the caller.
	 */
	public void flush() {
		try {
			node().flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
