/*
 * Builds the first, "GS Tools" page of the project settings editor: a scrolled single-column form
 * with groups for the part number and SDK, the toolchain fix, the file encoding and the project's
 * launch configurations. Every group reads and writes through the ProjResourceManager shared with
 * the other pages. Buttons apply their changes at once instead of marking the page dirty. An SDK
 * change is saved, then the project is refreshed, clean-built and reindexed in one workspace
 * operation. The toolchain fix closes and reopens the whole multi-page editor so its pages are
 * rebuilt for the new toolchain.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.projecteditor.action.DebugToolsAction;
import com.gs.sdk.projecteditor.action.GeneralToolsAction;
import com.gs.sdk.projecteditor.action.ProblemCheckAndFixAction;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.UIImages;
import com.gs.ui.preferences.DefaultPreferences;
import com.gs.ui.preferences.DefaultSDK;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class HPECProjectToolsEditor extends EditorPart {
	public static final String ID = "org.hpec.ide.projecteditor.HPECProjectToolsEditor"; //$NON-NLS-1$

	private boolean dirty = false;
	private Composite mainComp;
	/**
	 * Shared manager, the same instance the multi-page editor hands to its other pages.
	 */
	private ProjResourceManager util;
	/**
	 * Enclosing multi-page editor, closed and reopened after the toolchain fix.
	 */
	private HPECProjectMultiPageEditor editor;
    /**
     * Checks and fixes the project toolchain. The check decides both the label text and whether
     * the fix button is enabled.
     */
    private ProblemCheckAndFixAction fixUtil = new ProblemCheckAndFixAction();
    
	public HPECProjectToolsEditor(final ProjResourceManager util,HPECProjectMultiPageEditor editor) {
		this.util = util;
		this.editor = editor;
	}

	@Override
	public void createPartControl(Composite parent) {
		// Intial Main Composite
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// Expanding both ways lets mainComp fill the viewport. Scrollbars then appear only when
		// the viewport is smaller than the minimum size set below.
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		// mainComp must exist before the create* helpers run, since each adds its group to it.
		mainComp = new Composite(scrolledComposite, SWT.NONE);
		mainComp.setLayout(new GridLayout(1, false));

		// Call order fixes the top-to-bottom order of the groups.
		createModelComp();
		createProblemComp();
        createGeneralComp();
		createDebugComp();

		scrolledComposite.setContent(mainComp);
		// Measured after all four groups are added. Measuring earlier would give a smaller minimum
		// size and cut off the lower groups when scrolling.
		scrolledComposite.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

	}

	/**
	 * Build Model Composite
	 */
	private void createModelComp() {
		// Model Comp
		Group grpModel = new Group(mainComp, SWT.NONE);
		grpModel.setText("Model"); //$NON-NLS-1$
		grpModel.setLayout(new GridLayout(2, false));
		grpModel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label lblModel = new Label(grpModel, SWT.NONE);
		lblModel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblModel.setText("Part Number:"); //$NON-NLS-1$
		// The part number is read from the macros of the configuration that is current when the
		// page is built.
		final IConfiguration cfg = this.util.getCfgByName(this.util.getCurConfigName());
		ICConfigurationDescription cfgd = ManagedBuildManager.getDescriptionForConfiguration(cfg);
		List<ICLanguageSettingEntry> list = new ArrayList<>();
		// Macro entries from every language setting go into one list, kept in the order the
		// languages are returned.
		for (ICLanguageSetting lang : CprojectUtils.getLangSettings(cfgd)) {
			List<ICLanguageSettingEntry> entrys = CprojectUtils.getEntry(lang, ICSettingEntry.MACRO);
			list.addAll(entrys);
		}
		// If no macro matches, the read-only field shows empty.
		String numStr = ""; //$NON-NLS-1$
		for (ICLanguageSettingEntry entry : list) {
			// Matching uses contains, so any macro name holding that text counts. The first such
			// entry in the list wins.
			if (entry.getName().contains("GS32_PART_NUM")) { //$NON-NLS-1$
				numStr = entry.getValue();
				break;
			}
		}

		Text numText = new Text(grpModel, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_nameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_nameText.widthHint = 437;
		numText.setLayoutData(gd_nameText);
		numText.setText(numStr);

		Composite composite = new Composite(grpModel, SWT.NONE);
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Label lblSdk = new Label(composite, SWT.NONE);
		lblSdk.setText("SDK:"); //$NON-NLS-1$
		
		 Button btnIsDefault = new Button(composite, SWT.CHECK);
		 btnIsDefault.setText("Is Default"); //$NON-NLS-1$
		
		// The project's SDK name is only selected when it appears in the preference SDK list.
		// Otherwise the combo has no selection, which the tip label below describes.
		String sdkName = this.util.getCurrentSDK();
		Combo comboSDK = new Combo(composite, SWT.READ_ONLY);
		comboSDK.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
		GridData gd_comboSDK = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_comboSDK.widthHint = 308;
		comboSDK.setLayoutData(gd_comboSDK);
		List<String> sdkList = DefaultSDK.getListSDK();
		for (String name : sdkList) {
			comboSDK.add(name);
		}
		if (sdkList.contains(sdkName)) {
			int index = sdkList.indexOf(sdkName);
			comboSDK.select(index);
		}
		 // Checking Is Default disables the combo, because its value is then ignored on Modify.
		 btnIsDefault.addSelectionListener(new SelectionAdapter() {
			   public void widgetSelected(SelectionEvent e) {
				  boolean isDef = btnIsDefault.getSelection();
				  comboSDK.setEnabled(!isDef);
			   }
			  });
		   // Initial state: the box is checked when the project's SDK name equals the preference
		   // SDK name.
		   boolean isDef = DefaultPreferences.getInstance().getPreferenceSDKName().equals(sdkName);
		   btnIsDefault.setSelection(isDef);
		   comboSDK.setEnabled(!isDef);
		

		Button btnSDKChange = new Button(composite, SWT.NONE);
		btnSDKChange.setText("Modify"); //$NON-NLS-1$
		btnSDKChange.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The checkbox decides what is stored: the combo text is used only when Is Default
				// is unchecked.
				boolean isSetDef = btnIsDefault.getSelection();
				if (isSetDef) {
					HPECProjectToolsEditor.this.util.setSDK(""); //$NON-NLS-1$
				} else {
					String sdkText = comboSDK.getText();
					HPECProjectToolsEditor.this.util.setSDK(sdkText);
				}
				try {
					// Save, refresh, clean build and reindex run as one workspace operation with
					// no progress monitor. saveChanged runs first so the refresh and build see the
					// written settings. PROP_DIRTY is fired last so the enclosing editor asks the
					// pages for their dirty state again.
					ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {

						public void run(IProgressMonitor monitor) throws CoreException {
							HPECProjectToolsEditor.this.util.saveChanged();
							HPECProjectToolsEditor.this.util.projectHandler.refreshLocal(IResource.DEPTH_INFINITE, monitor);
							HPECProjectToolsEditor.this.util.projectHandler.build(IncrementalProjectBuilder.CLEAN_BUILD, monitor);
							CCorePlugin.getIndexManager().reindex(HPECProjectToolsEditor.this.util.cproject);
							HPECProjectToolsEditor.this.firePropertyChange(IEditorPart.PROP_DIRTY);
						}
					}, null);
				} catch (CoreException e1) {
					// On failure the trace goes to standard output. The SDK value already set on
					// the manager stays set.
					e1.printStackTrace(System.out);
				}
			}
		});
		
	    Label lblTip = new Label(composite, SWT.NONE);
	    lblTip.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
	    lblTip.setText("The default SDK uses the SDK setting from the IDE preferences.\r\n"
	    		+ "The drop-down option can configure independent SDK options for the project.\r\n"
	    		+ "If the drop-down option has no value, it means no SDK options were matched in the IDE's SDK repository.");
	}

	/**
	 * Build problem composite
	 */
	private void createProblemComp() {
		Group grpProblem = new Group(mainComp, SWT.NONE);
		grpProblem.setText("Problem"); //$NON-NLS-1$
		grpProblem.setLayout(new GridLayout(2, false));
		grpProblem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblFixtoolchain = new Label(grpProblem, SWT.NONE);
		lblFixtoolchain.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// A true result from checkToolChains means the toolchain is not GS, so the label reads
		// "Other" and the fix button is enabled. Both are evaluated once, when the page is built.
		lblFixtoolchain.setText(this.fixUtil.checkToolChains(this.util)?"Current ToolChain is Other":"Current ToolChain is HPEC"); //$NON-NLS-1$ //$NON-NLS-2$
		
		Button btnFixToolchain = new Button(grpProblem, SWT.NONE);
		btnFixToolchain.setText("Change ToolChain To GS"); //$NON-NLS-1$
		btnFixToolchain.setEnabled(this.fixUtil.checkToolChains(this.util));
		
		// The close and reopen are deferred with asyncExec so this listener returns before the
		// editor that owns the button is disposed. The input is read before closing. Closing
		// without saving drops pending edits in the other pages. Reopening by the multi-page ID
		// rebuilds every page, including the toolchain page, for the fixed configuration.
		btnFixToolchain.addListener(SWT.Selection, e -> {
			this.fixUtil.fixToolChains(this.util);
			this.getSite().getShell().getDisplay().asyncExec(() -> {
				IWorkbenchPage page = this.getSite().getPage();
				IEditorInput input = this.getEditorInput();
				page.closeEditor(this.editor, false);
				try {
					page.openEditor(input, HPECProjectMultiPageEditor.ID);
				} catch (PartInitException e2) {
					e2.printStackTrace();
				}
			});
		});
	}
	
	/**
	 * Build General Composite
	 */
	private void createGeneralComp() {
		GeneralToolsAction gUtil = new GeneralToolsAction();
		Group grpGeneral = new Group(mainComp, SWT.NONE);
		grpGeneral.setText("General Tools"); //$NON-NLS-1$
		grpGeneral.setLayout(new GridLayout(2, false));
		grpGeneral.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Encoding
		boolean isGBK = gUtil.isGBK(this.util);
		boolean isUTF8 = gUtil.isUTF8(this.util);
		String curCode = ""; //$NON-NLS-1$
		if (isGBK) {
			curCode = "GBK"; //$NON-NLS-1$
		} else if (isUTF8) {
			curCode = "UTF8"; //$NON-NLS-1$
		} else {
			curCode = "?"; //$NON-NLS-1$
		}
		Label lblEncoding = new Label(grpGeneral, SWT.NONE);
		// The current encoding is shown as of page creation; clicking GBK or UTF8 does not update
		// this label.
		lblEncoding.setText("Encoding (Current " + curCode + "):"); //$NON-NLS-1$ //$NON-NLS-2$
		Composite composite = new Composite(grpGeneral, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		Button btnEncodinggbk = new Button(composite, SWT.None);
		btnEncodinggbk.setText("GBK"); //$NON-NLS-1$
		btnEncodinggbk.addListener(SWT.Selection, e -> {
			gUtil.setEncodingTo(this.util, "GBK"); //$NON-NLS-1$
		});
		Button btnEncodingutf8 = new Button(composite, SWT.None);
		btnEncodingutf8.setText("UTF8"); //$NON-NLS-1$
		btnEncodingutf8.addListener(SWT.Selection, e -> {
			// The button reads UTF8, but the charset name passed is "UTF-8".
			gUtil.setEncodingTo(this.util, "UTF-8"); //$NON-NLS-1$
		});
	}

	/**
	 * Build Debug Composite
	 */
	private void createDebugComp() {
		DebugToolsAction dUtil = new DebugToolsAction();
		Group grpDebug = new Group(mainComp, SWT.NONE);
		grpDebug.setText("Debug Tools"); //$NON-NLS-1$
		grpDebug.setLayout(new GridLayout(2, false));
		grpDebug.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Composite composite = new Composite(grpDebug, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		// One bordered row is built per launch configuration returned for the project. An empty
		// list leaves the group empty.
		List<ILaunchConfiguration> cfgs = dUtil.getLaunchs(this.util);
		for (int i = 0; i < cfgs.size(); i++) {
			// Each row captures its own configuration, so its Run and Open buttons act on that
			// entry alone.
			final ILaunchConfiguration configuration = cfgs.get(i);
			Composite compLaunch = new Composite(composite, SWT.BORDER);
			GridLayout gl_compLaunch = new GridLayout(3, false);
			gl_compLaunch.marginHeight = 0;
			gl_compLaunch.verticalSpacing = 1;
			gl_compLaunch.marginWidth = 1;
			compLaunch.setLayout(gl_compLaunch);
			// Run
			Button runButton = new Button(compLaunch, SWT.NONE);
			runButton.setImage(UIImages.getImage("icons/hpec/debug_persp.png")); //$NON-NLS-1$
			// Open
			Button btnOpen = new Button(compLaunch, SWT.NONE);
			btnOpen.setImage(UIImages.getImage("icons/hpec/edit_cold.png")); //$NON-NLS-1$
			// label name
			CLabel lblName = new CLabel(compLaunch, SWT.NONE);
			lblName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblName.setImage(UIImages.getImage("icons/hpec/c_app.gif")); //$NON-NLS-1$
			lblName.setText(configuration.getName());

			runButton.addListener(SWT.Selection, e -> {
				dUtil.runLaunch(configuration);
			});
			btnOpen.addListener(SWT.Selection, e -> {
				// Opens the configuration in a dialog owned by the plugin's active shell.
				dUtil.openLaunch(SDKUIPlugin.getActiveShell(), configuration);
			});
		}

	}

	@Override
	public void setFocus() {
		// Guards calls that come before createPartControl has built the form.
		if (mainComp != null) {
			mainComp.setFocus();
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only stores the site and input; any input type is accepted.
		setSite(site);
		setInput(input);
	}

	/**
	 * Always clean: the page keeps no pending edits, so the multi-page editor's doSave reaches
	 * doSave here and nothing is written.
	 */
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

}
