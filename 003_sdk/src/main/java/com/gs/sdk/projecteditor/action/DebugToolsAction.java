/*
 * Wraps Eclipse debug launching for the project held by a ProjResourceManager. getLaunchs
 * refreshes the project's launch configurations and then lists them. runLaunch starts one
 * configuration in debug mode, and openLaunch opens its properties dialog. Both of those are
 * queued on the SWT display thread with asyncExec, so they return before the work happens.
 */
package com.gs.sdk.projecteditor.action;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.util.ProjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.swt.widgets.Shell;

public class DebugToolsAction {
	public List<ILaunchConfiguration> getLaunchs(
			ProjResourceManager  util){
		try {
			// The refresh runs before the lookup so the list reflects the current project state.
			// On IOException or CoreException the method returns a new empty mutable list, never
			// null.
			ProjectUtils.updateLaunch(util.projectHandler);
			return ProjectUtils.getLaunchs(util.projectHandler);
		} catch (IOException e) {
		} catch (CoreException e) {
		}
		return new ArrayList<ILaunchConfiguration>();
	}
	
	public void runLaunch(
			ILaunchConfiguration configuration){
		SDKUIPlugin.getDisplay().asyncExec(
				() -> {
					DebugUITools.launch(configuration, ILaunchManager.DEBUG_MODE);
				});

	}
	
	public void openLaunch(
			Shell    shell,
			ILaunchConfiguration configuration){
		ILaunchGroup group = DebugUITools.getLaunchGroup(configuration, ILaunchManager.DEBUG_MODE);
		// When no debug-mode launch group exists for this configuration, the dialog falls back to
		// the run launch group's identifier.
		String groupIdentifier = (group == null) ? "org.eclipse.debug.ui.launchGroup.run" : group.getIdentifier(); //$NON-NLS-1$
		SDKUIPlugin.getDisplay().asyncExec(
				() -> {
					DebugUITools.openLaunchConfigurationPropertiesDialog(shell, configuration, 
							groupIdentifier);
				});

	}
}
