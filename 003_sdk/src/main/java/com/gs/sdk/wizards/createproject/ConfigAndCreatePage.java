/*
 * A wizard page that shows one editable name field for each project chosen on the previous
 * SelectPage and checks each name against the workspace. Each time the page is shown, setVisible
 * rebuilds the rows, and mapProj links each Text to its ProjEntry. Every edit fires handleEvent,
 * which revalidates. PageFinish queues one UI-thread task per live field. Each task turns off
 * auto-build, imports the project from the selected root under the typed name, fixes its
 * toolchains if needed, restores auto-build, then reopens the project and opens its settings.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;
import com.gs.sdk.projecteditor.action.ProblemCheckAndFixAction;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.ProjectUtils;
import com.gs.sdk.util.UIImages;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ConfigAndCreatePage extends WizardPage implements Listener, ISelectionChangedListener {

	private Composite mainComposite;
	
	private Table table;
	
	private Group grpProjectName;
	private Composite compositeChange;
	private Button btnLightweight;
	
	/**
	 * A snapshot taken when the page is built, so projects created later are not seen by the
	 * name-exists check.
	 */
	private IProject[] projectsArr=ResourcesPlugin.getWorkspace().getRoot().getProjects();
	/**
	 * Insertion order follows the selection order, so PageFinish queues the imports in that order.
	 * Keys are widgets and can be disposed.
	 */
	private LinkedHashMap<Text,ProjEntry> mapProj=new LinkedHashMap<Text,ProjEntry>();
	
	/**
	 * Supplies the selection when the page is first built and the firmware root in PageFinish.
	 */
	private SelectPage prePage;

	/**
	 * ConfigAndCreatePage constructor.
	 * @param _prePage 
	 */
	public ConfigAndCreatePage(SelectPage _prePage) {
		super("Create GS Project");
		this.setTitle("Create GS Project");
		this.prePage =_prePage; 
		// Finish stays unavailable until validatePage passes for the generated rows.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {

		initializeDialogUnits(parent);
		
		mainComposite=new Composite(parent,SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));

		grpProjectName = new Group(mainComposite, SWT.NONE);
		grpProjectName.setLayout(new GridLayout(1, false));
		grpProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpProjectName.setText("Project Name");

		this.createConfigComp(mainComposite,prePage);
		
		mainComposite.layout(true, true);
		setControl(mainComposite);
	}
	
	
	/**
	 * Builds a two-column grid with a label and a name field for each selected entry. A full-width
	 * separator follows every entry except the last; for example, three entries get separators
	 * after the first and the second.
	 */
	private void createConfigComp(Composite parent,SelectPage selPage) {
		compositeChange = new Composite(grpProjectName, SWT.NONE);
		compositeChange.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compositeChange.setLayout(new GridLayout(2, false));

		// Earlier keys belong to a disposed composite, so the map is emptied before it is
		// refilled.
		mapProj.clear();
		Iterator<ProjEntry> iterator=selPage.getSel().iterator();
		while (iterator.hasNext()) {
			ProjEntry entry=iterator.next();

			Label lblProjname = new Label(compositeChange, SWT.NONE);
			lblProjname.setSize(90, 24);
			lblProjname.setText(entry.name + " Show Name:");

			Text text = new Text(compositeChange, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			text.setText(entry.name);
			text.addListener(SWT.Modify, this);

			if (selPage.getSel().indexOf(entry) != selPage.getSel().size() - 1) {	
				
				Label label = new Label(compositeChange, SWT.SEPARATOR | SWT.HORIZONTAL);
				label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			}
			
			mapProj.put(text,entry);	
		}
		
		// Validates the prefilled names at once, so a default name that already exists shows its
		// error before the user types anything.
		this.setPageComplete(this.validatePage());
		
		grpProjectName.redraw();
		grpProjectName.update();

		mainComposite.layout(true, true);
	}
	
	/**
	 * Disposing the composite also disposes its Text children, while mapProj keeps them until
	 * createConfigComp clears it.
	 */
	private void clearConfigComp() {
		compositeChange.dispose();
	}

	/**
	 * Returns once the tasks are queued, and each field's text is read only when its task runs on
	 * the display thread. Fields that are disposed by then are skipped.
	 */
	public void PageFinish() {
		for(Text text:mapProj.keySet()) {				
			if(text!=null&&!text.isDisposed()) {
				SDKUIPlugin.getDisplay().asyncExec(() -> {
						//工作空间中禁用自动编译
				        final IWorkspace workspace = SDKUIPlugin.getWorkspace();
				        IWorkspaceDescription workspaceDesc = workspace.getDescription();
				        // Auto-build is saved and turned off for the import and toolchain fix, and
				        // the finally block restores it even when those steps throw.
				        final boolean savedAutoBuildingValue = workspaceDesc.isAutoBuilding();
				        workspaceDesc.setAutoBuilding(false);
				        try {
				            workspace.setDescription(workspaceDesc);
				        } catch (CoreException e) {}		
				        
						IProject projectHandler;
						try {
						ProjEntry entry=mapProj.get(text);
						String name=text.getText();
						String path=entry.path;
						FWRootEntry root=prePage.getSelRoot();
						// Root "C:\fw" and path "ex/a" give "C:\fw/ex/a".
						path=root.FWFullPath+"/"+path;
						//导入项目
						final ICProject cprojectHandler=ProjectUtils.importCProjectIntoWorkSpace(path,name,null); 	
						projectHandler=cprojectHandler.getProject();
						
						ProjResourceManager util=new ProjResourceManager(cprojectHandler);
						ProblemCheckAndFixAction fixUtil=new ProblemCheckAndFixAction();
						// The toolchains are changed only when the check reports a need.
						boolean needChange=fixUtil.checkToolChains(util);
						if(needChange) {
							fixUtil.fixToolChains(util);
						}
						} finally {
				        // Reads the description again, so the restore applies the saved flag to
				        // the workspace's current settings.
				        workspaceDesc = workspace.getDescription();
				        workspaceDesc.setAutoBuilding(savedAutoBuildingValue);
				        try {
				            workspace.setDescription(workspaceDesc);
				        } catch (CoreException e) {}
						}
				        // Runs only if the import succeeded. A failure to close or reopen is
				        // ignored, and the settings are still opened.
				        try {
				            projectHandler.close(new NullProgressMonitor());
				            projectHandler.open(new NullProgressMonitor());
				        } catch (CoreException e) {}

				        ProjectUtils.openSettings(projectHandler);
				});
			}	
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Takes the selection from the wizard's previous page, so going back and changing it
			// refreshes the rows when this page is shown again.
			SelectPage selPage=(SelectPage)this.getWizard().getPreviousPage(this);
			this.clearConfigComp();
			this.createConfigComp(mainComposite,selPage);
		}
	}

	/**
	 * Checks every live field in this order: empty, name already a project in the snapshot, folder
	 * already in the workspace location. Each failure overwrites the error message, so the last
	 * failing field's message remains. It returns true, clears the message and completes the page
	 * only when at least one live field exists and none failed; with no fields it returns false
	 * and sets no message. For example, the names "a" and "" give false with "Please enter the
	 * project name."
	 */
	private boolean validatePage() {
		boolean ifail=true;
		boolean isChecked=false;
		for(Text text:mapProj.keySet()) {
			if(text==null||text.isDisposed()) {

			}else {
				String str=text.getText();
        		if(str.isEmpty()) {
					this.setErrorMessage("Please enter the project name.");
        			this.setPageComplete(false);
					ifail=false;
				}else if (ProjectUtils.isProjectExistsIntoWorkspace_fast(projectsArr,str)) {
					this.setErrorMessage("One project with that name already exists in the workspace.");
        			this.setPageComplete(false);
					ifail=false;
				}else if (ProjectUtils.isProjectExistsIntoWorkspaceLocation(str)) {
					this.setErrorMessage("One project folder with that name already exists in the workspace location.");
					this.setPageComplete(false);
					ifail=false;
				}
        		isChecked=true;
			}
		}
		if(isChecked&&ifail) {
	        this.setErrorMessage(null);
			this.setPageComplete(true);
			return true;
		}else {
			return false;
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		
	}
	private class TableContentProvider implements IStructuredContentProvider {

		@Override 
		public Object[] getElements(Object inputElement) {
			// Lists a DriverRootEntry's drivers and gives null for any other input.
			if (inputElement instanceof DriverRootEntry) {
				DriverRootEntry root = (DriverRootEntry) inputElement;
				return root.driver.toArray();
			}
			return null;
		}
		
	}
	private class TableColumnLabelProvider extends ColumnLabelProvider {

		public static final int NAME=0;
		public static final int DESC=1; 
		
		private int colName;
		
		/**
		 * The column index selects the text: NAME gives the driver name, DESC gives its
		 * description, and anything else gives an empty string.
		 */
		public TableColumnLabelProvider(int _colName) {
			colName = _colName;
		}
		@Override
		public String getText(Object element) {
			if (element instanceof DriverEntry) {
				DriverEntry entry = (DriverEntry)element;
				if (colName==NAME) {
					return entry.name;
				}
				if (colName==DESC) {
					return   entry.description;
				}
			}
			return "";
		}
		@Override
		public Image getImage(Object element) {
			// Only the NAME column of a driver row shows the gear icon.
			if (element instanceof DriverEntry) {
				switch (colName) {
				case NAME:
					return UIImages.getImage("icons/hpec/gear.gif");
				default:
					return null;
				}
			}
			return null;
		}
	}

	/**
	 * Receives SWT.Modify from every name field and updates completion from the full revalidation.
	 */
	@Override
	public void handleEvent(Event event) {
		this.setPageComplete(this.validatePage());
	} 
	
	private Display getDispaly() {
		return this.getShell().getDisplay();
	}
}
