/*
 * Starts the platform and workbench through Host when a block needs them, runs the block
 * synchronously on the workbench's UI thread, and throws its failure again on the calling thread.
 */
package com.gs.host;

import java.io.File;

/** The host's workbench for UI tests: started once per JVM, on a thread of its own. */
public class TestWorkbench {

	interface UiBlock {
		void run() throws Exception;
	}

	/** Runs a block on the workbench's UI thread; what it throws is thrown here. */
	static void ui(UiBlock block) throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		// syncExec would not hand the block's exception back, so it is caught on the UI thread and
		// kept here.
		Throwable[] thrown = new Throwable[1];
		Host.startWorkbench().syncExec(() -> {
			try {
				block.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		// Assertion failures are Errors, so they reach JUnit as failures just like checked
		// exceptions do.
		if (thrown[0] instanceof Exception) {
			throw (Exception) thrown[0];
		} else if (thrown[0] != null) {
			throw (Error) thrown[0];
		}
	}
}
