/*
 * Wizard page that picks a target location and sets up one project from the entry chosen on the
 * previous wizard page, then imports that project and adjusts it. Each time the page is shown,
 * setVisible rebuilds the option rows. Every edit queues validatePage, which copies widget state
 * into the GSModelEntry fields and sets page completion. PageFinish runs createProjs in a progress
 * dialog, and createProjs reads only those fields, not the widgets. userPath and isDefaultPath are
 * shared by the location controls, validation and import.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.projecteditor.action.ProblemCheckAndFixAction;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.ProjectUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The page registers itself as the SWT Listener on text and checkbox widgets, so each edit reaches
 * handleEvent and queues a validation.
 */
public class SelectedFinalPage extends WizardPage implements Listener {
	private Group grpProjectName;
	private Composite compositeConfig;
	/**
	 * Cleared and refilled by createConfigComp on every showing; it holds exactly one entry after
	 * that.
	 */
	private List<GSModelEntry> entryList = Collections.synchronizedList(new ArrayList<GSModelEntry>());
	/**
	 * Snapshot of workspace projects taken when the page is constructed; the name-clash check uses
	 * only this array, so projects created afterwards are not seen.
	 */
	private IProject[] projectsArr = ResourcesPlugin.getWorkspace().getRoot().getProjects();
	/**
	 * Kept in sync with the location text by a modify listener; in default mode it holds the
	 * platform location string.
	 */
	private String userPath;
	private boolean isDefaultPath;
	/**
	 * Static initial state of the default-location checkbox; the shown code only reads it.
	 */
	private static boolean defaultEnabled = true;

	public SelectedFinalPage() {
		super("Create New Project");
		setTitle("Create Project Page");
		setDescription("");

	}

	/**
	 * Prefilled into each entry's LD Folder text.
	 */
	private String getDefaultLDFolder() {
		return "gs32_ld_scripts";
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		{
			Composite compPath = new Composite(container, SWT.NONE);
			compPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			compPath.setLayout(new GridLayout(1, false));
			createPathComp(compPath);
			
		}


		{
			grpProjectName = new Group(container, SWT.NONE);
			grpProjectName.setLayout(new GridLayout(1, false));
			grpProjectName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
			grpProjectName.setText("Project");
		}

		setControl(container);

		// entryList is still empty here, so the page starts incomplete until setVisible builds an
		// entry.
		validatePage();
	}

