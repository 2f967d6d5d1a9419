// Stand-in for Embed CDT UI (not served here): the project of the workbench's current selection.
package org.eclipse.embedcdt.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EclipseUiUtils {

	/** The project of the first selected element of the active window, or null. */
	public static IProject getSelectedProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		ISelection sel = window.getSelectionService().getSelection();
		if (sel instanceof IStructuredSelection && !sel.isEmpty()) {
			IResource res = Adapters.adapt(((IStructuredSelection) sel).getFirstElement(), IResource.class);
			return res == null ? null : res.getProject();
		}
		return null;
	}
}
