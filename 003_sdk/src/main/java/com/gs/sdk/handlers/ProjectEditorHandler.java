/*
 * Opens the settings of the project selected when the command fires, and does nothing if no
 * project is selected; the opening is queued through asyncExec on the active shell's display, so
 * execute returns before it runs.
 */
package com.gs.sdk.handlers;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.util.ProjectUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;

public class ProjectEditorHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		IProject proj = ProjectUtils.getSelectedProject(event);
		if (proj != null) {
			SDKUIPlugin.getActiveWorkbenchShell().getDisplay().asyncExec(() -> ProjectUtils.openSettings(proj));
		}

		return null;
	}

}
