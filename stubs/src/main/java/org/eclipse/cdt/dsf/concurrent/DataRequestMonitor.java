// Stand-in for CDT DSF: a request monitor carrying a result. The service sets the data or a failure status and
// calls done(); the handlers then run on the monitor's executor.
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

	public void setData(V data) {
		fData = data;
	}

	public V getData() {
		return fData;
	}

	public void setStatus(IStatus status) {
		fStatus = status;
	}

	public IStatus getStatus() {
		return fStatus;
	}

	public boolean isSuccess() {
		return fStatus.isOK();
	}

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
