/*
 * Reads the editor index parameter of the command, looks it up among the active page's open
 * editors and activates that editor. A missing page or parameter, or an index at or past the
 * current editor count, does nothing.
 */
package com.gs.sdk.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler of com.gs.sdk.editor.activate: brings the editor that a DynamicEditorList item names,
 * by its index among the active page's editors, to the front.
 */
public class ActivateEditorHandler extends AbstractHandler {
	public static final String PARAM_INDEX = "com.gs.sdk.editor.activate.index"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// getActiveWorkbenchWindowChecked throws ExecutionException when the event has no active
		// window, so only the page can be null here.
		IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindowChecked(event).getActivePage();
		String index = event.getParameter(PARAM_INDEX);
		if (page == null || index == null) {
			return null;
		}
		IEditorPart[] editors = page.getEditors();
		int i = Integer.parseInt(index);
		// The editors may have closed since the menu was filled.
		if (i < editors.length) {
			page.activate(editors[i]);
		}
		return null;
	}
}
