/*
 * Builds an Eclipse IPath from an OS path string and discards the result.
 */
package com.gs.sdk.projectcheck;

import org.eclipse.core.runtime.IPath;

public class Test {
	public void t1() {
		String path = "";
		IPath.fromOSString(path);
	}
}
