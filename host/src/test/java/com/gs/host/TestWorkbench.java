package com.gs.host;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/** The host's workbench for UI tests: started once per JVM, on a thread of its own. */
public class TestWorkbench {
	private static Display display;

	/** Runs body on the workbench's UI thread and returns its result; what it throws is rethrown. */
	public static synchronized <T> T ui(Callable<T> body) throws Exception {
		if (display == null) {
			Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
			CountDownLatch open = new CountDownLatch(1);
			Thread thread = new Thread(() -> Host.runWorkbench(open::countDown), "workbench");
			thread.setDaemon(true);
			thread.start();
			if (!open.await(120, TimeUnit.SECONDS)) {
				throw new IllegalStateException("the workbench window did not open");
			}
			display = PlatformUI.getWorkbench().getDisplay();
		}
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		display.syncExec(() -> {
			try {
				result[0] = body.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
