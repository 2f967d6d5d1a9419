/*
 * Builds the Debugger tab of an Eclipse launch configuration dialog, with SWT controls for
 * starting a GDB server, starting a GDB client and reaching a remote target, plus a chip combo and
 * four option radio buttons. Chip names and each chip's option commands come from the ConfigParser
 * singleton. calculateConfigOptions joins the configured strings with the chosen chip option's
 * commands, fills in port placeholders, and shows the result in a read-only text. initializeFrom
 * copies launch attributes into the widgets, performApply writes them back and records several
 * values in persistent preferences, and setDefaults seeds a new configuration. Most widget
 * listeners call scheduleUpdateJob so the dialog rechecks isValid and canSave, and createControl
 * must run before initializeFrom, initializeFromDefaults or performApply, which use the widget
 * fields without null checks.
 */
package com.gs.debug.ui;

import com.gs.debug.ui.config.Chip;
import com.gs.debug.ui.config.ConfigParser;
import com.gs.debug.ui.config.Option;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.cdt.debug.gdbjtag.ui.GDBJtagImages;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.embedcdt.core.EclipseUtils;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences.DefaultPreferences;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.preferences.PersistentPreferences;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.core.Activator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

/**
 * The widget fields are filled once by createControl and then shared by the listeners, the load
 * and save methods, and calculateConfigOptions, which reads the current chip, radio and port
 * values straight from them.
 */
public class TabDebugger extends AbstractLaunchConfigurationTab {

	private static final String TAB_NAME = "Debugger";

	/**
	 * Returned by getId to identify this tab.
	 */
	private static final String TAB_ID = "com.gs.debug.core.ui.debuggertab";

	/**
	 * Items are the chip names in ConfigParser order; its text, typed or picked, is saved as
	 * com.gs.debug.ui.chipname and decides which chip's option commands calculateConfigOptions
	 * uses.
	 */
	private Combo chipCombo;

	/**
	 * The four radio buttons share one composite, so SWT lets only one be selected at a time; each
	 * is enabled only when the chosen chip lists an option of the same name, and each selection is
	 * saved as its own boolean attribute.
	 */
	private Button mcoreButton;

	private Button dsaButton;

	private Button chainButton;

	private Button dsaAttachButton;

	// ------------------------------------------------------------------------

	private Button fDoStartGdbServer;

	/**
	 * Feeds the ${port} and ${port_1} placeholders, is copied into fTargetPortNumber on every
	 * edit, and becomes the target port when the server is started.
	 */
	private Text fGdbServerGdbPort;

	private Text fGdbServerTelnetPort;

	/**
	 * Kept as text end to end: loaded and saved as a string attribute and put into ${tclport}
	 * without parsing.
	 */
	private Text fGdbServerTclPort;

	/**
	 * Read-only; its fixed text is saved as the server executable attribute and preference.
	 */
	private Text fGdbServerPathLabel;

	/**
	 * initializeFrom strips this text back off the front of the saved gdbServerOther attribute so
	 * only the user's part lands in fGdbServerOtherOptions.
	 */
	private Text fHpecGdbServerOtherOptions;

	/**
	 * User-typed extra options, saved after the computed text and stored alone in preferences.
	 */
	private Text fGdbServerOtherOptions;

	/**
	 * Under Windows doStartGdbServerChanged disables it and initializeFrom always selects it.
	 */
	private Button fDoGdbServerAllocateConsole;

	/**
	 * Disabled at creation and not re-enabled in this class, though its selection is still loaded
	 * and saved.
	 */
	private Button fDoGdbServerAllocateTelnetConsole;

	private Button fDoStartGdbClient;

	/**
	 * Read-only; its fixed text is saved as the debug name attribute and the client executable
	 * preference.
	 */
	private Text fGdbClientPathLabel;

	private Text fGdbClientOtherOptions;

	private Text fGdbClientOtherCommands;

	// ------------------------------------------------------------------------

	private Text fTargetIpAddress;

	/**
	 * Accepts only digits and control characters as typed, receives a copy of every GDB port edit,
	 * and is saved as the target port only when the server is not started.
	 */
	private Text fTargetPortNumber;

	// ------------------------------------------------------------------------

	protected Button fUpdateThreadlistOnSuspend;

	// ------------------------------------------------------------------------

	private DefaultPreferences fDefaultPreferences = Activator.getInstance().getDefaultPreferences();

	/**
	 * Supplies fallbacks when a launch attribute is missing, receives values on each apply, and is
	 * flushed at the end of performApply.
	 */
	private PersistentPreferences fPersistentPreferences = Activator.getInstance().getPersistentPreferences();

	// ------------------------------------------------------------------------

	/**
	 * constructor
	 */
	protected TabDebugger(TabStartup tabStartup) {
		super();
	}

	// Dialog GUI
	@Override
	public String getName() {
		return TAB_NAME;
	}

	// Dialog tab icon
	@Override
	public Image getImage() {
		return GDBJtagImages.getDebuggerTabImage();
	}

	// Create Dialog Control
	@Override
	public void createControl(Composite parent) {
		// The groups go into a one-column grid in order, so they stack top to bottom: server,
		// client, remote target, thread-list checkbox, spacer, then the link.
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);

		GridLayout layout = new GridLayout();
		comp.setLayout(layout);

		// Create GDB Server section
		createGdbServerGroup(comp);

		// Create GDB Client section
		createGdbClientControls(comp);

