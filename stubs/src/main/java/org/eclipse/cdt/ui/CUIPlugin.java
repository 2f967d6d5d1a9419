// Stand-in for CDT UI (not served here): the active shell, error log and error dialog.
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CUIPlugin {
	public static final String PLUGIN_ID = "org.eclipse.cdt.ui";

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	public static void logError(String message) {
		ILog.of(CUIPlugin.class).log(Status.error(message));
	}

	public static void errorDialog(Shell shell, String title, String message, Throwable t, boolean logError) {
		// The status always comes from the throwable's message, even for a CoreException, whose
		// own status CDT shows instead.
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t);
		if (logError) {
			ILog.of(CUIPlugin.class).log(status);
		}
		ErrorDialog.openError(shell, title, message, status);
	}
}
