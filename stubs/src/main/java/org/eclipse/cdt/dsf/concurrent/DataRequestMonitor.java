// Stand-in for CDT DSF: a request monitor carrying a result (no service here delivers one). done() runs the
// handlers on the monitor's executor.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DataRequestMonitor<V> {

	private final Executor fExecutor;
	private final DataRequestMonitor<?> fParent;
	private V fData;
	private IStatus fStatus = Status.OK_STATUS;

	public DataRequestMonitor(Executor executor, DataRequestMonitor<?> parentRequestMonitor) {
		fExecutor = executor;
		fParent = parentRequestMonitor;
	}

	public V getData() {
		return fData;
	}

	public void setStatus(IStatus status) {
		fStatus = status;
	}

	public boolean isSuccess() {
		return fStatus.isOK();
	}

	/**
	 * Nothing stops a second call here, which reruns the handlers, while DSF's done() throws
	 * IllegalStateException when called twice.
	 */
	public void done() {
		fExecutor.execute(this::handleCompleted);
	}

	protected void handleCompleted() {
		if (isSuccess()) {
			handleSuccess();
		} else {
			handleFailure();
		}
	}

	protected void handleSuccess() {
		if (fParent != null) {
			fParent.done();
		}
	}

	protected void handleFailure() {
		if (fParent != null) {
			fParent.setStatus(fStatus);
			fParent.done();
		}
	}
}
