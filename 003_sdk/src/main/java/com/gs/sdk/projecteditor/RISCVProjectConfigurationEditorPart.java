/*
 * Shows the build options of one managed-build configuration as an editor page. A header strip
 * holds the read-only project name, a combo of configurations and the Restore, Set Active and Save
 * buttons. Below it, a scrollable column of bordered sections holds option widgets that
 * OpCompFactory creates for the configuration it is given. The ProjResourceManager passed in is
 * the shared state: it names the current and active configurations, returns IConfiguration
 * objects, and saves and reloads them. Widget events arrive in handleEvent and manager
 * notifications arrive in changed(), and both fire PROP_DIRTY so the workbench asks isDirty again.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.projecteditor.internal.OpCompFactory;
import com.gs.sdk.util.UIImages;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class RISCVProjectConfigurationEditorPart extends EditorPart implements ProjResourceManager.ChangeListener,Listener {

	public static final String ID = "com.gs.sdk.projecteditor.ARMProjectConfigurationEditorPart"; //$NON-NLS-1$
	/**
	 * Supplies configuration names, the project handle, and the save and reload operations used by
	 * this page.
	 */
	private ProjResourceManager util;
	/**
	 * Creates the option widgets and holds the IConfiguration they show; changed() replaces that
	 * input when the manager reports a change.
	 */
	private OpCompFactory compFactory;
	private Text textPartNumber;
	/**
	 * The multi-page editor that contains this page; Restore closes it and opens a new one on the
	 * same input.
	 */
	private HPECProjectMultiPageEditor editor;
	public RISCVProjectConfigurationEditorPart(ProjResourceManager resourceManager,HPECProjectMultiPageEditor multiPageEditor) {
		super();
		this.util=resourceManager;
		editor=multiPageEditor;
		compFactory = new OpCompFactory();
		// The factory gets its owning part and the configuration the manager currently names
		// before createPartControl builds any widgets; changed() repeats the setInput step later.
		compFactory.setEditorPart(this);
		IConfiguration cfg = util.getCfgByName(util.getCurConfigName());
		compFactory.setInput(cfg);
	}
	@Override
	public void createPartControl(Composite parent) {


		// The page stacks three rows in one column: the general strip, a separator and the
		// configuration area. Only the last row grabs vertical space, so extra height goes to the
		// scrolled options.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		
		Composite grpGeneral = new Composite(container, SWT.NONE);
		// Zero margins and spacing keep the general strip flush with the container edges.
		GridLayout gl_grpGeneral = new GridLayout(1, false);
		gl_grpGeneral.marginHeight = 0;
		gl_grpGeneral.verticalSpacing = 0;
		gl_grpGeneral.marginWidth = 0;
		grpGeneral.setLayout(gl_grpGeneral);
		grpGeneral.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		createGenreal(grpGeneral);
		
		Label label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Composite grpConfiguration = new Composite(container, SWT.NONE);
		grpConfiguration.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// FillLayout lets the single ScrolledComposite child fill the whole area.
		grpConfiguration.setLayout(new FillLayout(SWT.HORIZONTAL));

		createConfiguration(grpConfiguration);
		
	}

	private void createGenreal(Composite grpGeneral) {
		
		Composite composite = new Composite(grpGeneral, SWT.NONE);
		// Four columns put the name label, name field, configuration label and combo on one row;
		// the button row below spans all four.
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Label lblName = new Label(composite, SWT.NONE);
		lblName.setText("Project Name:");

		Text nameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_nameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The name field has a fixed width hint of 437 and does not grab space, so the combo
		// column takes the remaining width.
		gd_nameText.widthHint = 437;
		nameText.setLayoutData(gd_nameText);
		nameText.setText(util.projectHandler.getName());	
		
		Label lblConfiguration = new Label(composite, SWT.NONE);
		lblConfiguration.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblConfiguration.setText("Configuration:");
		
		Combo comboConfig = new Combo(composite, SWT.READ_ONLY);
		comboConfig.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// indexName stays 0, the first entry, if the current name is not in the list.
		int indexName=0;
		String curCFGName = util.getCurConfigName();
		List<String> namelIst = util.getCfgNames();

		// Find the current configuration and tag the active one
		for(String name:namelIst)
		{
			// For each name, the current-name match is checked before the active entry is renamed,
			// so the index is still found when current and active are the same configuration.
			if(name.equals(curCFGName))
			{
				indexName = namelIst.indexOf(name);
			}
			if(util.getActiverCfgd().getName().equals(name))
			{
				// The suffix is for display only; the Selection and Set Active handlers strip it
				// again before passing names to the manager. With Debug and Release where Release
				// is active, the combo shows "Debug" and "Release [Active]".
				namelIst.set(namelIst.indexOf(name), name + " [Active]"); //$NON-NLS-1$
			}
		}
		
		
		comboConfig.setItems(namelIst.toArray(new String[namelIst.size()]));;
		comboConfig.select(indexName);
		
		comboConfig.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				
				// The selection is read on each event, and removing " [Active]" turns "Release
				// [Active]" back into "Release", the name the manager knows.
				String curSel = comboConfig.getItem(comboConfig.getSelectionIndex());
				curSel = curSel.replace(" [Active]", ""); //$NON-NLS-1$ //$NON-NLS-2$
				util.setCurConfigName(curSel);
				
			}
			
			
		});

		Composite compositeGernralButtom = new Composite(composite, SWT.NONE);
		compositeGernralButtom.setLayout(new GridLayout(3, false));
		compositeGernralButtom.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 4, 1));
		
		
		Button btnRestore = new Button(compositeGernralButtom, SWT.NONE);
		btnRestore.setText("Restore");
		
		Button btnActiveConfig = new Button(compositeGernralButtom, SWT.NONE);
		btnActiveConfig.setText("Set Active");
		
		
		Button btnSave = new Button(compositeGernralButtom, SWT.NONE);
		btnSave.setText("Save Settings (ctrl+s)");
		
		// Reopen the editor to discard unsaved changes
		btnRestore.addListener(SWT.Selection, event -> {
			IWorkbenchPage page = getSite().getPage();
			IEditorInput input =getEditorInput();
			// Closing with save set to false drops pending edits without a prompt. The new editor
			// is opened on the same input by its editor id and switched to page index 1. If
			// opening fails, the exception is only printed and the editor stays closed.
			page.closeEditor(editor, false);
			try {
				HPECProjectMultiPageEditor 	neweditor = (HPECProjectMultiPageEditor) page.openEditor(input, "com.gs.sdk.projecteditor.HPECProjectMultiPageEditor");
				neweditor.switchToPage(1);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
			
				
		});
		
		// Makes the selected configuration active, then rebuilds the combo items the same way as
		// the initial fill so the " [Active]" suffix moves. The selection is set to the manager's
		// current configuration, which is not necessarily the one just activated.
		btnActiveConfig.addListener(SWT.Selection, e -> 
		{
			String curSel = comboConfig.getItem(comboConfig.getSelectionIndex());	
			curSel = curSel.replace(" [Active]", ""); //$NON-NLS-1$ //$NON-NLS-2$
			util.changeActive(curSel);	
			
			String curCFGName1 = util.getCurConfigName();
			int indexName1=0;		
			List<String> namelIst1 = util.getCfgNames();	
			for(String name:namelIst1)
			{
				if(name.equals(curCFGName1))
				{
					indexName1 = namelIst1.indexOf(name);
				}
				if(util.getActiverCfgd().getName().equals(name))
				{
					namelIst1.set(namelIst1.indexOf(name), name + " [Active]"); //$NON-NLS-1$
				}
			}
			
			comboConfig.removeAll();
			comboConfig.setItems(namelIst1.toArray(new String[namelIst1.size()]));
			comboConfig.select(indexName1);
			
			// Marks dirty the configuration named by curCFGName, which was captured when the
			// header was built. PROP_DIRTY then makes the workbench re-query isDirty so the change
			// can be saved.
			util.getCfgByName(curCFGName).setDirty(true);
			firePropertyChange(PROP_DIRTY) ;
		});
		
		btnSave.addListener(SWT.Selection, e ->
		{
			System.out.println("btnSave");
			// Saves through the same doSave used by the editor's save command, with a null
			// progress monitor, which IWorkspace.run accepts.
			doSave(null);			
		});

	}
	private void createConfiguration(Composite grpConfiguration) {
		// Both expand flags together with setMinSize stretch the content to the viewport, and
		// scroll bars appear once the viewport is smaller than the content's natural size.
		ScrolledComposite configComp = new ScrolledComposite(grpConfiguration, SWT.H_SCROLL | SWT.V_SCROLL);
		configComp.setExpandHorizontal(true);
		configComp.setExpandVertical(true);
		
		Composite composite = new Composite(configComp, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		createConfigurationCoreInfo(composite);		
		createConfigurationRuntimeInfo(composite);
		createConfigurationTuningInfo(composite);	
		createConfigurationSymbolInfo(composite);
		createConfigurationScriptInfo(composite);
		configComp.setContent(composite);
		// The minimum size is computed only after all five sections exist; computing it earlier
		// would leave out later sections and cut off scrolling.
		configComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
	}

	private void createConfigurationCoreInfo(Composite parent) {
		Composite grpCoreInfo = new Composite(parent, SWT.BORDER);
		// With two columns, options with horizontal span 2 take a full row and span-1 options pair
		// up, so "Multiply extension (RVM)" and "Atomic extension (RVA)" share one row.
		GridLayout gl_grpCoreInfo = new GridLayout(2, false);
		gl_grpCoreInfo.marginBottom = 5;
		gl_grpCoreInfo.marginTop = 5;
		grpCoreInfo.setLayout(gl_grpCoreInfo);
		grpCoreInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		
		createInfoTitile(grpCoreInfo,"Core Info",2); //$NON-NLS-1$

		// Each createComp call passes a tool name ("ToolChain") and an option label. The returned
		// control is laid out here, and this part is passed as the Listener argument so forwarded
		// events land in handleEvent.
		compFactory.createComp("ToolChain", "Architecture", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		compFactory.createComp("ToolChain", "Multiply extension (RVM)", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Atomic extension (RVA)", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Floating point", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Compressed extension (RVC)", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Other extensions", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		compFactory.createComp("ToolChain", "Integer ABI", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Floating point ABI", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Tuning", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Code model", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Small data limit", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Align", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Small prologue/epilogue (-msave-restore)", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		compFactory.createComp("ToolChain", "Other target flags", grpCoreInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
	}
	private void createConfigurationRuntimeInfo(Composite parent) {
		Composite grpRuntimeInfo = new Composite(parent, SWT.BORDER);
		GridLayout gl_grpRuntimeInfo = new GridLayout(2, false);
		gl_grpRuntimeInfo.marginRight = 5;
		gl_grpRuntimeInfo.marginBottom = 5;
		grpRuntimeInfo.setLayout(gl_grpRuntimeInfo);
		grpRuntimeInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		createInfoTitile(grpRuntimeInfo,"Optimization Info",2); //$NON-NLS-1$
		

	
		// Same two-column pattern: the optimization level and the free-text flags fill whole rows,
		// and the other options sit two per row.
		compFactory.createComp("ToolChain", "Optimization Level", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		compFactory.createComp("ToolChain", "Message length (-fmessage-length=0)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "'char' is signed (-fsigned-char)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Function sections (-ffunction-sections)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Data sections (-fdata-sections)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "No common unitialized (-fno-common)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Do not inline functions (-fno-inline-functions)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Assume freestanding environment (-ffreestanding)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Disable builtin (-fno-builtin)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Single precision constants (-fsingle-precision-constant)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Position independent code (-fPIC)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Link-time optimizer (-flto)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Disable loop invariant move (-fno-move-loop-invariants)", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Other optimization flags", grpRuntimeInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
	}
	
	private void createConfigurationTuningInfo(Composite parent) {
		Composite grpTuningInfo = new Composite(parent, SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(2, false);
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpTuningInfo.setLayout(gl_grpTuningInfo);
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// A fixed height hint of 176 keeps this section from sizing to its content; the symbol and
		// script sections use 200.
		gd_grpDescription.heightHint = 176;
		grpTuningInfo.setLayoutData(gd_grpDescription);
		
		createInfoTitile(grpTuningInfo,"Debugging Info",2); //$NON-NLS-1$
		
		compFactory.createComp("ToolChain", "Debug level", grpTuningInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Debug format", grpTuningInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compFactory.createComp("ToolChain", "Other debugging flags", grpTuningInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
	}
	
	private void createConfigurationSymbolInfo(Composite parent) {
		Composite grpSymbolInfo = new Composite(parent, SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(1, false);
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpSymbolInfo.setLayout(gl_grpTuningInfo);
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpDescription.heightHint = 200;
		grpSymbolInfo.setLayoutData(gd_grpDescription);
		
		createInfoTitile(grpSymbolInfo,"Symbol Info",1); //$NON-NLS-1$
		
		// This overload takes only a tool name with no option label. Its control fills and grabs
		// space in both directions inside the one-column section.
		compFactory.createComp("Symbol", grpSymbolInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
	}
	
	private void createConfigurationScriptInfo(Composite parent) {
		Composite grpScriptInfo = new Composite(parent, SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(1, false);
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpScriptInfo.setLayout(gl_grpTuningInfo);
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpDescription.heightHint = 200;
		grpScriptInfo.setLayoutData(gd_grpDescription);
		
		createInfoTitile(grpScriptInfo,"Script Info",1); //$NON-NLS-1$
		
		// The linker script option is taken from the "C Linker" tool rather than "ToolChain".
		compFactory.createComp("C Linker", "Script files (-T)", grpScriptInfo, SWT.NONE, this).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
	}
	
	/**
	 * Builds a section heading with the title colour and the category icon. col must equal the
	 * section's column count so the heading spans the whole row.
	 */
	private void createInfoTitile(Composite parent,String title,int col)
	{
		CLabel label = new CLabel(parent, SWT.NONE);
		// Display.getCurrent() returns null off the UI thread, so this works only while widgets
		// are built on that thread.
		label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, col, 1));
		label.setText(title);
		label.setImage(UIImages.getImage("icons/hpec/config-category.gif"));
	}


	@Override
	public void setFocus() {
	}
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			// Saving runs as one workspace operation, so resource change notifications are batched
			// until both steps finish, and reloadALL runs only after saveChanged completes. A
			// CoreException is printed, not rethrown, so callers see no error.
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				
				@Override
				public void run(IProgressMonitor arg0) throws CoreException {
					util.saveChanged();
					util.reloadALL();	
				}
			}, monitor);
		} catch (CoreException e) {
			e.printStackTrace();
		}


	}
	@Override
	public void doSaveAs() {
	}
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only stores the site and input, as EditorPart requires; the input type is not checked
		// here.
		setSite(site);
		setInput(input);

	}
	@Override
	public boolean isDirty() {
		// Returns true as soon as one configuration from getCfgfList(false) is dirty; with an
		// empty list the page counts as clean.
		boolean flag = false;
		for(IConfiguration cfg:util.getCfgfList(false))
		{
			if(cfg.isDirty())
			{
				flag=true;
				break;
			}
		}

		return flag;
	}
	@Override
	public boolean isSaveAsAllowed() {
		// Save As is disabled, which matches the empty doSaveAs.
		return false;
	}

	@Override
	public void changed() {
		// Rebinds the factory to the configuration the manager now names as current, then fires
		// PROP_DIRTY so the dirty state is re-read.
		IConfiguration cfg = util.getCfgByName(util.getCurConfigName());
		compFactory.setInput(cfg);
		firePropertyChange(PROP_DIRTY);
	}
	@Override
	public void handleEvent(Event event) {
		// Each event forwarded by the option widgets makes the factory run updateData. PROP_DIRTY
		// is then fired so the editor's dirty marker follows isDirty.
		compFactory.updateData();
		firePropertyChange(PROP_DIRTY) ;
	}



}
