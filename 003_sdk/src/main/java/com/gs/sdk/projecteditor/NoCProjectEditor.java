/*
 * Fallback page shown when the project has no CDT description. It runs the full project validator
 * once, while building its control, and lists each returned error on its own line under a fixed
 * heading. The text area is read-only and word-wrapped. The page has nothing to save and never
 * reports dirty.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.util.CProjectValidator;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class NoCProjectEditor extends EditorPart {
	public static final String ID = "com.gs.sdk.projecteditor.NoCProjectEditor"; //$NON-NLS-1$

	private IProject project = null;
	
	public NoCProjectEditor(IProject project) {
		super();
		this.project = project;
	}

	@Override
	public void createPartControl(Composite parent) {
		// Validation runs only here, so the list reflects the project at the moment the page was
		// built and is not refreshed.
		List<String> errors = CProjectValidator.validateCProjectCompletely(project);
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		Label lblErr = new Label(container, SWT.NONE);
		lblErr.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblErr.setText("This project is not a CDT project"); //$NON-NLS-1$
		TextViewer textView = new TextViewer(container,SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY);
		// The widget stays enabled but not editable, so the errors can be scrolled and selected
		// without being changed.
		textView.getTextWidget().setEnabled(true);
		textView.getTextWidget().setEditable(false);
		textView.getTextWidget().setWordWrap(true);
		textView.getTextWidget().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		StringBuilder errorText = new StringBuilder();
		// Each error is followed by a newline. An empty list leaves the text area blank below the
		// heading.
		for(String error:errors) {
			errorText.append(error).append("\n"); //$NON-NLS-1$
		}
		textView.setDocument(new Document(errorText.toString()));
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		
	}

	@Override
	public void doSaveAs() {
		
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

}