	private void createPathComp(Composite compPath) {
		Button btnIsDefaultPath = new Button(compPath, SWT.CHECK);
		btnIsDefaultPath.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnIsDefaultPath.setText("Use Default Location");
		btnIsDefaultPath.setSelection(defaultEnabled);

		Composite composite = new Composite(compPath, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		composite.setLayout(new GridLayout(3, false));

		Label lblLocation = new Label(composite, SWT.NONE);
		lblLocation.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblLocation.setText("Location:");

		Text textPath = new Text(composite, SWT.BORDER);
		textPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// This listener defers validation with asyncExec, so the second modify listener has
		// already updated userPath by the time validatePage reads it.
		textPath.addListener(SWT.Modify, this);
		textPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				userPath = textPath.getText();
			}
		});

		Button btnBrowse = new Button(composite, SWT.NONE);
		btnBrowse.setText("Browse...");

		btnIsDefaultPath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean useDefaults = btnIsDefaultPath.getSelection();
				if (useDefaults) {
					// Unchecking clears the text, so the user must type or browse to a folder that
					// exists before validation passes.
					textPath.setText(Platform.getLocation().toOSString());
				} else {
					textPath.setText("");
				}
				isDefaultPath = useDefaults;

				lblLocation.setEnabled(!isDefaultPath);
				textPath.setEnabled(!isDefaultPath);
				btnBrowse.setEnabled(!isDefaultPath);

			}
		});
		// The selection listener fires only on user clicks, so the initial enabled state and text
		// are applied directly here.
		isDefaultPath = defaultEnabled;

		lblLocation.setEnabled(!isDefaultPath);
		textPath.setEnabled(!isDefaultPath);
		btnBrowse.setEnabled(!isDefaultPath);
		
		// setText fires the modify listeners, which is how userPath gets its first value.
		if (isDefaultPath) {
			textPath.setText(Platform.getLocation().toOSString());
		} else {
			textPath.setText("");
		}

		btnBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(compPath.getShell());
				dialog.setMessage("Project Folder Selection");
				// open returns null on cancel, which leaves the current path unchanged.
				String selectedDirectory = dialog.open();
				if (selectedDirectory != null) {
					textPath.setText(selectedDirectory);
				}
			}
		});

	}

	/**
	 * Disposes the previous composite so that returning to this page does not stack duplicate
	 * rows.
	 */
	private void createConfigComp() {
		if (compositeConfig != null) {
			compositeConfig.dispose();
		}

		compositeConfig = null;

		compositeConfig = new Composite(grpProjectName, SWT.NONE);
		compositeConfig.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeConfig.setLayout(new GridLayout(2, false));

		entryList.clear();

		// Null when the previous page is not a SelectProjectPage; the value is passed to
		// GSModelEntry.create unchanged.
		File prePageFile = getPrePageSelected();

		entryList.add(GSModelEntry.create(prePageFile));

		for (final GSModelEntry childEntry : entryList) {

			{
				Composite driverRow = new Composite(compositeConfig, SWT.NONE);
				driverRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				driverRow.setLayout(new GridLayout(2, false));
				((GridLayout) driverRow.getLayout()).marginWidth = 0;

				{
					Button btnIsSingle = new Button(driverRow, SWT.CHECK);
					btnIsSingle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
					btnIsSingle.setText("Do copy GS32_DRIVER into Project?");
					btnIsSingle.addListener(SWT.Selection, this);
					childEntry.btnIsSingle = btnIsSingle;
				}

				{
					Button btnIsSRCLinker = new Button(driverRow, SWT.CHECK);
					btnIsSRCLinker.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
					btnIsSRCLinker.setText("Do copy Source Linked Folder into Project?");
					// Source-linked copying starts checked, while driver copying and LD copying
					// start unchecked.
					btnIsSRCLinker.setSelection(true);
					btnIsSRCLinker.addListener(SWT.Selection, this);
					childEntry.btnIsSRCLinker = btnIsSRCLinker;
				}
			}



			{

				// The derived name serves both as the label prefix and as the editable default
				// project name.
				String name = GSModelUtil.getCProjName(prePageFile);

				{
					Label lblProjname = new Label(compositeConfig, SWT.NONE);
					lblProjname.setSize(90, 24);
					lblProjname.setText(name + " Show Name:");
				}

				{
					Text text = new Text(compositeConfig, SWT.BORDER);
					text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
					text.setText(name);
					childEntry.text = text;
					text.addListener(SWT.Modify, this);
				}

			}

			// A separator is added only between entries; with the single entry built above,
			// nothing is added.
			if (entryList.indexOf(childEntry) != entryList.size() - 1) {
				//add one separator
				Label label = new Label(compositeConfig, SWT.SEPARATOR | SWT.HORIZONTAL);
				label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			}

			Button btnIsLDSingle = new Button(compositeConfig, SWT.CHECK);
			btnIsLDSingle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			btnIsLDSingle.setText("Do copy LD Scripts into Project?");
			// This checkbox is not wired to handleEvent; its own adapter below enables the LD text
			// and validates synchronously.
			childEntry.btnIsLDSingle = btnIsLDSingle;

			{

				{
					Label lblLDFoldername = new Label(compositeConfig, SWT.NONE);
					lblLDFoldername.setSize(90, 24);
					lblLDFoldername.setText("LD Folder:");

				}

				{
					Text ldPathText = new Text(compositeConfig, SWT.BORDER);
					ldPathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
					ldPathText.setText(getDefaultLDFolder());
					childEntry.ldtext = ldPathText;
					ldPathText.addListener(SWT.Modify, this);
				}

			}
			btnIsLDSingle.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					boolean enabled = btnIsLDSingle.getSelection();
					if (childEntry.ldtext != null) {
						childEntry.ldtext.setEnabled(enabled);
						validatePage();
					}

				}
			});



		}
	
	
		// The rows are added after the group was laid out, so the group and its parent are laid
		// out again to size them.
		grpProjectName.redraw();
		grpProjectName.update();
		grpProjectName.layout(true, true);
		grpProjectName.getParent().layout(true, true);

		// Queues a validation now that entryList holds an entry.
		handleEvent(null);

	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The rows are rebuilt before the page becomes visible, so they follow whatever is
			// currently selected on the previous page.
			createConfigComp();
		}
		super.setVisible(visible);
	}

	@Override
	public void handleEvent(Event event) {

		// Deferred with asyncExec so that all listeners for the current event have run before the
		// widgets are read.
		getShell().getDisplay().asyncExec(() -> {
			validatePage();

		});
	}

	/**
	 * Every failing check overwrites the error message, so only the last failure is shown; the
	 * message is cleared only when all checks pass. The copies into name, doCopy* and ldFolder are
	 * the only place createProjs gets its inputs, so createProjs relies on a validation having run
	 * after the last edit.
	 */
	private boolean validatePage() {

		boolean isValid = true;

		if (entryList.isEmpty()) {
			isValid =  false;
		}
		for (final GSModelEntry gsModelEntry : entryList) {
			if (gsModelEntry.text != null) {

				gsModelEntry.name = gsModelEntry.text.getText();
				String projectName = gsModelEntry.name;

				// Checks are ordered: empty name, name already in the workspace snapshot, then a
				// folder clash at the workspace location or at userPath.
				if (projectName.isEmpty()) {
					this.setErrorMessage("Please enter the project name.");
					isValid = false;

				} else if (ProjectUtils.isProjectExistsIntoWorkspace_fast(projectsArr, projectName)) {
					this.setErrorMessage("One project with that name already exists in the workspace.");
					isValid = false;

				} else if (isDefaultPath) {
					if (ProjectUtils.isProjectExistsIntoWorkspaceLocation(projectName)) {
						this.setErrorMessage("One project folder with that name already exists in the workspace location.");
						isValid = false;
					}

				} else {
					// In custom mode the chosen folder must already exist before the folder-clash
					// check is made.
					if (!new Path(userPath).toFile().exists()) {
						this.setErrorMessage("location isn't exist:" + userPath);
						isValid = false;

					} else {
						if (ProjectUtils.isProjectExistsIntoLocation(userPath, projectName)) {
							this.setErrorMessage("One project folder with that name already exists in the location\n" + userPath);
							isValid = false;
						}
					}
				}

			}
			if (gsModelEntry.btnIsSingle != null) {
				gsModelEntry.doCopyDriver = gsModelEntry.btnIsSingle.getSelection();
			}
			if (gsModelEntry.btnIsSRCLinker != null) {
				gsModelEntry.doCopySRCLinker = gsModelEntry.btnIsSRCLinker.getSelection();
			}
			if (gsModelEntry.btnIsLDSingle != null) {
				gsModelEntry.doCopyLDFiles = gsModelEntry.btnIsLDSingle.getSelection();
				// Trimmed, so an LD Folder of only spaces counts as empty when LD copying is
				// checked.
				gsModelEntry.ldFolder  = gsModelEntry.ldtext.getText().trim();
				if (gsModelEntry.doCopyLDFiles) {
					if (gsModelEntry.ldFolder.isEmpty()) {
						this.setErrorMessage("If you want to copy the ld files to the project, please set the LD Folder.");
						isValid = false;
					}
				}
			}

		}

		if (isValid) {
			this.setErrorMessage(null);

		}
		this.setPageComplete(isValid);

		return isValid;

	}

	private File getPrePageSelected() {
		IWizardPage prePage = getPreviousPage();
		// Returns the previous page's selected entry, or null if there is none.
		if (prePage != null && prePage instanceof SelectProjectPage) {
			SelectProjectPage projectPage = (SelectProjectPage) prePage;

			return projectPage.getSelectedEntry();

		}
		return null;
	}

	public void PageFinish() {

		// dialog.run(true, false, …) runs createProjs on a worker thread without a cancel button;
		// failures are only printed.
		getShell().getDisplay().asyncExec(() -> {

			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			try {
				dialog.run(true, false, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						monitor.beginTask("Start Create Porject", 100);
						createProjs(monitor);
						monitor.done();

					}
				});
			} catch (InvocationTargetException exception) {
				exception.printStackTrace(System.out);
			} catch (InterruptedException exception) {
				exception.printStackTrace(System.out);
			}

		});
	}

	/**
	 * Runs on the progress dialog's worker thread, so it reads entry fields rather than widgets.
	 */
	final void createProjs(IProgressMonitor monitor) {
		monitor.subTask("Start Create Porject");
		monitor.worked(1);

		IWorkspace workspace = SDKUIPlugin.getWorkspace();
		IWorkspaceDescription workspaceDesc = workspace.getDescription();
		boolean savedAutoBuildingValue = workspaceDesc.isAutoBuilding();
		// Auto-build stays off while projects are imported and changed, and the saved value is
		// restored after the loop. If setDescription fails, the failure is ignored and auto-build
		// is left as it was.
		workspaceDesc.setAutoBuilding(false);
		try {
			workspace.setDescription(workspaceDesc);
		} catch (CoreException exception) {
		}

		List<ICProject> pList = new ArrayList<ICProject>();
		for (final GSModelEntry gsModelEntry : entryList) {
			// Integer progress step. With one entry, 99 / 1 * 1 = 99, so the five worked calls
			// pass 100, 101, 102, 103 and 104. With two entries, the second entry starts at 49 * 2
			// = 98.
			int count = 99 / (entryList.size()) * (entryList.indexOf(gsModelEntry) + 1);
			monitor.worked(++count);

			String name = gsModelEntry.name;
			String path = gsModelEntry.path.toString();
			// The .cproject file is rewritten before import so that the imported project reads the
			// updated names.
			fixcproject1(path);
			ICProject cprojectHandler = null;
			// Imports into the workspace location, or into userPath when the default checkbox is
			// off.
			if (isDefaultPath) {
				cprojectHandler = ProjectUtils.importCProjectIntoWorkSpace(path, name, monitor);
			} else {
				cprojectHandler = ProjectUtils.importCProjectIntoLocation(userPath, path, name, monitor);
			}
			IProject projectHandler = cprojectHandler.getProject();

			monitor.worked(++count);

			ProjResourceManager util = new ProjResourceManager(cprojectHandler);
			ProblemCheckAndFixAction fixUtil = new ProblemCheckAndFixAction();
			// Toolchains are fixed only when the check reports that a change is needed.
			final boolean needChange = fixUtil.checkToolChains(util);
			if (needChange) {
				fixUtil.fixToolChains(util);
			}

			util.setSDK("");

			// These steps apply the three copy options taken from the checkboxes by validatePage.
			if (gsModelEntry.doCopySRCLinker) {
				util.localizeOtherLinkedResources();
			}

			if (gsModelEntry.doCopyDriver) {
				util.setProjectSingle();
			}

			if (gsModelEntry.doCopyLDFiles) {
				util.setProjectLDSingle(gsModelEntry.ldFolder);
			}

			// The changes made above are saved before markers are cleared and the project is
			// reloaded.
			util.saveChanged();
			util.clearMark();
			util.reloadALL();
			monitor.worked(++count);

			try {
				// A null type with DEPTH_INFINITE removes markers of every type from the project
				// and all its members; any failure is ignored.
				projectHandler.deleteMarkers(null, false, IResource.DEPTH_INFINITE);
			} catch (CoreException ignored) {
			}

			monitor.worked(++count);

			pList.add(cprojectHandler);

			monitor.worked(++count);

		}
		try {
			// The description is read again before restoring the saved auto-build value. Each
			// imported project is then reindexed by the CDT index manager.
			workspaceDesc = workspace.getDescription();
			workspaceDesc.setAutoBuilding(savedAutoBuildingValue);
			workspace.setDescription(workspaceDesc);
			for (ICProject cproj : pList) {
				CCorePlugin.getIndexManager().reindex(cproj);

			}
		} catch (CoreException exception) {
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Reads <path>/.cproject as UTF-8 and replaces every occurrence of the fixed name-attribute
	 * prefix; the file is written only if the prefix occurs. A missing file is skipped, read or
	 * write failures are printed, and the result is true in every case.
	 */
	private boolean fixcproject1(String path) {

		IPath projPath = IPath.fromOSString(path);
		IPath mate_path = projPath.append(".cproject");
		System.out.println(mate_path);
		File file = mate_path.toFile();
		if (file.exists()) {
			try {
				String content = FileUtils.readFileToString(file, "UTF-8");

				if (content.contains("name=\"HPEC ")) {
					content = content.replaceAll("name=\"HPEC ", "name=\"GS ");
					FileUtils.writeStringToFile(file, content, "UTF-8");
				}

			} catch (IOException exception) {
				exception.printStackTrace(System.out);
			}

		}
		return true;
	}

}