		createRemoteControl(comp);

		fUpdateThreadlistOnSuspend = new Button(comp, SWT.CHECK);
		fUpdateThreadlistOnSuspend.setText(Messages.getString("DebuggerTab.update_thread_list_on_suspend_Text"));
		fUpdateThreadlistOnSuspend
				.setToolTipText(Messages.getString("DebuggerTab.update_thread_list_on_suspend_ToolTipText"));

		// ----------------------------------------------------------------------

		createVerticalSpacer(comp, 0);

		// Add "Restore Defaults" link to bottom of the page
		Link restoreDefaults = new Link(comp, SWT.NONE);
		restoreDefaults.setText(Messages.getString("DebuggerTab.restoreDefaults_Link"));
		restoreDefaults.setToolTipText(Messages.getString("DebuggerTab.restoreDefaults_ToolTipText"));
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.END;
		// The default GridLayout has one column, so the span is 1 and the link sits alone at the
		// right end of its row.
		gd.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns;
		restoreDefaults.setLayoutData(gd);

		// Refreshes the dialog at once rather than through the scheduled update the other controls
		// use.
		fUpdateThreadlistOnSuspend.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});

		restoreDefaults.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Resets only the widgets; the chip and radio choices are left as they are, and
				// the launch configuration changes only when the dialog next applies.
				initializeFromDefaults();
				scheduleUpdateJob();
			}
		});
	}

	// ------------------------------------------------------------------------

	/**
	 * 创建gdb调试服务端
	 * 
	 * @param parent
	 */
	private void createGdbServerGroup(Composite parent) {
		// Server group: an outer group holding a five-column grid, so each row is a label plus up
		// to four controls.
		Group group = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(Messages.getString("DebuggerTab.gdbServerGroup_Text")); //$NON-NLS-1$

		// ----------------------------------------------------------------------

		Composite comp = new Composite(group, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		// Five columns fit the widest row: the Option label plus four radio buttons.
		layout1.numColumns = 5;
		layout1.marginHeight = 0;
		comp.setLayout(layout1);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		comp.setLayoutData(gd1);

		fDoStartGdbServer = new Button(comp, SWT.CHECK);
		fDoStartGdbServer.setText(Messages.getString("DebuggerTab.doStartGdbServer_Text")); //$NON-NLS-1$
		fDoStartGdbServer.setToolTipText(Messages.getString("DebuggerTab.doStartGdbServer_ToolTipText")); //$NON-NLS-1$
		GridData gd2 = new GridData();
		// Spans all five columns so the checkbox has a row of its own.
		gd2.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns;
		fDoStartGdbServer.setLayoutData(gd2);

		// ----------------------------------------------------------------------

		Label label = new Label(comp, SWT.NONE);
		label.setText(Messages.getString("DebuggerTab.gdbServerActualPath_Label")); //$NON-NLS-1$

		fGdbServerPathLabel = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gd3 = new GridData(SWT.FILL, SWT.NONE, true, false);
		// The label takes one column and the path spans the other four, filling the row.
		gd3.horizontalSpan = 4;
		fGdbServerPathLabel.setLayoutData(gd3);
		fGdbServerPathLabel.setEnabled(true);
		fGdbServerPathLabel.setEditable(false);
		// The ${eclipse_home} variable is kept in the text as is; this tab does not expand it.
		fGdbServerPathLabel.setText("${eclipse_home}/toolchain/openocd/bin/gs-openocd.exe");

		// ----------------------------------------------------------------------

		// 芯片下拉列表
		Label chiplabel = new Label(comp, SWT.NONE);
		chiplabel.setText("Chip:");

		// The array is sized to the chip count and filled in the same index order, so combo item i
		// is chip i of the list.
		String strs[] = new String[ConfigParser.getInstance().getChipConfig().getChipList().size()];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = ConfigParser.getInstance().getChipConfig().getChipList().get(i).getName();
		}
		chipCombo = new Combo(comp, 0);
		chipCombo.setItems(strs);
		// Recomputes the shown options from the current radio selections; the enablement listener
		// added further down does not change selections, so the result does not depend on listener
		// order.
		chipCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		// 第二行隔行
		createVerticalSpacer(comp, 0);

		// Option row: the label plus four radios fill exactly the five grid columns.
		Label optionLabel = new Label(comp, SWT.NONE);
		optionLabel.setText("Option:");
		mcoreButton = new Button(comp, SWT.RADIO);
		mcoreButton.setText("mcore");
		// SWT sends a selection event to the radio losing selection as well as the one gaining it,
		// so the options may be recomputed twice per click, each time from the current selections.
		mcoreButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		dsaButton = new Button(comp, SWT.RADIO);
		dsaButton.setText("dsa");
		dsaButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		chainButton = new Button(comp, SWT.RADIO);
		chainButton.setText("chain");
		chainButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		dsaAttachButton = new Button(comp, SWT.RADIO);
		dsaAttachButton.setText("dsa_attach");
		dsaAttachButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		// Enables only the radios whose option the chosen chip lists; an empty chip name leaves
		// enablement as it was. Selections are not changed here.
		chipCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String chipName = chipCombo.getText();
				if (StringUtils.isNotEmpty(chipName)) {
					mcoreButton.setEnabled(isChipHasOption(chipName, "mcore"));
					dsaButton.setEnabled(isChipHasOption(chipName, "dsa"));
					chainButton.setEnabled(isChipHasOption(chipName, "chain"));
					dsaAttachButton.setEnabled(isChipHasOption(chipName, "dsa_attach"));
				}
				scheduleUpdateJob();
				super.widgetSelected(e);
			}
		});

		// ----------------------------------------------------------------------

		Label label1 = new Label(comp, SWT.NONE);
		label1.setText(Messages.getString("DebuggerTab.gdbServerGdbPort_Label"));
		label1.setToolTipText(Messages.getString("DebuggerTab.gdbServerGdbPort_ToolTipText"));

		fGdbServerGdbPort = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gd4 = new GridData();
		gd4.widthHint = 60;
		// Span 5 - 1 = 4, so each port row is a label and a 60-pixel field taking the rest of the
		// row.
		gd4.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbServerGdbPort.setLayoutData(gd4);

		// ----------------------------------------------------------------------

		Label label2 = new Label(comp, SWT.NONE);
		label2.setText(Messages.getString("DebuggerTab.gdbServerTelnetPort_Label"));
		label2.setToolTipText(Messages.getString("DebuggerTab.gdbServerTelnetPort_ToolTipText"));

		fGdbServerTelnetPort = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gd5 = new GridData();
		gd5.widthHint = 60;
		gd5.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbServerTelnetPort.setLayoutData(gd5);

		// ----------------------------------------------------------------------

		Label label3 = new Label(comp, SWT.NONE);
		label3.setText(Messages.getString("DebuggerTab.gdbServerTclPort_Label"));
		label3.setToolTipText(Messages.getString("DebuggerTab.gdbServerTclPort_ToolTipText"));

		fGdbServerTclPort = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gd6 = new GridData();
		gd6.widthHint = 60;
		gd6.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbServerTclPort.setLayoutData(gd6);

		// ----------------------------------------------------------------------

		// 已经设置的config命令选项，只为展示
		Label label4 = new Label(comp, SWT.NONE);
		label4.setText(Messages.getString("DebuggerTab.gdbServerOther_Label"));
		label4.setToolTipText(Messages.getString("DebuggerTab.gdbServerOther_ToolTipText"));
		GridData gd7 = new GridData();
		// Top alignment keeps the label beside the first line of the multi-line text.
		gd7.verticalAlignment = SWT.TOP;
		label4.setLayoutData(gd7);

		// Display-only result of calculateConfigOptions. It is disabled so the user cannot edit
		// it. Listeners refresh it whenever the chip, option or a port changes, and performApply
		// saves its text, followed by the other config options, under
		// "ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther".
		fHpecGdbServerOtherOptions = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		gd7 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd7.heightHint = 60;
		gd7.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fHpecGdbServerOtherOptions.setLayoutData(gd7);
		fHpecGdbServerOtherOptions.setEnabled(false);

		Label label5 = new Label(comp, SWT.NONE);
		label5.setText("Other config options:");
		GridData gd8 = new GridData();
		gd8.verticalAlignment = SWT.TOP;
		label5.setLayoutData(gd8);

		// Free text kept apart from the computed options; its edits recompute the computed text
		// and revalidate.
		fGdbServerOtherOptions = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		gd8 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd8.heightHint = 60;
		gd8.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbServerOtherOptions.setLayoutData(gd8);

		// ----------------------------------------------------------------------

		Composite local = new Composite(comp, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		layout2.marginHeight = 0;
		layout2.marginWidth = 0;
		layout2.makeColumnsEqualWidth = true;
		local.setLayout(layout2);
		GridData gd9 = new GridData(GridData.FILL_HORIZONTAL);
		gd9.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns;
		local.setLayoutData(gd9);

		fDoGdbServerAllocateConsole = new Button(local, SWT.CHECK);
		fDoGdbServerAllocateConsole.setText(Messages.getString("DebuggerTab.gdbServerAllocateConsole_Label"));
		fDoGdbServerAllocateConsole
				.setToolTipText(Messages.getString("DebuggerTab.gdbServerAllocateConsole_ToolTipText"));
		gd9 = new GridData(GridData.FILL_HORIZONTAL);
		fDoGdbServerAllocateConsole.setLayoutData(gd9);

		fDoGdbServerAllocateTelnetConsole = new Button(local, SWT.CHECK);
		fDoGdbServerAllocateTelnetConsole
				.setText(Messages.getString("DebuggerTab.gdbServerAllocateTelnetConsole_Label"));
		fDoGdbServerAllocateTelnetConsole
				.setToolTipText(Messages.getString("DebuggerTab.gdbServerAllocateTelnetConsole_ToolTipText"));
		gd9 = new GridData(GridData.FILL_HORIZONTAL);
		fDoGdbServerAllocateTelnetConsole.setLayoutData(gd9);

		fDoGdbServerAllocateTelnetConsole.setEnabled(false);

		// ----------------------------------------------------------------------

		ModifyListener scheduleUpdateJobModifyListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				scheduleUpdateJob();
			}
		};

		// Used by checkboxes that change no computed text, so it only revalidates.
		SelectionAdapter scheduleUpdateJobSelectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				scheduleUpdateJob();
			}
		};

		// ----------------------------------------------------------------------

		fDoStartGdbServer.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Enablement flips first; when the server is started the target address is set to
				// localhost, matching performApply, which saves localhost in that case whatever
				// the field says.
				doStartGdbServerChanged();
				if (fDoStartGdbServer.getSelection()) {
					fTargetIpAddress.setText("localhost");
				}
				scheduleUpdateJob();
			}
		});

		fGdbServerGdbPort.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				fHpecGdbServerOtherOptions.setText(calculateConfigOptions());
				// Keeps the remote port in step with the server's GDB port, e.g. typing 3334 here
				// shows 3334 there; it also recomputes ${port} and ${port_1}.
				fTargetPortNumber.setText(fGdbServerGdbPort.getText());
				scheduleUpdateJob();
			}
		});

		fGdbServerTelnetPort.addModifyListener(scheduleUpdateJobModifyListener);
		fGdbServerTclPort.addModifyListener(scheduleUpdateJobModifyListener);
		fGdbServerOtherOptions.addModifyListener(scheduleUpdateJobModifyListener);
		fDoGdbServerAllocateConsole.addSelectionListener(scheduleUpdateJobSelectionAdapter);
		fDoGdbServerAllocateTelnetConsole.addSelectionListener(scheduleUpdateJobSelectionAdapter);
	}

	/**
	 * 创建gdb-client
	 * 
	 * @param parent
	 */
	private void createGdbClientControls(Composite parent) {

		// The client group uses the same five-column grid as the server group, so labels and
		// fields line up.
		Group group = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(Messages.getString("DebuggerTab.gdbSetupGroup_Text")); //$NON-NLS-1$

		Composite comp = new Composite(group, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.numColumns = 5;
		layout1.marginHeight = 0;
		comp.setLayout(layout1);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		comp.setLayoutData(gd1);

		// ----------------------------------------------------------------------

		fDoStartGdbClient = new Button(comp, SWT.CHECK);
		fDoStartGdbClient.setText(Messages.getString("DebuggerTab.doStartGdbClient_Text")); //$NON-NLS-1$
		fDoStartGdbClient.setToolTipText(Messages.getString("DebuggerTab.doStartGdbClient_ToolTipText")); //$NON-NLS-1$
		GridData gd2 = new GridData();
		gd2.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns;
		fDoStartGdbClient.setLayoutData(gd2);

		// ----------------------------------------------------------------------

		Label label = new Label(comp, SWT.NONE);
		label.setText(Messages.getString("DebuggerTab.gdbCommandActualPath_Label")); //$NON-NLS-1$

		fGdbClientPathLabel = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gd3 = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd3.horizontalSpan = 4;
		fGdbClientPathLabel.setLayoutData(gd3);
		fGdbClientPathLabel.setEnabled(true);
		fGdbClientPathLabel.setEditable(false);
		// Fixed client path with ${eclipse_home} left unexpanded; not editable.
		fGdbClientPathLabel.setText("${eclipse_home}/toolchain/gs-arm-gcc/bin/gs-arm-elf-gdb.exe");

		// ----------------------------------------------------------------------

		Label label1 = new Label(comp, SWT.NONE);
		label1.setText(Messages.getString("DebuggerTab.gdbOtherOptions_Label"));
		label1.setToolTipText(Messages.getString("DebuggerTab.gdbOtherOptions_ToolTipText"));
		GridData gd4 = new GridData();
		label1.setLayoutData(gd4);

		fGdbClientOtherOptions = new Text(comp, SWT.SINGLE | SWT.BORDER);
		gd4 = new GridData(GridData.FILL_HORIZONTAL);
		gd4.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbClientOtherOptions.setLayoutData(gd4);

		// ----------------------------------------------------------------------

		Label label2 = new Label(comp, SWT.NONE);
		label2.setText(Messages.getString("DebuggerTab.gdbOtherCommands_Label"));
		label2.setToolTipText(Messages.getString("DebuggerTab.gdbOtherCommands_ToolTipText"));
		GridData gd5 = new GridData();
		gd5.verticalAlignment = SWT.TOP;
		label2.setLayoutData(gd5);

		// Multi-line so each GDB command can sit on its own line; saved trimmed.
		fGdbClientOtherCommands = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		gd5 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd5.heightHint = 60;
		gd5.horizontalSpan = ((GridLayout) comp.getLayout()).numColumns - 1;
		fGdbClientOtherCommands.setLayoutData(gd5);

		// ----------------------------------------------------------------------
		// ----------------------------------------------------------------------
		// ----------------------------------------------------------------------

		fDoStartGdbClient.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggles the client fields, then revalidates because isValid needs the server or
				// the client checked.
				doStartGdbClientChanged();
				scheduleUpdateJob();
			}
		});

		fGdbClientOtherOptions.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		fGdbClientOtherCommands.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});
	}

	/**
	 * 远程ip+端口
	 * 
	 * @param parent
	 */
	private void createRemoteControl(Composite parent) {
		// Remote target group: a two-column grid of label and field for the address and the port.
		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.getString("DebuggerTab.remoteGroup_Text"));
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);

		// ----------------------------------------------------------------------

		Composite comp = new Composite(group, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.numColumns = 2;
		layout1.marginHeight = 0;
		comp.setLayout(layout1);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		comp.setLayoutData(gd1);

		// ----------------------------------------------------------------------

		Label label = new Label(comp, SWT.NONE);
		label.setText(Messages.getString("DebuggerTab.ipAddressLabel"));
		fTargetIpAddress = new Text(comp, SWT.BORDER);
		GridData gd2 = new GridData();
		gd2.widthHint = 125;
		fTargetIpAddress.setLayoutData(gd2);

		// ----------------------------------------------------------------------

		label = new Label(comp, SWT.NONE);
		label.setText(Messages.getString("DebuggerTab.portNumberLabel"));
		fTargetPortNumber = new Text(comp, SWT.BORDER);
		gd2 = new GridData();
		gd2.widthHint = 125;
		fTargetPortNumber.setLayoutData(gd2);

		// ----------------------------------------------------------------------

		fTargetIpAddress.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		fTargetPortNumber.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				// Only digits and control characters such as backspace pass when typed; text set
				// from code carries a zero character, which isISOControl accepts, so copying the
				// GDB port in goes through.
				e.doit = Character.isDigit(e.character) || Character.isISOControl(e.character);
			}
		});

		fTargetPortNumber.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});
	}

	private void doStartGdbServerChanged() {
		// Server fields follow the checkbox and the remote address and port do the opposite, so
		// only one source of address and port is editable at a time; e.g. checked enables the
		// ports and disables the target fields.
		boolean enabled = fDoStartGdbServer.getSelection();
		fGdbServerOtherOptions.setEnabled(enabled);
		fGdbServerGdbPort.setEnabled(enabled);
		fGdbServerTelnetPort.setEnabled(enabled);
		fGdbServerTclPort.setEnabled(enabled);

		// Under Windows the console checkbox is disabled whatever the server choice.
		if (EclipseUtils.isWindows()) {
			fDoGdbServerAllocateConsole.setEnabled(false);
		} else {
			fDoGdbServerAllocateConsole.setEnabled(enabled);
		}
		fTargetIpAddress.setEnabled(!enabled);
		fTargetPortNumber.setEnabled(!enabled);

		fGdbServerPathLabel.setEnabled(enabled);
	}

	/**
	 * Only the options and commands follow the client checkbox; the read-only path is left
	 * enabled.
	 */
	private void doStartGdbClientChanged() {
		boolean enabled = fDoStartGdbClient.getSelection();
		fGdbClientOtherOptions.setEnabled(enabled);
		fGdbClientOtherCommands.setEnabled(enabled);
	}

	// ----------------------------------------------------------------------

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {

		// Load order matters: chip and radios first, then the computed text, then the ports, whose
		// setText calls fire the modify listeners and recompute that text with the loaded ports
		// before it is stripped from gdbServerOther below.
		try {

			// A missing attribute gives an empty chip, so no chip commands are computed.
			String chipName = configuration.getAttribute("com.gs.debug.ui.chipname", "");
			chipCombo.setText(chipName);

			// ----------------------------------------------------------------------

			boolean booleanDefault = configuration.getAttribute("com.gs.debug.ui.mcore", false);
			mcoreButton.setSelection(booleanDefault);
			// ----------------------------------------------------------------------

			booleanDefault = configuration.getAttribute("com.gs.debug.ui.dsa", false);
			dsaButton.setSelection(booleanDefault);
			// ----------------------------------------------------------------------

			booleanDefault = configuration.getAttribute("com.gs.debug.ui.chain", false);
			chainButton.setSelection(booleanDefault);
			// ----------------------------------------------------------------------

			booleanDefault = configuration.getAttribute("com.gs.debug.ui.dsa_attach", false);
			dsaAttachButton.setSelection(booleanDefault);

			// Setting the combo text from code does not fire its selection listeners, so radio
			// enablement is applied here; a chip name not in the list disables all four.
			mcoreButton.setEnabled(isChipHasOption(chipName, "mcore"));
			dsaButton.setEnabled(isChipHasOption(chipName, "dsa"));
			chainButton.setEnabled(isChipHasOption(chipName, "chain"));
			dsaAttachButton.setEnabled(isChipHasOption(chipName, "dsa_attach"));

			// Computed with whatever ports the fields hold before loading; the port loads below
			// refresh it.
			fHpecGdbServerOtherOptions.setText(calculateConfigOptions());

			Boolean booleanDefault1 = fPersistentPreferences.getGdbServerDoStart();
			// Falls back to the last applied value kept in preferences.
			fDoStartGdbServer.setSelection(configuration
					.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", booleanDefault1.booleanValue()));

			// 3333 when missing; the GDB port's listener also copies it into the target port,
			// which is overwritten again further down.
			fGdbServerGdbPort.setText(Integer.toString(configuration
					.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", 3333)));

			// 默认4444
			fGdbServerTelnetPort.setText(Integer.toString(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", 4444)));

			// 默认6666
			fGdbServerTclPort.setText(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", "6666"));

			String stringDefault = fPersistentPreferences.getGdbServerOtherOptions();
			// Worked example: saved "-f a.cfg -c x" and computed "-f a.cfg " trimmed to "-f a.cfg"
			// leaves " -c x", trimmed to "-c x". If the saved text does not start with the
			// computed text, removeStart returns it whole and all of it lands in the user field.
			fGdbServerOtherOptions.setText(StringUtils.removeStart(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", stringDefault),
					fHpecGdbServerOtherOptions.getText().trim()).trim());

			if (EclipseUtils.isWindows()) {
				fDoGdbServerAllocateConsole.setSelection(true);
			} else {
				fDoGdbServerAllocateConsole.setSelection(configuration.getAttribute(
						"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateConsole", true));
			}
			fDoGdbServerAllocateTelnetConsole.setSelection(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateTelnetConsole", false));

			booleanDefault1 = fPersistentPreferences.getGdbClientDoStart();
			// The key's spelling must match the one performApply writes, or the preference
			// fallback is always used.
			fDoStartGdbClient.setSelection(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient", booleanDefault1.booleanValue()));

			stringDefault = fPersistentPreferences.getGdbClientOtherOptions();
			fGdbClientOtherOptions.setText(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherOptions", stringDefault));

			stringDefault = fPersistentPreferences.getGdbClientCommands();
			fGdbClientOtherCommands.setText(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherCommands", stringDefault));

			// ----------------------------------------------------------------------

			fTargetIpAddress.setText(configuration.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.ipAddress", "localhost"));

			// A missing port attribute shows as "0".
			int storedPort = 0;
			storedPort = configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.portNumber",
					0);
			
			String portString = Integer.toString(storedPort);
			fTargetPortNumber.setText(portString);

			// Runs after all checkboxes and fields are loaded, so enablement matches the loaded
			// server choice.
			doStartGdbServerChanged();

			// ----------------------------------------------------------------------

			boolean updateThreadsOnSuspend = configuration.getAttribute(
					"org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND", false);
			fUpdateThreadlistOnSuspend.setSelection(updateThreadsOnSuspend);

		} catch (CoreException e) {
			// On failure the fields loaded before the exception keep their new values and the rest
			// keep their old ones.
			e.printStackTrace();
		}
	}

	/**
	 * Populate all fields with default values
	 */
	public void initializeFromDefaults() {

		// Chip and radio choices are left alone; setting the ports below fires their listeners,
		// which recompute the computed options with the default ports.
		fDoStartGdbServer.setSelection(true);

		fGdbServerGdbPort.setText(Integer.toString(3333));
		fGdbServerTelnetPort.setText(Integer.toString(4444));
		fGdbServerTclPort.setText("6666");

		// The default server options come from DefaultPreferences, not from the persistent
		// preferences initializeFrom falls back to.
		String stringDefault = fDefaultPreferences.getOpenocdConfig();

		fGdbServerOtherOptions.setText(stringDefault);

		fDoStartGdbClient.setSelection(true);
		fGdbClientOtherOptions.setText("");
		fGdbClientOtherCommands.setText("set mem inaccessible-by-default off\n");

		// ----------------------------------------------------------------------

		fTargetIpAddress.setText("localhost");

		// The target port default equals the GDB port default, matching the copying between the
		// two fields.
		String portString = Integer.toString(3333);
		fTargetPortNumber.setText(portString);

		doStartGdbServerChanged();

		// ----------------------------------------------------------------------

		fUpdateThreadlistOnSuspend.setSelection(false);
	}

	@Override
	public String getId() {
		return TAB_ID;
	}

	@Override
	public void activated(ILaunchConfigurationWorkingCopy workingCopy) {

	}

	@Override
	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {

	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// Clears old messages first; each empty port sets the error in turn, so the last one wins,
		// e.g. empty GDB and Tcl ports report "Tcl port?". The null checks let it run before
		// createControl.
		setErrorMessage(null);
		setMessage(null);
		boolean result = true;
		boolean hasContent = false;
		if (fDoStartGdbServer != null) {
			if (fDoStartGdbServer.getSelection()) {
				hasContent = true;

				if (fGdbServerGdbPort != null) {
					if (fGdbServerGdbPort.getText().trim().isEmpty()) {
						setErrorMessage("GDB port?");
						result = false;
					}
				}

				if (fGdbServerTelnetPort != null) {
					if (fGdbServerTelnetPort.getText().trim().isEmpty()) {
						setErrorMessage("Telnet port?");
						result = false;
					}
				}

				if (fGdbServerTclPort != null) {
					if (fGdbServerTclPort.getText().trim().isEmpty()) {
						setErrorMessage("Tcl port?");
						result = false;
					}
				}
			}
		}

		if (fDoStartGdbClient != null) {
			if (fDoStartGdbClient.getSelection()) {
				hasContent = true;
			}
		}

		// Case C: none
		// No GDB Server, no GDB Client, it should be at least one
		if (!hasContent) {
			// Fails without setting a message, so no error text explains this case.
			result = false;
		}

		if (result) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean canSave() {
		// Same rules as isValid without messages: an empty port blocks saving only when the server
		// is started, and at least one of server or client must be checked.
		if (fDoStartGdbServer != null && fDoStartGdbServer.getSelection()) {
			if (fGdbServerGdbPort != null && fGdbServerGdbPort.getText().trim().isEmpty()) {
				return false;
			}

			if (fGdbServerTelnetPort != null && fGdbServerTelnetPort.getText().trim().isEmpty()) {
				return false;
			}

			if (fGdbServerTclPort != null && fGdbServerTclPort.getText().trim().isEmpty()) {
				return false;
			}
		}

		if (fDoStartGdbServer != null && fDoStartGdbServer.getSelection()) {
			return true;
		}

		if (fDoStartGdbClient != null && fDoStartGdbClient.getSelection()) {
			return true;
		}

		// Case C: none
		// There is no GDB Server and no GDB Client
		// At least one must be enabled
		return false;
	}

	// 点击Apply，保存配置文件
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {

		String stringValue = "";
		// Writes the chip and radio choices first, then server, client and target attributes;
		// several values also go to persistent preferences, which are flushed once at the end.
		configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.jtagDevice", "GNU MCU OpenOCD");

		stringValue = chipCombo.getText();
		configuration.setAttribute("com.gs.debug.ui.chipname", stringValue);

		boolean booleanValue = false;
		booleanValue = mcoreButton.getSelection();
		configuration.setAttribute("com.gs.debug.ui.mcore", booleanValue);

		// ----------------------------------------------------------------------

		booleanValue = dsaButton.getSelection();
		configuration.setAttribute("com.gs.debug.ui.dsa", booleanValue);

		// ----------------------------------------------------------------------

		booleanValue = chainButton.getSelection();
		configuration.setAttribute("com.gs.debug.ui.chain", booleanValue);

		// ----------------------------------------------------------------------

		booleanValue = dsaAttachButton.getSelection();
		configuration.setAttribute("com.gs.debug.ui.dsa_attach", booleanValue);

		// ----------------------------------------------------------------------

		// Debugger tab
		// ----------------------------------------------------------------------

		booleanValue = fDoStartGdbServer.getSelection();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", booleanValue);
		// The preference becomes the fallback for initializeFrom and setDefaults on later
		// configurations.
		fPersistentPreferences.putGdbServerDoStart(booleanValue);

		// ----------------------------------------------------------------------

		stringValue = fGdbServerPathLabel.getText().trim();
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable",
				stringValue);
		fPersistentPreferences.putGdbServerExecutable(stringValue);

		// ----------------------------------------------------------------------

		if (!fGdbServerGdbPort.getText().trim().isEmpty()) {
			try {
				int port = Integer.parseInt(fGdbServerGdbPort.getText().trim());
				configuration.setAttribute(
						"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber",
				        port);
			} catch (NumberFormatException e) {
				// Ignore
			}
		}
		
		// ----------------------------------------------------------------------

		if (!fGdbServerTelnetPort.getText().trim().isEmpty()) {
			try {
				int port = Integer.parseInt(fGdbServerTelnetPort.getText().trim());
				configuration.setAttribute(
						"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber", port);
			} catch (NumberFormatException e) {
				// Ignore
			}
		}
		
		// ----------------------------------------------------------------------

		if (!fGdbServerTclPort.getText().trim().isEmpty()) {
			// Saved as the trimmed raw string without a numeric check.
			String str = fGdbServerTclPort.getText().trim();
			configuration.setAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber", str);
		}
		
		// ----------------------------------------------------------------------

		stringValue = fGdbServerOtherOptions.getText().trim();
		// The saved value is computed text plus user text, e.g. "-f a.cfg " + "-c x" gives "-f
		// a.cfg -c x"; the computed text ends in a space whenever it is non-empty, which separates
		// the two. Only the user part goes to preferences.
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				(fHpecGdbServerOtherOptions.getText() + stringValue).trim());
		fPersistentPreferences.putGdbServerOtherOptions(stringValue);

		// ----------------------------------------------------------------------

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateConsole",
				fDoGdbServerAllocateConsole.getSelection());

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateTelnetConsole",
				fDoGdbServerAllocateTelnetConsole.getSelection());

		// ----------------------------------------------------------------------
		// GDB Client Tab
		// ----------------------------------------------------------------------

		booleanValue = fDoStartGdbClient.getSelection();
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient",
				booleanValue);
		fPersistentPreferences.putGdbClientDoStart(booleanValue);

		// Always set true here and in setDefaults.
		configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useRemoteTarget", true);
		// gdb文件路径
		stringValue = fGdbClientPathLabel.getText().trim();
		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", stringValue);
		fPersistentPreferences.putGdbClientExecutable(stringValue);

		stringValue = fGdbClientOtherOptions.getText().trim();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherOptions",
				stringValue);
		fPersistentPreferences.putGdbClientOtherOptions(stringValue);

		// ----------------------------------------------------------------------

		stringValue = fGdbClientOtherCommands.getText().trim();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherCommands",
				stringValue);
		fPersistentPreferences.putGdbClientCommands(stringValue);

		// ----------------------------------------------------------------------
		// Common
		// ----------------------------------------------------------------------

		if (fDoStartGdbServer.getSelection()) {
			// Ignore address, and use localhost.
			configuration.setAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.ipAddress",
					"localhost");

			// Avoid the NumberFormatException, by first getting the
			// string.
			String str = fGdbServerGdbPort.getText().trim();
			if (!str.isEmpty()) {
				try {
					int port = Integer.parseInt(str);
					configuration.setAttribute(
							"org.eclipse.cdt.debug.gdbjtag.core.portNumber",
					        port);
				} catch (NumberFormatException e) {
					// Ignore
				}
			}
		} else {
			// With no server started, the user's address is saved as typed and an empty port field
			// leaves the previous port attribute.
			String ip = fTargetIpAddress.getText().trim();
			configuration.setAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.ipAddress", ip);

			String str = fTargetPortNumber.getText().trim();
			if (!str.isEmpty()) {
				try {
					int port = Integer.valueOf(str);
					configuration.setAttribute(
							"org.eclipse.cdt.debug.gdbjtag.core.portNumber",
							port);
				} catch (NumberFormatException e) {
					// Ignore
				}
			}
		}

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND",
				fUpdateThreadlistOnSuspend.getSelection());

		// Persists all preference changes from this apply in one step.
		fPersistentPreferences.flush();

	}

	// 点击Reset Defaults，重置配置项目
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Seeds a new configuration: the server start flag, executables and options come from
		// persistent preferences, i.e. the last applied values, while ports are fixed at 3333,
		// 4444 and "6666". Chip and radio attributes are not written, so initializeFrom falls back
		// to an empty chip and unselected radios.
		configuration.setAttribute(
				"org.eclipse.cdt.debug.gdbjtag.core.jtagDevice",
				"GNU MCU OpenOCD");

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND",
				false);

		// ----------------------------------------------------------------------

		boolean defaultBoolean = fPersistentPreferences.getGdbServerDoStart();
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", defaultBoolean);

		String defaultString = fPersistentPreferences
				.getGdbServerExecutable();
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable",
				defaultString);

		// Written empty here; this class does not read it.
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerConnectionAddress",
				"");

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber",
				3333);

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber",
				4444);

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber",
				"6666");

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerLog",
				"");

		defaultString = fPersistentPreferences.getGdbServerOtherOptions();
		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
				defaultString);

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateConsole",
				true);

		configuration.setAttribute(
				"ilg.gnumcueclipse.debug.gdbjtag.openocd.doGdbServerAllocateTelnetConsole",
				false);

		// ----------------------------------------------------------------------
		// GDB Client Tab
		// ----------------------------------------------------------------------

		defaultString = fPersistentPreferences.getGdbClientExecutable();
		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
				defaultString);

		configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useRemoteTarget",
				true);

		defaultString = fPersistentPreferences.getGdbClientOtherOptions();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherOptions",
				defaultString);

		defaultString = fPersistentPreferences.getGdbClientCommands();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherCommands",
				defaultString);

		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND",
				false);

	}

	/**
	 * Linear search with a case-sensitive name comparison; returns true at the first chip of that
	 * name that lists the option, and false for unknown chips or options.
	 */
	private boolean isChipHasOption(String chipName, String optionName) {

		List<Chip> chipList = ConfigParser.getInstance().getChipConfig().getChipList();

		for (Chip chip : chipList) {
			if (chipName.equals(chip.getName())) {
				List<Option> optionList = chip.getOptions();
				for (Option option : optionList) {
					if (optionName.equals(option.getName())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Walks the ordered config list: each String is appended with a trailing space, and the chip
	 * whose name matches case-insensitively adds the commands of the selected option. Worked
	 * example: list ["init", chip A, "reset"] with chip A chosen, mcore selected and mcore
	 * commands ["-c m"] gives "init -c m reset ". The StringBuffer is appended to from the
	 * lambdas, which cannot reassign a local String.
	 */
	private String calculateConfigOptions() {

		StringBuffer commandBuffer = new StringBuffer();

		String chipName = chipCombo.getText();
		boolean isMcoreSelected = mcoreButton.getSelection();
		boolean isChainSelected = chainButton.getSelection();
		boolean isDsaAttachSelected = dsaAttachButton.getSelection();
		boolean isDsaSelected = dsaButton.getSelection();

		// An empty chip name skips the list entirely and yields an empty string, global strings
		// included.
		if (StringUtils.isNotEmpty(chipName)) {
			List<Object> objs = ConfigParser.getInstance().getChipConfig().getAllObjWithorder();
			objs.forEach(obj -> {
				if (obj instanceof String str) {
					commandBuffer.append(str).append(" ");
				} else if (obj instanceof Chip chip) {
					if (chipName.equalsIgnoreCase(chip.getName())) {
						List<Option> options = chip.getOptions();
						for (Option option : options) {
							// The else-if chain lets only one option contribute, in the priority
							// mcore, then dsa, then dsa_attach, then chain, even if more than one
							// reads as selected.
							if (isMcoreSelected) {
								if ("mcore".equalsIgnoreCase(option.getName())) {
									option.getCommands().forEach(command -> {
										commandBuffer.append(command).append(" ");
									});
								}
							} else if (isDsaSelected) {
								if ("dsa".equalsIgnoreCase(option.getName())) {
									option.getCommands().forEach(command -> {
										commandBuffer.append(command).append(" ");
									});
								}
							} else if (isDsaAttachSelected) {
								if ("dsa_attach".equalsIgnoreCase(option.getName())) {
									option.getCommands().forEach(command -> {
										commandBuffer.append(command).append(" ");
									});
								}
							} else if (isChainSelected) {
								if ("chain".equalsIgnoreCase(option.getName())) {
									option.getCommands().forEach(command -> {
										commandBuffer.append(command).append(" ");
									});
								}
							}
						}
						// Ends only this lambda call, acting like continue; later entries in the
						// list are still appended.
						return;
					}
				}
			});
		}

		// Placeholders are filled last, so they can sit in either the global strings or the option
		// commands.
		return replacePortFromCommand(commandBuffer.toString());
	}

	private String replacePortFromCommand(String command) {

		// Reads the raw text, untrimmed.
		String gdbPort = fGdbServerGdbPort.getText();
		fGdbServerTelnetPort.getText();
		String tclPort = fGdbServerTclPort.getText();
		
		// ${port} and ${port_1} are filled only when the GDB port parses, e.g. 3333 gives
		// ${port}=3333 and ${port_1}=3334; otherwise both placeholders stay in the text.
		if(NumberUtils.isParsable(gdbPort)) {
			// ${port} cannot match inside ${port_1}, since that needs "}" right after "port", so
			// the replacement order does not matter.
			command = command.replace("${port}", gdbPort);
			command = command.replace("${port_1}", String.valueOf(Integer.parseInt(gdbPort) + 1));
		}

		// Always replaced, so an empty Tcl field removes the placeholder outright.
		command = command.replace("${tclport}", tclPort);

		return command;
	}
}
