// Stand-in for the host's GDB JTAG debug UI: a plain "Main" launch tab holding the project and the
// C/C++ application. Flag bit 2 turns off the check that the application file exists.
package org.eclipse.embedcdt.debug.gdbjtag.ui;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Holds only the project and application text fields, unlike the Embed CDT tab, which also offers
 * browse and search buttons and a build configuration choice.
 */
public class GdbJtagCMainTab extends AbstractLaunchConfigurationTab {

	public static final String PROJECT_ATTR = "org.eclipse.cdt.launch.PROJECT_ATTR";
	public static final String PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME";
	public static final int DONT_CHECK_PROGRAM = 2;

	private final int fFlags;
	private Text fProject;
	private Text fProgram;

	public GdbJtagCMainTab(int flags) {
		fFlags = flags;
	}

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		setControl(comp);
		fProject = field(comp, "Project:");
		fProgram = field(comp, "C/C++ Application:");
	}

	private Text field(Composite comp, String label) {
		new Label(comp, SWT.NONE).setText(label);
		Text text = new Text(comp, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(e -> updateLaunchConfigurationDialog());
		return text;
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PROJECT_ATTR, "");
		configuration.setAttribute(PROGRAM_NAME, "");
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			fProject.setText(configuration.getAttribute(PROJECT_ATTR, ""));
			fProgram.setText(configuration.getAttribute(PROGRAM_NAME, ""));
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PROJECT_ATTR, fProject.getText().trim());
		configuration.setAttribute(PROGRAM_NAME, fProgram.getText().trim());
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		setErrorMessage(null);
		String program = fProgram.getText().trim();
		if ((fFlags & DONT_CHECK_PROGRAM) == 0 && !program.isEmpty() && !new File(program).isFile()) {
			setErrorMessage("Program file does not exist");
			return false;
		}
		return true;
	}

	@Override
	public String getName() {
		return "Main";
	}
}
