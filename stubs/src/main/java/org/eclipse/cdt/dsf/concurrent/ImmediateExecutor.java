// Stand-in for CDT DSF: an executor that runs each task at once on the calling thread.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class ImmediateExecutor implements Executor {

	private static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

	public static Executor getInstance() {
		return INSTANCE;
	}

	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
