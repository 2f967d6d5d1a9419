/*
 * Starts the platform on a test workspace folder and the stub install folder. It then checks that
 * the workspace root and the install location point at those two folders, and that every bundle
 * named in Host.OWN_BUNDLES has reached the ACTIVE state.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** The start: the platform comes up with the workspace and install folders and every own bundle active. */
class HostTest {

	@Test
	void platformStartsWithOwnBundles() throws Exception {
		File workspace = new File("target/test-workspace").getAbsoluteFile();
		// Canonical rather than only absolute, so the ".." step is resolved before the folder is
		// compared with the install location URL.
		File install = new File("../stubs/install").getCanonicalFile();
		Host.startPlatform(workspace, install);
		assertEquals(new Path(workspace.getPath()), ResourcesPlugin.getWorkspace().getRoot().getLocation());
		assertEquals(install.toURI().toURL(), Platform.getInstallLocation().getURL());
		for (String name : Host.OWN_BUNDLES) {
			assertEquals(Bundle.ACTIVE, Host.bundle(name).getState(), name);
		}
	}
}
