// Stand-in for Embed CDT (org.eclipse.embedcdt.core): EclipseUtils, the members the project calls.
package org.eclipse.embedcdt.core;

import org.eclipse.core.runtime.Platform;

public class EclipseUtils {

	public static boolean isWindows() {
		return Platform.OS_WIN32.equals(Platform.getOS());
	}
}
