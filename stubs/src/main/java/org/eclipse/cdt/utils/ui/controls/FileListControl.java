// Stand-in for CDT UI (not served here): a titled list of paths with Add and Delete buttons.
package org.eclipse.cdt.utils.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class FileListControl {
	private final org.eclipse.swt.widgets.List list;
	private final List<IFileListChangeListener> listeners = new ArrayList<>();

	/** type: the kind of path asked for (0 none, 1 file, 2 folder); Add asks for it as text. */
	public FileListControl(Composite parent, String title, int type) {
		// Unlike CDT's control, type is ignored, there is no browsing, and there are no Edit, Move
		// Up or Move Down buttons.
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		list = new org.eclipse.swt.widgets.List(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		Button add = new Button(group, SWT.PUSH);
		add.setText("Add...");
		Button del = new Button(group, SWT.PUSH);
		del.setText("Delete");
		add.addListener(SWT.Selection, e -> {
			InputDialog dlg = new InputDialog(list.getShell(), "Add " + title, title, "", null);
			if (dlg.open() == Window.OK && !dlg.getValue().isEmpty()) {
				String[] old = list.getItems();
				list.add(dlg.getValue());
				fire(old);
			}
		});
		del.addListener(SWT.Selection, e -> {
			if (list.getSelectionIndex() >= 0) {
				String[] old = list.getItems();
				list.remove(list.getSelectionIndex());
				fire(old);
			}
		});
	}

	private void fire(String[] old) {
		for (IFileListChangeListener l : listeners) {
			l.fileListChanged(this, old, list.getItems());
		}
	}

	public void setList(String[] items) {
		list.setItems(items == null ? new String[0] : items);
	}

	public void setSelection(int index) {
		list.select(index);
	}

	public void addChangeListener(IFileListChangeListener listener) {
		listeners.add(listener);
	}
}
