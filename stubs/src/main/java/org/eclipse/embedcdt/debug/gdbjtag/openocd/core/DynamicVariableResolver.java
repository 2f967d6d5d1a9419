// Stand-in for Embed CDT's OpenOCD plug-in (not served here): resolves ${openocd_path} and
// ${openocd_executable} from its preferences; by default the openocd that Debian installs.
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core;

import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;

public class DynamicVariableResolver {
	private static final String PLUGIN_ID = "org.eclipse.embedcdt.debug.gdbjtag.openocd.core";

	public static String resolveAll(String input, ILaunchConfiguration configuration) {
		String path = Platform.getPreferencesService().getString(PLUGIN_ID, "install.folder", "/usr/bin", null);
		String exe = Platform.getPreferencesService().getString(PLUGIN_ID, "executable.name", "openocd", null);
		return input.replace("${openocd_path}", path).replace("${openocd_executable}", exe);
	}
}
