/*
 * Resizable dialog for setting a chip's RDP option level through OpenOCD, with the tool's output
 * shown inside the dialog. The constructor creates a console named "Openocd" and registers it with
 * the workbench console manager, and close() unregisters it, so the two must stay paired. Both the
 * Connect Test and Execute configuration buttons call run(). run() maps the chosen level to a
 * code, resolves the OpenOCD executable and scripts directory, and starts a background job that
 * launches the process. That job streams stdout and stderr into the dialog's console.
 */
package com.gs.chipsetting.opt;

import com.gs.ui.preferences.DefaultPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.DynamicVariableResolver;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IOConsoleOutputStream;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.internal.console.IOConsoleViewer;

public class OPTDialog1 extends Dialog {

	private String title;
	private IConsoleManager consoleManager;
	/**
	 * Shared between the job's output stream and the embedded viewer, so output written by run()
	 * appears in the dialog.
	 */
	private MessageConsole console;
	
	public OPTDialog1(Shell parentShell) {
		super(parentShell);
	    setShellStyle(getShellStyle() | SWT.RESIZE);
		title = "OptionBytes";
		console = new MessageConsole("Openocd",null);
		consoleManager = ConsolePlugin.getDefault().getConsoleManager();
		consoleManager.addConsoles(new IConsole[] {console});
	}
	
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    if (title != null) {
	      newShell.setText(title);
	    }
	}
	  
	public boolean close() {
		// Removes the console added in the constructor so each opened dialog leaves no console
		// behind.
		consoleManager.removeConsoles(new IConsole[] {console});
		return super.close();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		Group grpConnect = new Group(container, SWT.SHADOW_NONE);
		grpConnect.setLayout(new GridLayout(3, false));
		grpConnect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpConnect.setText("Connect");
		
		Label lblDevice = new Label(grpConnect, SWT.NONE);
		lblDevice.setText("Device:");
		
		CCombo combo = new CCombo(grpConnect, SWT.BORDER);
		combo.setEditable(false);
		combo.setItems(getDevs());
		// Index 7 of getDevs() is "GS32F0039", so that device is shown first.
		combo.select(7);
		combo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
			}
		});
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 138;
		combo.setLayoutData(gd_combo);
		
		Button btnConnectTest = new Button(grpConnect, SWT.NONE);
		btnConnectTest.setText("Connect Test");
		
		Group grpOptConfiguration = new Group(container, SWT.NONE);
		GridLayout gl_grpOptConfiguration = new GridLayout(3, false);
		gl_grpOptConfiguration.horizontalSpacing = 25;
		gl_grpOptConfiguration.marginWidth = 3;
		grpOptConfiguration.setLayout(gl_grpOptConfiguration);
		grpOptConfiguration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpOptConfiguration.setText("OPT Configuration");
		
		Label lblEnable = new Label(grpOptConfiguration, SWT.NONE);
		lblEnable.setText("Enable");
		
		Label lblItem = new Label(grpOptConfiguration, SWT.NONE);
		lblItem.setText("Item");
		
		Label lblSetValue = new Label(grpOptConfiguration, SWT.NONE);
		lblSetValue.setText("Set Value");
		
		Button btnEnable = new Button(grpOptConfiguration, SWT.CHECK);
		btnEnable.setSelection(true);
		
		CLabel lblSetRdp = new CLabel(grpOptConfiguration, SWT.NONE);
		lblSetRdp.setToolTipText("Set RDP level:\r\n0: No protection\r\n1: Partial protection\r\n2: Highest level protection (irreversible)\r\nNote: Level 2 will permanently lock the chip!");
		lblSetRdp.setText("Set RDP");
		
		CCombo comboValue = new CCombo(grpOptConfiguration, SWT.BORDER);
		comboValue.setEditable(false);
		// The level is taken from getText(), so these three strings are the only inputs that run()
		// maps to a code.
		comboValue.setItems(new String[] {"0","1","2"});
		GridData gd_comboValue = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_comboValue.widthHint = 157;
		comboValue.setLayoutData(gd_comboValue);
		comboValue.select(0);
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		composite.setLayout(new GridLayout(1, false));
		
		Button btnExecuteConfiguration = new Button(composite, SWT.NONE);
		btnExecuteConfiguration.setBounds(0, 0, 98, 30);
		btnExecuteConfiguration.setText("Execute configuration");
		// Connect Test passes a value that matches none of the three levels, so run() writes it to
		// the console unchanged.
		btnConnectTest.addListener(SWT.Selection, e -> run(""));
		// An unchecked Enable box sends null, which run() also leaves unmapped and prints as "Set
		// RDP null".
		btnExecuteConfiguration.addListener(SWT.Selection, e -> run(btnEnable.getSelection() ? comboValue.getText() : null));
		IOConsoleViewer consoleView = new IOConsoleViewer(container, console);
		// Auto-scroll keeps the newest OpenOCD output in view while the job writes.
		consoleView.setAutoScroll(true);
		StyledText styledText = consoleView.getTextWidget();
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		return container;
	}


	protected void createButtonsForButtonBar(Composite parent) {
		// Hides the button bar, so the dialog has no OK/Cancel and is dismissed only through the
		// window controls.
		parent.setVisible(false);
		
	}

	protected Point getInitialSize() {
		return new Point(631, 481);
	}
	
	private String[] getDevs() {
		return new String[] {"GS32F0025",  "GS32F00137", "GS32F035", "GS32F00157","GS32F0039A","GS32FMT5000"
									  ,"GS32F0025A", "GS32F0039",  "GS32F0049","GS32F00137A","GS32FMT5000A","GS32FP65"
									  ,"GS32F374"  , "GS32F377",   "GS32F379" ,"GS32F388"};
	}
	
	public void clear() {
		console.clearConsole();
	}
	
	/**
	 * Example: "1" becomes "0xbb" before being echoed; any other input is left as it is.
	 */
	private void run(String rdpLevel) {
		//set RDP [0|1|2]
		if("0".equals(rdpLevel)) {
			rdpLevel = "0xaa";
		}else if("1".equals(rdpLevel)) {
			rdpLevel = "0xbb";
		}else if("2".equals(rdpLevel)) {
			rdpLevel = "0xcc";
		}
		// Resolves the executable path through the OpenOCD plugin's variables first. Eclipse
		// string substitution then expands any remaining ${...} references.
		String exePathStr = DynamicVariableResolver.resolveAll("${openocd_path}/${openocd_executable}", null);
        String scrPathStr = DefaultPreferences.getInstance().getSDK_SCR_PATH();
        try {
			exePathStr = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(exePathStr, false).trim();
			scrPathStr = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(scrPathStr, false).trim();
		} catch (CoreException e1) {
		}
        Path scriptsDir = new Path(scrPathStr);
        Path exePath = new Path(exePathStr);
		
        List<String> cmdList = new ArrayList<>();
		// The list is never filled, so the process is launched with an empty argument array.
		String[] cmdArray = cmdList.toArray(new String[cmdList.size()]);
		System.out.println();
		// Captured in a final local because the lambda cannot read the reassigned parameter.
		final String rdpValue = rdpLevel;
		// Runs off the UI thread, so the dialog stays responsive while OpenOCD runs and
		// waitAndRead blocks.
		Job.create("", (monitor)->{
			IOConsoleOutputStream consoleOutStream = console.newOutputStream();
			try {
				consoleOutStream.write("Set RDP " + rdpValue + "\n");
				consoleOutStream.flush();
				CommandLauncher launcher = new CommandLauncher();
				launcher.showCommand(true);
				Process proc = launcher.execute(exePath, cmdArray,null,scriptsDir, new NullProgressMonitor());
				if (proc!=null) {
					try {
						// Closing the process's stdin gives it end-of-input, so it never waits for
						// keyboard input.
						proc.getOutputStream().close();
					} catch (IOException e) {}
				}
				// Passes the same console stream as both output and error target, so stdout and
				// stderr interleave in one view.
				launcher.waitAndRead(consoleOutStream, consoleOutStream, SubMonitor.convert(monitor,-1));
			}catch(IOException e) {
				e.printStackTrace(System.out);
			}
		}).schedule();
	}
}
