/*
 * Project property page that shows an empty read-only text area. Its Apply action exits at once,
 * because canRun() always returns false. The static saveProjectConfiguration() writes a project's
 * CDT description back inside a workspace operation under a progress dialog. It reports success as
 * a boolean and turns failures into an error dialog or false.
 */
package com.gs.chipsetting.page;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.dialogs.PropertyPage;

public class GSModelPage extends PropertyPage {

	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		Dialog.applyDialogFont(parent);
		container.setLayout(new GridLayout(1, false));
		// The viewer is never given a document here, so the area starts empty and cannot be
		// edited.
		TextViewer textViewer = new TextViewer(container, SWT.BORDER);
		StyledText styledText = textViewer.getTextWidget();
		styledText.setEditable(false);
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		return container;
	}

	protected void performApply() {
		// canRun() returns false, so this method does nothing.
		if (!canRun())
			return;
	}
	
	protected void performDefaults() {
		super.performDefaults();
	}
	
	public boolean performOk() {
		return super.performOk();
	}
	
	private IProject getProject() {
	    // Resolves the page element to a project, either directly or through its adapter; it
	    // returns null if neither applies.
	    Object element = this.getElement();
	    IProject project = null;
	    if (element instanceof IProject) {
	    	project = (IProject)element;
	    } else if (element instanceof IAdaptable) {
	    	project = ((IAdaptable)element).getAdapter(IProject.class);
	    }
	    return project;
	}
	
	private boolean canRun() {
		return false;
		
	}
	
	public static boolean saveProjectConfiguration(IProject project, Shell shell) {
		final ICProjectDescription prjDesc = CoreModel.getDefault().getProjectDescription(project);
		// A project without a CDT description has nothing to save, so this reports failure at
		// once.
		if (prjDesc == null) {
			return false;
		}

		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			
			@Override
			public void run(IProgressMonitor monitor) {
				try {
					CoreModel.getDefault().setProjectDescription(project, prjDesc);
				} catch (CoreException e) {
					CUIPlugin.logError("Error saving project description: " +e.getLocalizedMessage());
					// Rethrowing makes the failure reach runInUI as an InvocationTargetException,
					// which the caller turns into an error dialog.
					throw new RuntimeException(e);
				}
			}
		};
		
		// The wrapper runs the save as a workspace-modifying operation, so resource changes are
		// batched.
		IRunnableWithProgress op= new WorkspaceModifyDelegatingOperation(runnable);
		try {
			// Uses the workspace root as the scheduling rule, which locks the whole workspace for
			// the duration of the save.
			PlatformUI.getWorkbench().getProgressService().runInUI(new ProgressMonitorDialog(shell), op, ResourcesPlugin.getWorkspace().getRoot());
		} catch (InvocationTargetException e) {
			CUIPlugin.errorDialog(shell, "Error", "Error during save operation", e.getTargetException(), true);
			return false;
		} catch (InterruptedException e) {
			// A cancelled or interrupted save is reported as false, with no dialog.
			return false;
		}
		return true;		
		
	}
}
