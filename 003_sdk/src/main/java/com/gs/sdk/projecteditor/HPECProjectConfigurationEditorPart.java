/*
 * Builds an Eclipse editor page for a CDT managed-build project. The page has a General strip with
 * the project name and configuration list, a tree of FW and driver entries, and a scrollable panel
 * of toolchain and linker options for the current build configuration. Selecting a tree entry
 * rewrites the description text viewer; the configuration panel creates that viewer and keeps it
 * in a field so the tree listener can reach it. Each option control writes its value straight into
 * the IConfiguration and fires a dirty event. isDirty then asks each configuration for its own
 * dirty flag, and doSave hands the write-out to ProjResourceManager inside a workspace operation.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.FWTreeEntry;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.projecteditor.internal.FWTreeContentProvider;
import com.gs.sdk.projecteditor.internal.FWTreeLabelProvider;
import com.gs.sdk.util.ProjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class HPECProjectConfigurationEditorPart extends EditorPart {
    /**
     * Supplies the project handle, the configuration lists and names, and the save logic; every
     * panel reads its data through it, so it must be set before createPartControl runs.
     */
    private ProjResourceManager util;

    public HPECProjectConfigurationEditorPart(ProjResourceManager _util) {
        this.util = _util;
    }

    /**
     * Editor identifier, equal to the fully qualified class name.
     */
    public static final String ID = "com.gs.sdk.projecteditor.HPECProjectConfigurationEditorPart";

    /**
     * Runs saveChanged as a single workspace operation so the resource changes it makes are
     * batched. A CoreException is only printed, so the editor stays open and still reports dirty
     * if the configurations were not cleared.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
        try {
            ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
                @Override
                public void run(IProgressMonitor progressMonitor) throws CoreException {
                    util.saveChanged();
                }
            }, monitor);
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * isSaveAsAllowed returns false, so the workbench offers no Save As and this body is never
     * needed.
     */
    @Override
    public void doSaveAs() {
    }

    /**
     * Only records site and input; the project data comes from the ProjResourceManager given to
     * the constructor, not from the editor input.
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
    }

    /**
     * Dirty state is not tracked here. It is derived on each call from the configurations returned
     * by getCfgfList(false), and returns true as soon as one of them reports a change. The
     * PROP_DIRTY events fired by createEdit make the workbench call this again.
     */
    @Override
    public boolean isDirty() {
        for (IConfiguration cfg : util.getCfgfList(false)) {
            if (cfg.isDirty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * Current scrolled options panel; createConfiguration replaces it each time it runs, and
     * changeConfigurationInput uses it to find and dispose the old panel.
     */
    private ScrolledComposite configComp;
    /**
     * Description viewer, reassigned by createConfigurationDescription and written by the tree
     * selection listener in createFwAndDriver.
     */
    private TextViewer textViewer;

    /**
     * Lays out a one-column grid: the General group spans the width at its natural height, and
     * below it a sash splits the FW tree and the options panel.
     */
    @Override
    public void createPartControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(1, false));

        Group grpGeneral = new Group(container, SWT.NONE);
        GridLayout gl_grpGeneral = new GridLayout(1, false);
        gl_grpGeneral.marginHeight = 0;
        gl_grpGeneral.verticalSpacing = 0;
        gl_grpGeneral.marginWidth = 0;
        grpGeneral.setLayout(gl_grpGeneral);
        grpGeneral.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        grpGeneral.setText("General");
        createGenreal(grpGeneral);

        SashForm sashForm = new SashForm(container, SWT.NONE);
        sashForm.setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // The tree is built before the options panel. This works because its selection listener
        // reads the textViewer field only when an event fires, by which time createConfiguration
        // has assigned it.
        Group grpFwAndDriver = new Group(sashForm, SWT.NONE);
        grpFwAndDriver.setText("FW And Driver");
        GridLayout gl_grpFwAndDriver = new GridLayout(1, false);
        gl_grpFwAndDriver.marginWidth = 0;
        gl_grpFwAndDriver.marginHeight = 0;
        grpFwAndDriver.setLayout(gl_grpFwAndDriver);
        createFwAndDriver(grpFwAndDriver);

        Composite grpConfiguration = new Composite(sashForm, SWT.NONE);
        grpConfiguration.setLayout(new FillLayout(SWT.HORIZONTAL));

        // Initial the configuration
        FWRootEntry.getFWFlag(util.projectHandler);
        // The current driver flag is resolved to a DriverEntry, which seeds the description and
        // part number shown when the editor first opens.
        String curDr = DriverRootEntry.getDRFlag(util.projectHandler);
        DriverEntry drEntery = DriverRootEntry.getDriverEntryWithProject(util.projectHandler, curDr);

        createConfiguration(grpConfiguration, drEntery);
        // Gives the tree two fifths and the options panel three fifths of the sash width.
        sashForm.setWeights(new int[]{2, 3});
    }

    /**
     * Four-column row of project name, configuration label and configuration combo. The button bar
     * below spans all four columns and is pushed to the right.
     */
    private void createGenreal(Group grpGeneral) {
        Composite composite = new Composite(grpGeneral, SWT.NONE);
        composite.setLayout(new GridLayout(4, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        Label lblName = new Label(composite, SWT.NONE);
        lblName.setText("Project Name:");
        Text nameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
        GridData gd_nameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_nameText.widthHint = 437;
        nameText.setLayoutData(gd_nameText);
        nameText.setText(util.projectHandler.getName());

        Label lblConfiguration = new Label(composite, SWT.NONE);
        lblConfiguration.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblConfiguration.setText("Configuration:");

        Combo comboConfig = new Combo(composite, SWT.READ_ONLY);
        comboConfig.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        List<String> namelIst = util.getCfgNames();
        comboConfig.setItems(namelIst.toArray(new String[namelIst.size()]));
        // If the current configuration name is not in the list, indexOf gives -1, which
        // Combo.select ignores, so no item is shown as selected.
        comboConfig.select(namelIst.indexOf(util.getCurConfigName()));

        Composite compositeGernralButtom = new Composite(composite, SWT.NONE);
        compositeGernralButtom.setLayout(new GridLayout(3, false));
        compositeGernralButtom.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 4, 1));

        Button btnRestore = new Button(compositeGernralButtom, SWT.NONE);
        btnRestore.setText("Restore");

        Button btnActiveConfig = new Button(compositeGernralButtom, SWT.NONE);
        btnActiveConfig.setText("Set Active");

        Button btnSave = new Button(compositeGernralButtom, SWT.NONE);
        btnSave.setText("Save Settings (ctrl+s)");
        btnActiveConfig.addListener(SWT.Selection, (event) -> {
            System.out.println("btnActiveConfig");
        });
        // The Save button takes the same path as Ctrl+S, but passes null as the progress monitor.
        btnSave.addListener(SWT.Selection, (event) -> {
            System.out.println("btnSave");
            doSave(null);
        });
    }

    /**
     * Fills the tree from one of two sources. A project that passes checkIsProjectLightWeigh gets
     * the project-independent entry set; any other project gets entries built from its own handle.
     */
    private void createFwAndDriver(Group grpFwAndDriver) {
        Composite composite = new Composite(grpFwAndDriver, SWT.NONE);
        composite.setLayout(new FillLayout(256));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        TreeViewer treeViewer = new TreeViewer(composite, SWT.BORDER);
        treeViewer.getTree();
        treeViewer.setContentProvider(new FWTreeContentProvider());
        treeViewer.setLabelProvider(new FWTreeLabelProvider());
        if (ProjectUtils.checkIsProjectLightWeigh(util.projectHandler)) {
            FWTreeEntry root = FWTreeEntry.getEntrys();
            treeViewer.setInput(root);
        } else {
            FWTreeEntry root = FWTreeEntry.getEntrys(util.projectHandler);
            treeViewer.setInput(root);
        }

        // Only the first selected element is used, and only when it is an FWTreeEntry. An entry
        // with no driver shows the same "NULL" / "No Desc" placeholder as the initial panel.
        treeViewer.addSelectionChangedListener(event -> {
            IStructuredSelection selection = event.getStructuredSelection();
            Object selectData = selection.getFirstElement();
            if (selectData instanceof FWTreeEntry entry) {
                DriverEntry drEntry = entry.drEntry;
                String str = drEntry == null ? getDescInfo("NULL", "No Desc") : getDescInfo(drEntry.name, drEntry.description);
                textViewer.getDocument().set(str);
            }
        });
        // Expanding after setInput shows every FW and driver node at once without the user opening
        // each branch.
        treeViewer.expandAll();
    }

    /**
     * Rebuilds the options panel for another driver entry. The work is posted with asyncExec so it
     * runs on the UI thread after the current event. The guard skips the rebuild if the panel was
     * never created or the editor has since been closed.
     */
    private void changeConfigurationInput(DriverEntry entry) {
        this.getSite().getShell().getDisplay().asyncExec(() -> {
            if (configComp == null || configComp.isDisposed()) return;
            Composite parent = configComp.getParent();
            // The old panel is disposed before createConfiguration adds a new one to the same
            // parent. Otherwise both would stay in the FillLayout and share its width.
            configComp.dispose();
            createConfiguration(parent, entry);
            // A deep layout is required because the new panel's children have never been sized;
            // redraw and update then repaint it at once.
            parent.layout(true, true);
            parent.redraw();
            parent.update();
        });
    }

    /**
     * Wraps the four sections in a ScrolledComposite stretched to fill its area. setMinSize uses
     * the content's preferred size, so scrollbars appear only when the area is smaller than the
     * sections need.
     */
    private void createConfiguration(Composite grpConfiguration, DriverEntry entry) {
        configComp = new ScrolledComposite(grpConfiguration, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        configComp.setExpandHorizontal(true);
        configComp.setExpandVertical(true);

        Composite composite = new Composite(configComp, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        createConfigurationDescription(composite, entry);
        createConfigurationCoreInfo(composite, entry);
        createConfigurationRuntimeInfo(composite, entry);
        createConfigurationTuningInfo(composite, entry);

        configComp.setContent(composite);
        configComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * Replaces the shared textViewer field, so after a rebuild the tree listener writes into the
     * new viewer.
     */
    private void createConfigurationDescription(Composite parent, DriverEntry entry) {
        Group grpDescription = new Group(parent, SWT.NONE);
        grpDescription.setLayout(new FillLayout(256));
        GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_grpDescription.heightHint = 176;
        grpDescription.setLayoutData(gd_grpDescription);
        grpDescription.setText("Description");

        textViewer = new TextViewer(grpDescription, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        textViewer.getTextWidget();

        String str = entry == null ? getDescInfo("NULL", "No Desc") : getDescInfo(entry.name, entry.description);
        textViewer.setDocument(new Document(str));
    }

    /**
     * Formats the description text. The second line says YES whenever partNumber has at least one
     * character. For example, getDescInfo("NULL", "No Desc") gives "ID:NULL", then "Is find in FW
     * And Driver:YES", a dashed rule, and "No Desc".
     */
    private String getDescInfo(String partNumber, String desc) {
        StringBuilder str = new StringBuilder();
        str.append("ID:").append(partNumber).append("\n");
        str.append("Is find in FW And Driver:").append(partNumber.isEmpty() ? "NO" : "YES").append("\n");
        str.append("-------------------\n");
        str.append(desc);
        return str.toString();
    }

    /**
     * Shows the read-only part number, then two core options chosen by the configuration's
     * architecture. ARM configurations get "Arm family (-mcpu)" and "Float ABI"; RISC-V ones get
     * "Architecture" and "Integer ABI". A configuration in neither list shows only the part
     * number.
     */
    private void createConfigurationCoreInfo(Composite parent, DriverEntry driverEntry) {
        Group grpCoreInfo = new Group(parent, SWT.BORDER | SWT.SHADOW_IN);
        GridLayout gl_grpCoreInfo = new GridLayout(1, false);
        gl_grpCoreInfo.marginBottom = 5;
        gl_grpCoreInfo.marginTop = 5;
        grpCoreInfo.setLayout(gl_grpCoreInfo);
        grpCoreInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        grpCoreInfo.setText(">>Core Info");
        Composite comp = new Composite(grpCoreInfo, SWT.NONE);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.marginHeight = 1;
        gl_composite.marginWidth = 0;
        comp.setLayout(gl_composite);
        Label lbl = new Label(comp, SWT.NONE);
        lbl.setText("Part Number:");
        Text textStringType = new Text(comp, SWT.BORDER | SWT.READ_ONLY);
        textStringType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        textStringType.setText(driverEntry == null ? "None" : driverEntry.name);

        IConfiguration cfg = util.getCfgByName(util.getCurConfigName());
        List<IConfiguration> arms = util.getHPECARMCfg();
        List<IConfiguration> riscvs = util.getHPECRiscvCfg();

        // Options are keyed by display name, falling back to the base id when the name is null. If
        // two options share a key, the later one in getOptions replaces the earlier.
        Map<String, IOption> opToolChainMap = new HashMap<>();
        IToolChain toolchain = cfg.getToolChain();
        for (IOption op : toolchain.getOptions()) {
            opToolChainMap.put(op.getName() == null ? op.getBaseId() : op.getName(), op);
        }
        // The list membership checks decide the branch; the ARM list is checked first, so a
        // configuration in both lists is treated as ARM.
        if (!arms.isEmpty() && arms.contains(cfg)) {
            IOption op1 = opToolChainMap.get("Arm family (-mcpu)");
            IOption op2 = opToolChainMap.get("Float ABI");
            createEdit(grpCoreInfo, cfg, toolchain, op1).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            createEdit(grpCoreInfo, cfg, toolchain, op2).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        } else if (!riscvs.isEmpty() && riscvs.contains(cfg)) {
            IOption op1 = opToolChainMap.get("Architecture");
            IOption op2 = opToolChainMap.get("Integer ABI");
            createEdit(grpCoreInfo, cfg, toolchain, op1).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            createEdit(grpCoreInfo, cfg, toolchain, op2).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        }
    }

    /**
     * Shows "Optimization Level" from the toolchain and "Other linker flags" from the linker tool
     * for configurations in either the ARM or the RISC-V list.
     */
    private void createConfigurationRuntimeInfo(Composite parent, DriverEntry entry) {
        Group grpRuntimeInfo = new Group(parent, SWT.NONE);
        GridLayout gl_grpRuntimeInfo = new GridLayout(1, false);
        gl_grpRuntimeInfo.marginRight = 5;
        gl_grpRuntimeInfo.marginBottom = 5;
        grpRuntimeInfo.setLayout(gl_grpRuntimeInfo);
        grpRuntimeInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        grpRuntimeInfo.setText("Runtime Info");

        IConfiguration cfg = util.getCfgByName(util.getCurConfigName());
        List<IConfiguration> arms = util.getHPECARMCfg();
        List<IConfiguration> riscvs = util.getHPECRiscvCfg();

        Map<String, IOption> opToolChainMap = new HashMap<>();
        IToolChain toolchain = cfg.getToolChain();
        for (IOption op : toolchain.getOptions()) {
            opToolChainMap.put(op.getName() == null ? op.getBaseId() : op.getName(), op);
        }

        // Collects options from every tool whose name ends in "C Linker"; when several tools
        // match, a later tool's option with the same key replaces the earlier one.
        Map<String, IOption> opLinkerMap = new HashMap<>();
        for (ITool tool : cfg.getTools()) {
            if (tool.getName().endsWith("C Linker")) {
                for (IOption op : tool.getOptions()) {
                    opLinkerMap.put(op.getName() == null ? op.getBaseId() : op.getName(), op);
                }
            }
        }
        if (!arms.isEmpty() && arms.contains(cfg)) {
            IOption op1 = opToolChainMap.get("Optimization Level");
            IOption op2 = opLinkerMap.get("Other linker flags");
            createEdit(grpRuntimeInfo, cfg, toolchain, op1).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            createEdit(grpRuntimeInfo, cfg, toolchain, op2).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        } else if (!riscvs.isEmpty() && riscvs.contains(cfg)) {
            IOption op1 = opToolChainMap.get("Optimization Level");
            IOption op2 = opLinkerMap.get("Other linker flags");
            createEdit(grpRuntimeInfo, cfg, toolchain, op1).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            createEdit(grpRuntimeInfo, cfg, toolchain, op2).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        }

    }

    /**
     * Bordered box with a single label on the system info-background color, held to the same
     * 176-pixel height hint as the description group.
     */
    private void createConfigurationTuningInfo(Composite parent, DriverEntry entry) {
        Composite grpTuningInfo = new Composite(parent, SWT.BORDER);
        grpTuningInfo.setSize(new Point(20, 0));
        grpTuningInfo.setLayout(new GridLayout(1,false));
        GridData gd_grpDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_grpDescription.heightHint = 176;
        grpTuningInfo.setLayoutData(gd_grpDescription);
        Label lblNewLabel = new Label(grpTuningInfo, SWT.NONE);
        // Display.getCurrent is usable here because the panel is always built on the UI thread,
        // either from createPartControl or from the asyncExec in changeConfigurationInput.
        lblNewLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        lblNewLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        lblNewLabel.setText("New Label");
    }

    /**
     * Builds one two-column row that edits a single option. The row is a label plus a control,
     * except for booleans, which use one checkbox spanning both columns. Each control writes
     * changes through cfg.setOption against the given holder and then fires PROP_DIRTY. The row
     * composite is returned even for unsupported types or when a getter throws, because callers
     * always set layout data on the result.
     */
    private Composite createEdit(Composite parent, IConfiguration cfg, IHoldsOptions tool, IOption opt) {
        Composite comp = new Composite(parent, SWT.NONE);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.marginHeight = 1;
        gl_composite.marginWidth = 0;
        comp.setLayout(gl_composite);
        try {
            switch (opt.getValueType()) {
                case IOption.ENUMERATED -> {
                    Label lblEnum = new Label(comp, SWT.NONE);
                    lblEnum.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
                    lblEnum.setText(opt.getName());
                    opt.getValue().toString();
                    // Applicable values are filtered through the option's value handler, so the
                    // combo lists only the entries that handler accepts for this configuration.
                    // The stored selection is shown by its display name; if that name was filtered
                    // out, select(-1) leaves the combo unselected.
                    String[] enumNames = opt.getApplicableValues();
                    String selId = opt.getSelectedEnum();
                    String sel = opt.getEnumName(selId);
                    Vector<String> enumValidList = new Vector<String>();
                    for (int i = 0; i < enumNames.length; ++i) {
                        if (opt.getValueHandler().isEnumValueAppropriate(cfg, opt.getOptionHolder(), opt,
                                opt.getValueHandlerExtraArgument(), enumNames[i])) {
                            enumValidList.add(enumNames[i]);
                        }
                    }
                    Combo combo = new Combo(comp, SWT.READ_ONLY);
                    combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                    combo.setItems(enumValidList.toArray(new String[enumValidList.size()]));
                    combo.select(enumValidList.indexOf(sel));
                    combo.addListener(SWT.Selection, event -> {
                        // The combo holds display names, so the chosen name is mapped back to its
                        // enumerated id before it is stored. A BuildException is printed, and the
                        // dirty event still fires.
                        String curSel = enumValidList.get(combo.getSelectionIndex());
                        try {
                            cfg.setOption(tool, opt, opt.getEnumeratedId(curSel));
                        } catch (BuildException e) {
                            e.printStackTrace();
                        }
                        firePropertyChange(IEditorPart.PROP_DIRTY);
                    });
                    // Ignore mouse wheel events on the combo so scrolling does not change its selection
                    this.getSite().getShell().getDisplay().addFilter(SWT.MouseWheel, new Listener() {
                        @Override
                        public void handleEvent(Event event) {
                            if (event.widget == combo) {
                                event.type = SWT.None;
                                event.doit = false;
                            }
                        }
                    });
                }
                case IOption.STRING -> {
                    String strvalue = opt.getStringValue();
                    Label lblStringType = new Label(comp, SWT.NONE);
                    lblStringType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
                    lblStringType.setText(opt.getName());
                    Text textStringType = new Text(comp, SWT.BORDER);
                    textStringType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                    textStringType.setText(strvalue);
                    // Fires on every edit, so each keystroke stores the full current text in the
                    // configuration and marks the editor dirty.
                    textStringType.addModifyListener(new ModifyListener() {
                        @Override
                        public void modifyText(ModifyEvent modifyEvent) {
                            try {
                                cfg.setOption(tool, opt, textStringType.getText());
                            } catch (BuildException e) {
                                e.printStackTrace();
                            }
                            firePropertyChange(IEditorPart.PROP_DIRTY);
                        }
                    });
                }
                case IOption.BOOLEAN -> {
                    boolean booleanValue = opt.getBooleanValue();
                    // The checkbox carries the option name itself and spans both grid columns, so
                    // no separate label is created.
                    Button btnCheckButton = new Button(comp, SWT.CHECK);
                    btnCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
                    btnCheckButton.setText(opt.getName());
                    btnCheckButton.setSelection(booleanValue);
                    btnCheckButton.addListener(SWT.Selection, (event) -> {
                        boolean curSel = btnCheckButton.getSelection();
                        try {
                            cfg.setOption(tool, opt, curSel);
                        } catch (BuildException e) {
                            e.printStackTrace();
                        }
                        firePropertyChange(IEditorPart.PROP_DIRTY);
                    });

                }
                // tree option
                case 12 -> {
                    // The value's string form is shown in an editable field, and each edit writes
                    // the raw text back as the option value.
                    String strvalue = opt.getValue().toString();
                    Label lblTreeType = new Label(comp, SWT.NONE);
                    lblTreeType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
                    lblTreeType.setText(opt.getName());
                    Text textTreeType = new Text(comp, SWT.BORDER);
                    textTreeType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                    textTreeType.setText(strvalue);
                    textTreeType.addModifyListener(new ModifyListener() {
                        @Override
                        public void modifyText(ModifyEvent modifyEvent) {
                            try {
                                cfg.setOption(tool, opt, textTreeType.getText());
                            } catch (BuildException e) {
                                e.printStackTrace();
                            }
                            firePropertyChange(IEditorPart.PROP_DIRTY);
                        }
                    });
                }
                // Any other value type leaves the row empty, but the composite is still returned
                // so the caller's layout call succeeds.
                default -> {
                }
            }
        } catch (BuildException e) {
            e.printStackTrace();
        }
        return comp;
    }

    @Override
    public void setFocus() {
    }
}
