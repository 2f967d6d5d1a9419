// Stand-in for CDT UI (not served here): the dialog asking for a symbol's name and value.
package org.eclipse.cdt.ui.newui;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SymbolDialog {
	/** Name and value, as entered once open() returned true. */
	public String text1;
	public String text2;
	private final Shell parent;
	private final String title;

	/**
	 * The newAction and cfgd arguments are ignored here, so the dialog shows only a name and a
	 * value field, without the further controls CDT's dialog builds from them.
	 */
	public SymbolDialog(Shell parent, boolean newAction, String title, String data1, String data2, ICResourceDescription cfgd) {
		this.parent = parent;
		this.title = title;
		this.text1 = data1;
		this.text2 = data2;
	}

	/** true when OK was pressed. */
	public boolean open() {
		Dialog dlg = new Dialog(parent) {
			private Text name;
			private Text value;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText(title);
			}

			@Override
			protected Control createDialogArea(Composite area) {
				Composite c = (Composite) super.createDialogArea(area);
				c.setLayout(new GridLayout(2, false));
				new Label(c, SWT.NONE).setText("Name:");
				name = new Text(c, SWT.BORDER);
				name.setText(text1);
				name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				new Label(c, SWT.NONE).setText("Value:");
				value = new Text(c, SWT.BORDER);
				value.setText(text2);
				value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				return c;
			}

			@Override
			protected void okPressed() {
				text1 = name.getText();
				text2 = value.getText();
				super.okPressed();
			}
		};
		return dlg.open() == Dialog.OK;
	}
}
