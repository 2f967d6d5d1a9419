/*
 * Runs CheckAllProject off the UI thread: execute wraps its run call in a job, schedules it and
 * returns at once without waiting for the check.
 */
package com.gs.sdk.handlers;

import com.gs.sdk.projectcheck.CheckAllProject;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CheckProjectHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Job job = new Job("Check") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				CheckAllProject util = new CheckAllProject();
				util.run();
				// The job always reports OK; nothing about the outcome of the check is passed back
				// through the status.
				return Status.OK_STATUS;
			}
		};
		// A system job is kept out of the progress views.
		job.setSystem(true);
		job.schedule();

		return null;
	}
}
