/*
 * Builds the editor page that shows one project's build configuration as groups of toolchain
 * option controls and keeps the editor's dirty flag in step with edits. The constructor binds an
 * option component factory to the configuration that ProjResourceManager names as current.
 * createPartControl then lays out a header (project name, configuration combo, Restore/Set
 * Active/Save buttons) above a scrolling column of option groups. Factory controls are created
 * with this page as their Listener, and handleEvent passes control changes to the factory and
 * refires PROP_DIRTY. The resource manager calls changed() to rebind the factory, and saving runs
 * the manager's save and reload inside one workspace operation.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.projecteditor.internal.OpCompFactory;
import com.gs.sdk.util.UIImages;

import java.util.Iterator;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Implements ChangeListener so the resource manager can call changed(), and SWT Listener so it can
 * be passed to each option control the factory creates.
 */
public class ARMProjectConfigurationEditorPart extends EditorPart  implements ProjResourceManager.ChangeListener,Listener
{
	
	public final static String ID = "com.gs.sdk.projecteditor.ARMProjectConfigurationEditorPart";
	/**
	 * Supplies configuration names, the active and current configuration, and save/reload; it
	 * comes from the caller and is not created here.
	 */
	private ProjResourceManager util ;
	private OpCompFactory compFactory ;
	private Text textPartNumber;
	/**
	 * Parent multi-page editor; Restore closes it and opens a new one on the same input.
	 */
	private HPECProjectMultiPageEditor editor ;
	/**
	 * Header composite; stays null until createPartControl runs, which is why setFocus checks it.
	 */
	private Composite grpGeneral =null ;
	/**
	 * The factory gets its editor part and input before any control exists, so the controls built
	 * later in createPartControl start from the current configuration.
	 */
	public ARMProjectConfigurationEditorPart(ProjResourceManager _util, HPECProjectMultiPageEditor _editor)
	{
		util = _util ;
		editor = _editor ;
		compFactory = new OpCompFactory();
		compFactory.setEditorPart(this);
		IConfiguration cfg =  util.getCfgByName(util.getCurConfigName()); 		
		compFactory.setInput(cfg);
	}
	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent,SWT.NONE);
		container.setLayout(new GridLayout(1,false));
		
		 // Zero margins and spacing so the header row sits flush with the container edges.
		 grpGeneral = new Composite(container, SWT.NONE);

		GridLayout gl_grpGeneral = new GridLayout(1, false);
		gl_grpGeneral.marginHeight = 0;
		gl_grpGeneral.verticalSpacing = 0;
		gl_grpGeneral.marginWidth = 0;
		grpGeneral.setLayout(gl_grpGeneral);
		grpGeneral.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		createGenreal(grpGeneral);
		
		new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// This is the only cell that grabs vertical space, so the option groups take all height
		// left under the header and separator; FillLayout lets the scrolled area fill that cell.
		Composite grpConfiguration = new Composite(container, SWT.NONE);
		grpConfiguration.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpConfiguration.setLayout(new FillLayout(SWT.HORIZONTAL));
		createConfiguration(grpConfiguration);
		
		
	}
	
	/**
	 * 创建工程名、配置选择与操作按钮区域
	 * @param grpGeneral
	 */
	private void createGenreal(Composite grpGeneral) {
		// Four columns hold, in one row, the name label, name field, configuration label and
		// combo; the button row below spans all four.
		Composite composite = new Composite(grpGeneral, SWT.NONE);
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		Label lblName = new Label(composite, SWT.NONE);
		lblName.setText("Project Name:");
		
		Text nameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_nameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_nameText.widthHint = 437;
		nameText.setLayoutData(gd_nameText);
		// Shows the project name read-only; the field is never written back.
		nameText.setText(util.projectHandler.getName());
		
		Label lblConfiguration = new Label(composite, SWT.NONE);
		lblConfiguration.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblConfiguration.setText("Configuration:");
		
		Combo comboConfig = new Combo(composite, SWT.READ_ONLY);		
		comboConfig.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// indexName keeps the position of the current configuration, and the active one has "
		// [Active]" appended in place. Example: names [Debug, Release], current Release, active
		// Debug give items [Debug [Active], Release] with selection 1.
		String curCFGName = util.getCurConfigName();
		int indexName = 0;
		List<String> namelIst = util.getCfgNames();
		for (String name : namelIst) {
			if(name.equals(curCFGName)) {
				// indexOf returns the first match, so with duplicate names the first position
				// wins; if nothing matches, indexName stays 0 and the first item is selected.
				indexName = namelIst.indexOf(name);
			}
			//使用active标记 激活配置
			if(util.getActiverCfgd().getName().equals(name)) {
				namelIst.set(namelIst.indexOf(name), name+" [Active]");
			}
		}
		comboConfig.setItems(namelIst.toArray(new String[namelIst.size()]));
		comboConfig.select(indexName);
		comboConfig.addListener(SWT.Selection, (event)->
		{
			// The suffix is stripped so setCurConfigName always gets the bare configuration name.
			String curSel = comboConfig.getItem(comboConfig.getSelectionIndex());
			curSel = curSel.replace(" [Active]", "");
			util.setCurConfigName(curSel);
		});
		
		Composite compositeGernralButtom = new Composite(composite, SWT.NONE);
		compositeGernralButtom.setLayout(new GridLayout(3, false));
		// Spans all four columns and aligns right, so the three buttons sit at the right edge on
		// their own row.
		compositeGernralButtom.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 4, 1));
		
		Button btnRestore = new Button(compositeGernralButtom, SWT.NONE);
		btnRestore.setText("Restore");
		
		Button btnActiveConfig = new Button(compositeGernralButtom, SWT.NONE);
		btnActiveConfig.setText("Set Active");
		
		Button btnSave = new Button(compositeGernralButtom, SWT.NONE);
		btnSave.setText("Save Settings (ctrl+s)");
		
		// Closing with save=false discards unsaved edits, and the reopened editor is shown on page
		// index 1. The page and input are read before closing because this part belongs to the
		// editor being closed.
		btnRestore.addListener(SWT.Selection, event->{
			//Reverts settings for all configurations to their last saved values
			IWorkbenchPage page = getSite().getPage();
			IEditorInput input = getEditorInput();
			page.closeEditor(editor, false);
			try {
				HPECProjectMultiPageEditor neweditor = (HPECProjectMultiPageEditor)page.openEditor(input,"com.gs.sdk.projecteditor.HPECProjectMultiPageEditor");
				neweditor.switchToPage(1);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		});

		// After changeActive the " [Active]" marker moves, so the combo items are rebuilt with the
		// same rules as the initial fill.
		btnActiveConfig.addListener(SWT.Selection, (event)->
		{
			String curSel = comboConfig.getItem(comboConfig.getSelectionIndex());
			curSel = curSel.replace(" [Active]", "");

			util.changeActive(curSel);
			
			//refresh select name list					
			String curCFGName1 = util.getCurConfigName();
			int indexName1 = 0;
			List<String> namelIst1 = util.getCfgNames();
			for (String name1 : namelIst1) {
				if(name1.equals(curCFGName1)) {
					indexName1 = namelIst1.indexOf(name1);
				}
				if(util.getActiverCfgd().getName().equals(name1)) {
					namelIst1.set(namelIst1.indexOf(name1), name1+" [Active]");
				}
			}
			
			// Clears the old items, whose " [Active]" marker is now on the wrong entry, before the
			// new list is set.
			comboConfig.removeAll();
			
			comboConfig.setItems(namelIst1.toArray(new String[namelIst1.size()]));			
			comboConfig.select(indexName1);
			
			// cfg is looked up by curCFGName, the name read when the header was built. Marking it
			// dirty makes isDirty report true, and the fired PROP_DIRTY makes the workbench show
			// unsaved changes.
			IConfiguration cfg = util.getCfgByName(curCFGName);
			cfg.setDirty(true);
			firePropertyChange(PROP_DIRTY);						
		});
		
		
		btnSave.addListener(SWT.Selection, (event)->
		{
			System.out.println("btnSave");
			// Passes a null monitor through to the workspace run.
			doSave(null);
		});

	}
	/**
	 * setMinSize runs after all five groups are added, so the computed size includes them; scroll
	 * bars appear once the view is smaller than that size.
	 */
	private void createConfiguration(Composite grpConfiguration) {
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
		configComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	

 	/**
 	 * Two columns with the title spanning both. Each createComp call asks the factory for the
 	 * control of one named "ToolChain" option. The first ten fill five full rows, and "Other
 	 * target flags" spans both columns on a row of its own.
 	 */
 	private void  createConfigurationCoreInfo(Composite parent) {
 		Composite grpCoreInfo = new Composite(parent,SWT.BORDER);
 		 GridLayout gl_grpCoreInfo = new GridLayout(2, false);
 		 gl_grpCoreInfo.marginBottom = 5;
 		 gl_grpCoreInfo.marginTop = 5;
 		 grpCoreInfo.setLayout(gl_grpCoreInfo);
 		 grpCoreInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 		 
 		createInfoTitile(grpCoreInfo,"Core Info",2);
 		
 		// 		 Architecture
 	   	compFactory.createComp("ToolChain" , "Architecture", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 		// Arm family (-mcpu) 
 	   	compFactory.createComp("ToolChain" , "Arm family (-mcpu)", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1)); 
 	   	// Architecture (-march)
 	   	compFactory.createComp("ToolChain" , "Architecture (-march)", grpCoreInfo, SWT.NONE,this).
 	  	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 	   	// Instruction set
 	   	compFactory.createComp("ToolChain" , "Instruction set", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 		// Thumb interwork (-mthumb-interwork)
  	   	compFactory.createComp("ToolChain" , "Thumb interwork (-mthumb-interwork)", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
  	   	// Endianness
  	    compFactory.createComp("ToolChain" , "Endianness", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
  	    // Float ABI
  	    compFactory.createComp("ToolChain" , "Float ABI", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
  	    // FPU Type
  	    compFactory.createComp("ToolChain" , "FPU Type", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
  	    // Unaligned access
 	    compFactory.createComp("ToolChain" , "Unaligned access", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 	   	// TrustZone (-mcmse)
 	    compFactory.createComp("ToolChain" , "TrustZone (-mcmse)", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
 	   	// Other target flags
 	    compFactory.createComp("ToolChain" , "Other target flags", grpCoreInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	}
	/**
	 * "Optimization Level" spans a full row, the next twelve options fill six rows of two, and
	 * "Other optimization flags" takes the last full row.
	 */
	private void  createConfigurationRuntimeInfo(Composite parent) {
		Composite grpRuntimeInfo = new Composite(parent,SWT.BORDER);
		GridLayout gl_grpRuntimeInfo = new GridLayout(2, false);
		gl_grpRuntimeInfo.marginRight = 5;
		gl_grpRuntimeInfo.marginBottom = 5;
		grpRuntimeInfo.setLayout(gl_grpRuntimeInfo);		
		grpRuntimeInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		createInfoTitile(grpRuntimeInfo,"Optimization Info" ,2);
		
		compFactory.createComp("ToolChain" , "Optimization Level", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		compFactory.createComp("ToolChain" , "Message length (-fmessage-length=0)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "'char' is signed (-fsigned-char)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Function sections (-ffunction-sections)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Data sections (-fdata-sections)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "No common unitialized (-fno-common)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Do not inline functions (-fno-inline-functions)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Assume freestanding environment (-ffreestanding)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Disable builtin (-fno-builtin)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Single precision constants (-fsingle-precision-constant)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Position independent code (-fPIC)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));		

		compFactory.createComp("ToolChain" , "Link-time optimizer (-flto)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		compFactory.createComp("ToolChain" , "Disable loop invariant move (-fno-move-loop-invariants)", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));		
		
		compFactory.createComp("ToolChain" , "Other optimization flags", grpRuntimeInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
	}
	/**
	 * heightHint fixes the group at 176 pixels whatever its content needs. "Debug level" uses one
	 * cell, so the second cell of its row stays empty before the full-width flags row.
	 */
	private void createConfigurationTuningInfo(Composite parent) {
		Composite grpTuningInfo = new Composite(parent,SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(2, false);
		
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpTuningInfo.setLayout(gl_grpTuningInfo);		
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpDescription.heightHint = 176;		
		grpTuningInfo.setLayoutData(gd_grpDescription);
		 
		createInfoTitile(grpTuningInfo,"Debugging Info" , 2);
		compFactory.createComp("ToolChain" , "Debug level", grpTuningInfo, SWT.NONE,this).
	 	  setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1)); 
		
		compFactory.createComp("ToolChain" , "Other debugging flags", grpTuningInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1)); 
	}
	/**
	 * One column at a fixed height of 200; this createComp overload takes only the "Symbol"
	 * category and no option name, and its control fills the group in both directions.
	 */
	private void createConfigurationSymbolInfo(Composite parent) {
		Composite grpSymbolInfo = new Composite(parent,SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(1, false);
		
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpSymbolInfo.setLayout(gl_grpTuningInfo);		
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpDescription.heightHint = 200;		
		grpSymbolInfo.setLayoutData(gd_grpDescription);
		
		createInfoTitile(grpSymbolInfo,"Symbol Info", 1);
		compFactory.createComp("Symbol" , grpSymbolInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

	}
	/**
	 * Same one-column, 200-pixel layout, holding the "C Linker" linker script option.
	 */
	private void createConfigurationScriptInfo(Composite parent) {
		Composite grpScriptInfo = new Composite(parent,SWT.BORDER);
		GridLayout gl_grpTuningInfo = new GridLayout(1, false);
		
		gl_grpTuningInfo.marginRight = 5;
		gl_grpTuningInfo.marginBottom = 5;
		grpScriptInfo.setLayout(gl_grpTuningInfo);		
		GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpDescription.heightHint = 200;		
		grpScriptInfo.setLayoutData(gd_grpDescription);
		
		createInfoTitile(grpScriptInfo,"Script Info", 1);
		compFactory.createComp("C Linker" , "Script files (-T)", grpScriptInfo, SWT.NONE,this).
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1)); 

	}
	
	

	/**
	 * The title spans col columns; callers pass their grid's column count so it fills a whole row.
	 * Display.getCurrent returns null off the UI thread, so this must run on it, as
	 * createPartControl does.
	 */
	private void createInfoTitile(Composite parent,String title,int col) {
		CLabel label = new CLabel(parent, SWT.NONE);
		label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, col, 1));
		label.setText(title);
		label.setImage(UIImages.getImage("icons/hpec/config-category.gif"));	
	}
		
	/**
	 * Before createPartControl there is nothing to focus.
	 */
	@Override
	public void setFocus() {
		if(grpGeneral != null)
			grpGeneral.setFocus();
	}

	/**
	 * Save and reload run as one workspace operation, and reloading right after saving keeps the
	 * in-memory configurations matched to what was written. A CoreException is only printed, so
	 * the caller is not told that the save failed.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		
		try {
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

	/**
	 * Left empty because isSaveAsAllowed returns false.
	 */
	@Override
	public void doSaveAs()
	{		
	}
	/**
	 * Stores the site and input without checking the input's type.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
	}
	
	/**
	 * Returns true as soon as any configuration from getCfgfList(false) is dirty; an empty list
	 * gives false.
	 */
	@Override
	public boolean isDirty()
	{
		for(IConfiguration cfg:util.getCfgfList(false))
		{
			if(cfg.isDirty())
				return true;
		}
		return false;
	}
	
	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}
	
	
	/**
	 * Rebinds the factory to whatever configuration is now current, so the controls follow a
	 * selection or reload made through the resource manager.
	 */
	@Override
	public void changed() {

		//UI Refresh
		IConfiguration cfg = util.getCfgByName(util.getCurConfigName());		
		compFactory.setInput(cfg);
		
		/**
		 * 触发一次isDirty判断
		 */		
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
	/**
	 * Any event from a factory control calls compFactory.updateData, then refires PROP_DIRTY so
	 * the workbench asks isDirty again.
	 */
	@Override
	public void handleEvent(Event arg0) {
		compFactory.updateData();
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
	
	
}
