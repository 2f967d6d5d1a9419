/*
 * Opens a project-settings editor for a file inside a project and names the tab after that
 * project. createPages builds a ProjResourceManager from the editor input. If that manager has no
 * project description, the editor shows a single validation page. Otherwise it shows a tools page
 * first, then a toolchain page chosen by whether the current configuration is ARM or RISC-V, and a
 * settings-check page last. Pages that take the manager and this editor share the same
 * configuration state and can switch tabs through switchToPage. Saving delegates to every page in
 * turn.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.ProjectUtils;

import java.io.IOException;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

public class HPECProjectMultiPageEditor extends MultiPageEditorPart {

	public static final String ID = "com.gs.sdk.projecteditor.HPECProjectMultiPageEditor"; //$NON-NLS-1$

	public boolean dirty = false;

	public HPECProjectMultiPageEditor() {
		super();

	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		if (input != null) {
			if (input instanceof FileEditorInput) {
				FileEditorInput fileInput = (FileEditorInput) input;
				IFile configFile = fileInput.getFile();
				IProject projectHandler = configFile.getProject();
				String projectName = projectHandler.getName();
				
				// With a project called demo, the tab reads "demo Settings".
				this.setPartName(projectName + " Settings"); //$NON-NLS-1$
				
				// Failures reading the project's settings are only printed, so the editor still
				// opens.
				try {
					ProjectUtils.getHPECSettings(projectHandler);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void createPages() {
		// The manager wraps this editor's input. Whether its projDesc is null decides which set of
		// pages is built below.
		ProjResourceManager manager = new ProjResourceManager(getEditorInput());
		try {
			if (manager.projDesc == null) {
				final NoCProjectEditor editor = new NoCProjectEditor(manager.projectHandler);
				addPage(editor, getEditorInput());
				// The validation page is the only page, so it sits at index 0.
				this.setPageText(0, "GS Tools"); //$NON-NLS-1$
			} else {
				final HPECProjectToolsEditor toolsEditor = new HPECProjectToolsEditor(manager, this);
				addPage(toolsEditor, getEditorInput());
				this.setPageText(0, "GS Tools"); //$NON-NLS-1$

				// The toolchain page depends on the configuration that is current when the editor
				// opens. If it is neither ARM nor RISC-V, no toolchain page is added.
				IConfiguration cfg = manager.getCfgByName(manager.getCurConfigName());

				if (manager.isARMCfg(cfg)) {
					final ARMProjectConfigurationEditorPart configurationEditor = new ARMProjectConfigurationEditorPart(manager, this);
					// The page is registered with the manager's configuration listeners so the
					// manager can notify it later.
					manager.addCFGListener(configurationEditor);
					addPage(configurationEditor, getEditorInput());
					// Index 1, because the tools page already holds index 0.
					this.setPageText(1, "ToolChain Configuration"); //$NON-NLS-1$
				} else if (manager.isRISCVCfg(cfg)) {
					final RISCVProjectConfigurationEditorPart configurationEditor = new RISCVProjectConfigurationEditorPart(manager, this);
					manager.addCFGListener(configurationEditor);
					addPage(configurationEditor, getEditorInput());
					this.setPageText(1, "ToolChain Configuration"); //$NON-NLS-1$
				}
				final CheckEditor validateEditor = new CheckEditor(manager.cproject);
				addPage(validateEditor, getEditorInput());
				// getPageCount() - 1 names the page just added, whether or not a toolchain page
				// exists: two pages give index 1, three give index 2.
				this.setPageText(getPageCount() - 1, "Project Settings Check"); //$NON-NLS-1$
			}
		} catch (PartInitException e) {

		}
	}

	/**
	 * Defers to MultiPageEditorPart, which reports dirty when any nested page is dirty.
	 */
	public boolean isDirty() {
		return super.isDirty();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Each page saves what it holds, as its own "Save Settings" does.
		for (int i = 0; i < getPageCount(); i++)
			getEditor(i).doSave(monitor);
	}

	@Override
	public void doSaveAs() {

	}

	/**
	 * Lets pages that hold a reference to this editor bring another tab to the front by index.
	 */
	public void switchToPage(int pageIndex) {
		setActivePage(pageIndex);
	}

}
