// Stand-in for CDT UI (not served here): a label showing a status message with its severity icon.
package org.eclipse.cdt.internal.ui.newui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class StatusMessageLine {
	private final CLabel label;

	public StatusMessageLine(Composite parent, int style, int span) {
		label = new CLabel(parent, style);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
	}

	public void setErrorStatus(IStatus status) {
		if (status == null || status.isOK()) {
			label.setText("");
			label.setImage(null);
			return;
		}
		int icon = status.getSeverity() == IStatus.ERROR ? SWT.ICON_ERROR
				: status.getSeverity() == IStatus.WARNING ? SWT.ICON_WARNING : SWT.ICON_INFORMATION;
		label.setImage(label.getDisplay().getSystemImage(icon));
		label.setText(status.getMessage());
		Dialog.applyDialogFont(label);
	}
}
