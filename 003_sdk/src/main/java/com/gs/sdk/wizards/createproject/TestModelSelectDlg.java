/*
 * Standalone SWT window for browsing model folders. The window is split into a tree of folders
 * listed from the installation location on the left and an info panel on the right. Choosing a
 * File in the tree updates the panel's title and text through GSModelUtil. The tree is flat: the
 * content provider supplies only the top-level list and reports no children.
 */
package com.gs.sdk.wizards.createproject;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * create selection box
 */
public class TestModelSelectDlg {
	private Table table;

	/**
	 * Launch the application.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// The main method creates its own shell and runs the SWT event loop until that shell is
		// disposed.
		Display display = Display.getDefault();
		Shell shell = new Shell();
		shell.setSize(700, 524);
		shell.setText("SWT Application");
		shell.setLayout(new FillLayout(SWT.HORIZONTAL));

		TestModelSelectDlg dlg = new TestModelSelectDlg();
		dlg.createContents(shell);

		shell.open();
		shell.layout();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private void createContents(Shell shell) {

		Composite parent = new Composite(shell, SWT.NONE);
		parent.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		SashForm sashForm = new SashForm(parent, SWT.NONE);

		{
			TreeViewer modelViewer = new TreeViewer(sashForm, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			Tree modeltree = modelViewer.getTree();
			modeltree.setLinesVisible(true);

			modelViewer.setContentProvider(new ModelContentProvider());
			modelViewer.setLabelProvider(new ModelLabelProvider());
			// Models are listed from the installation folder; the list returned becomes the tree's input.
			String installDir = Platform.getInstallLocation().getURL().getFile();

			List<File> modelFolders = GSModelUtil.getModelsRoot(installDir);
			modelViewer.setInput(modelFolders);

			Composite infoComp = new Composite(sashForm, SWT.NONE);
			infoComp.setLayout(new GridLayout(1, false));

			CLabel lblInfotitle = new CLabel(infoComp, SWT.NONE);
			lblInfotitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblInfotitle.setText("infoTitle");

			TextViewer textViewer = new TextViewer(infoComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY | SWT.FULL_SELECTION);

			StyledText styledText = textViewer.getTextWidget();
			styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			// SashForm needs one weight per child, so this call comes after both the tree and the
			// info composite exist; the 1:3 split gives the tree a quarter of the width.
			sashForm.setWeights(new int[] { 1, 3 });

			modelViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					Object selected_file = selection.getFirstElement();

					// Selections whose first element is not a File, including empty selections,
					// are ignored.
					if (selected_file != null && selected_file instanceof File) {
						File file = (File) selected_file;
						// Deferred with asyncExec so the panel is refreshed after the selection
						// event finishes.
						shell.getDisplay().asyncExec(() -> {
							setInfo(textViewer, lblInfotitle, file);

						});
					}

				}

			});

		}
	}

	/**
	 * The title shows the file's relative location from GSModelUtil, and the body shows all its
	 * info text in dark yellow, read-only.
	 */
	private void setInfo(TextViewer textViewer, CLabel lblInfotitle, File file) {
		lblInfotitle.setText(GSModelUtil.getRelativeLocation(file));
		textViewer.setDocument(new Document(GSModelUtil.getAllInfo(file)));
		textViewer.setTextColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW));

	}

	private class ModelContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object[] getElements(Object parentElement) {
			// Only a List input yields elements; any other input returns null.
			if (parentElement instanceof List) {
				List<File> roots = (List<File>) parentElement;

				return roots.toArray();
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return false;
		}

	}

	private class ModelLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			// Files are labelled by their last name segment; other elements fall back to the
			// default LabelProvider text.
			if (element instanceof File) {
				File file = (File) element;
				return file.getName();
			}
			return super.getText(element);
		}

		@Override
		public Image getImage(Object element) {

			return super.getImage(element);
		}
	}
}
