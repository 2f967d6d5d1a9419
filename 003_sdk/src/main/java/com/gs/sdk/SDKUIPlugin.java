/*
 * OSGi activator that keeps its running instance in a static field from start until stop, and
 * offers static helpers for the workspace, the display, the active shells and OSGi services.
 * getService goes through that instance, so it needs the bundle to be started.
 */
package com.gs.sdk;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The activator of the com.gs.sdk plug-in.
 */
public class SDKUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.gs.sdk";

	private static SDKUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The field is cleared before super.stop, so getDefault returns null from the start of
		// shutdown.
		plugin = null;
		super.stop(context);
	}

	public static SDKUIPlugin getDefault() {
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static Display getDisplay() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		// A null active window gives a null shell rather than an exception.
		return window == null ? null : window.getShell();
	}

	/** The active shell of the display, else the workbench window's. */
	public static Shell getActiveShell() {
		Shell shell = getDisplay().getActiveShell();
		// The display's active shell may be a dialog; when no shell has focus, the workbench
		// window's shell is used, and that may also be null.
		return shell != null ? shell : getActiveWorkbenchShell();
	}

	/** The OSGi service of this type, null when none is registered. */
	public static <T> T getService(Class<T> type) {
		BundleContext context = getDefault().getBundle().getBundleContext();
		ServiceReference<T> ref = context.getServiceReference(type);
		return ref == null ? null : context.getService(ref);
	}
}
