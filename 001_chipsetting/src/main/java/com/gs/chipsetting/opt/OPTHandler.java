/*
 * Command handler that opens the option-byte dialog over the active workbench shell; it returns
 * null as the handler contract allows.
 */
package com.gs.chipsetting.opt;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;

public class OPTHandler extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = CUIPlugin.getActiveWorkbenchShell();
		OPTDialog1 dlg = new OPTDialog1(shell);
		// JFace dialogs block on open by default, so this returns only after the dialog closes.
		dlg.open();
		return null;
	}

}
