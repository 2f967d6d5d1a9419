/*
 * Builds the last wizard page, with one editable name field per project. The projects are the
 * children of the entry chosen on SelectProjectPage, or that entry itself when it has no children.
 * Each edit schedules validation, which copies the field text into the entry's name and checks it
 * is not empty and not already used by a workspace project or folder. PageFinish then runs
 * createProjs in a non-cancelable progress dialog, importing each entry as a C project under the
 * framework folder. Workspace auto-building is turned off during the import and restored
 * afterwards. entryList and the name and text fields of its entries are the state shared between
 * these steps.
 */
package com.gs.sdk.wizards.projectcreate;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.projecteditor.action.ProblemCheckAndFixAction;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.ProjectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SelectedFinalPage extends WizardPage implements Listener
{
	private Group grpProjectName;
	private Composite compositeConfig;
	/**
	 * Wrapped in a synchronized list; createProjs reads it on the progress dialog's worker thread,
	 * while the UI thread rebuilds it.
	 */
	private List<GSModelEntry> entryList = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Workspace projects as they were when the page was constructed; name checks compare against
	 * this array.
	 */
	private IProject[] projectsArr;

	public SelectedFinalPage()
	{
		super("Create New Project");
		setTitle("Create Project Page");
		setDescription("");
		projectsArr = ResourcesPlugin.getWorkspace().getRoot().getProjects();
	}

	@Override
	public void createControl(Composite parent)
	{
		initializeDialogUnits(parent);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		grpProjectName = new Group(container, SWT.NONE);
		grpProjectName.setLayout(new GridLayout(1, false));
		grpProjectName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		grpProjectName.setText("Project Name");

		setControl(container);
		// entryList is still empty here, so this marks the page incomplete until the page is shown
		// and filled.
		validatePage();
	}

	private void createConfigComp()
	{
		// The previous field grid is disposed, so showing the page again rebuilds it from the
		// current selection.
		if(compositeConfig != null)
			compositeConfig.dispose();
		compositeConfig = null ;
		compositeConfig = new Composite(grpProjectName, SWT.NONE);
		compositeConfig.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeConfig.setLayout(new GridLayout(2, false));

		entryList.clear();
		GSModelEntry entry = getPrePageSelected();
		// An entry with no children becomes the single project; otherwise each child is one
		// project and the parent is not.
		if(entry.children == null || entry.children.isEmpty())
			entryList.add(entry);
		else
			entryList.addAll(entry.children);
		for(GSModelEntry childEntry: entryList)
		{
			Label lblProjname = new Label(compositeConfig, SWT.NONE);
			lblProjname.setSize(90, 24);
			lblProjname.setText(childEntry.name+" Show Name:");
			Text text = new Text(compositeConfig, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			text.setText(childEntry.name);
			// The field is stored on the entry so validatePage can read its text later.
			childEntry.text = text;
			text.addListener(SWT.Modify, this);
			// Separators go between rows only: with three entries they follow the first and the
			// second.
			if(entryList.indexOf(childEntry) != entryList.size()-1)
			{
				Label label = new Label(compositeConfig, SWT.HORIZONTAL|SWT.SEPARATOR);
				label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

			}
		}
		grpProjectName.redraw();
		grpProjectName.update();
		grpProjectName.layout(true, true);
		grpProjectName.getParent().layout(true, true);
		// Runs a first validation of the freshly filled names.
		handleEvent(null);
	}
	@Override
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			createConfigComp();
		}
		super.setVisible(visible);
	}
	@Override
	public void handleEvent(Event event)
	{
		// Validation is posted to the UI queue rather than run inside the event.
		getShell().getDisplay().asyncExec(()->{
			validatePage();
		});
	}

	/**
	 * Returns true when every entry with a field has a valid name; an empty list is never valid.
	 * Each failing entry overwrites the error message, so the last failure is the one shown, and
	 * the message is cleared only if all entries pass.
	 */
	private boolean validatePage()
	{
		boolean ifail = true;
		if(entryList.isEmpty())
			ifail = false;
		for(GSModelEntry gsModelEntry : entryList)
		{
			if(gsModelEntry.text != null)
			{
				// The typed text becomes the entry's name here, and that is the name createProjs
				// later imports under.
				gsModelEntry.name = gsModelEntry.text.getText();
				String str = gsModelEntry.name;
				if (str.isEmpty()) {
					setErrorMessage("Please enter the project name.");
					ifail = false;
				}
				else if(ProjectUtils.isProjectExistsIntoWorkspace_fast(projectsArr, str))
				{
					setErrorMessage("One project with that name already exists in the workspace.");
					ifail = false;
				}
				else if(ProjectUtils.isProjectExistsIntoWorkspaceLocation(str))
				{
					setErrorMessage("One project folder with that name already exists in the workspace location.");
					ifail = false;
				}
			}
		}
		if(ifail)
		{
			setErrorMessage(null);
		}
		setPageComplete(ifail);
		return ifail;
	}
	private GSModelEntry getPrePageSelected()
	{
		IWizardPage prePage = getPreviousPage();
		if(prePage != null && prePage instanceof SelectProjectPage )
		{
			SelectProjectPage modelPage = (SelectProjectPage)prePage;
			GSModelEntry parentEntry = modelPage.getSelectedEntry();
			return parentEntry;
		}
		return null;
	}

	public void PageFinish()
	{
		getShell().getDisplay().asyncExec(()->{
		
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			try 
			{
				// fork true runs createProjs off the UI thread; cancelable false disables cancel
				// in the dialog.
				dialog.run(true, false, new IRunnableWithProgress(){

						@Override
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException, InterruptedException
						{
							monitor.beginTask("Start Create Porject", 100);
							createProjs(monitor);
							monitor.done();
							
						}
						
					});
			} 
			catch (InvocationTargetException e) 
			{
				e.printStackTrace();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		
		});

	}

	final void createProjs(IProgressMonitor monitor)
	{
		monitor.subTask("Start Create Porject");
		monitor.worked(1);
		IWorkspace workspace = SDKUIPlugin.getWorkspace();
		IWorkspaceDescription workspaceDesc = workspace.getDescription();
		// Saved so the workspace's own setting is restored after the loop.
		boolean savedAutoBuildingValue = workspaceDesc.isAutoBuilding();
		// disable auto-building while the projects are imported
		workspaceDesc.setAutoBuilding(false);
		try {
			workspace.setDescription(workspaceDesc);
		} catch (CoreException e1) 
		{

		}

		IProject projectHandler = null;
		ICProject cprojectHandler = null;
		String fwPath = GSModelUtil.getFWFolder();
		int count;
		for(GSModelEntry gsModelEntry : entryList)
		{
			// Integer division happens first: with four entries 99/4 is 24, so the second entry
			// starts from 48. Each worked call below then passes the next incremented value.
			count = 99/entryList.size()*(entryList.indexOf(gsModelEntry)+1);
			monitor.worked(++count);
			String name = gsModelEntry.name;
			String path = gsModelEntry.path;
			// Entry paths are relative to the framework folder and are joined with a backslash.
			path = fwPath + "\\"+ path;
			cprojectHandler = ProjectUtils.importCProjectIntoWorkSpace(path, name, null);
			projectHandler = cprojectHandler.getProject();
			monitor.worked(++count);
			ProjResourceManager util = new ProjResourceManager(cprojectHandler);
			ProblemCheckAndFixAction fixUtil = new ProblemCheckAndFixAction();
			// Tool chains are fixed only when the check reports that a change is needed.
			boolean needChange = fixUtil.checkToolChains(util);
			if(needChange)
			{
				fixUtil.fixToolChains(util);
			}
			monitor.worked(++count);
			try
			{
				// Reapplies the description with auto-building off, then closes and reopens the
				// project; failures here are ignored and the loop goes on.
				workspace.setDescription(workspaceDesc);
				projectHandler.close(new NullProgressMonitor());
				projectHandler.open(new NullProgressMonitor());
			}
			catch (CoreException e1)
			{
			}
			monitor.worked(++count);

			ProjectUtils.openSettings(projectHandler);
			monitor.worked(++count);
		}
		// The description is read fresh before the saved auto-building value is restored.
		workspaceDesc = workspace.getDescription();
		workspaceDesc.setAutoBuilding(savedAutoBuildingValue);
		try {
			workspace.setDescription(workspaceDesc);
		} catch (CoreException e1)
		{
		}
	}


}
