/*
 * Opens the SDK editor dialog whenever the command runs, parented to the active workbench shell
 * obtained from the CDT UI plugin; the handler keeps no state and returns null.
 */
package com.gs.sdk.handlers;

import com.gs.sdk.editor.ui.SDKEditorDlg;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;

public class SDKEditorHandler extends AbstractHandler {
	public SDKEditorHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = CUIPlugin.getActiveWorkbenchShell();
		SDKEditorDlg dlg = new SDKEditorDlg(shell);
		dlg.open();

		return null;
	}
}
