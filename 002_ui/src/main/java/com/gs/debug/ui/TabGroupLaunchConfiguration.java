/*
 * Creates new tab instances each time the dialog asks for them, then hands them to the inherited
 * group through setTabs.
 */
package com.gs.debug.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Tab group of the OpenOCD launch type: Debugger, Startup and Common. The main tab (TabMain of the
 * OpenOCD UI plug-in) joins this group through its launchConfigurationTabs extension.
 */
public class TabGroupLaunchConfiguration extends AbstractLaunchConfigurationTabGroup {

	public static final String ID = "com.gs.debug.ui.launchConfigurationTabGroup";

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// The Debugger tab receives this same Startup instance, so both tabs work with one Startup
		// tab object within a dialog.
		TabStartup tabStartup = new TabStartup();
		setTabs(new ILaunchConfigurationTab[] { new TabDebugger(tabStartup), tabStartup, new CommonTab() });
	}
}
