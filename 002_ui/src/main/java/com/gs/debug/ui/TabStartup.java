/*
 * Lists the startup names in a read-only combo and shows the chosen entry's attributes below it.
 * On apply, it writes the entry's name under ATTR_STARTUP_NAME and then the entry's attributes.
 * initializeFrom reads that name back to reselect the combo, and every lookup fetches the list
 * fresh from the ConfigParser singleton.
 */
package com.gs.debug.ui;

import com.gs.debug.ui.config.Attribute;
import com.gs.debug.ui.config.ConfigParser;
import com.gs.debug.ui.config.Startup;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Startup tab: picks one startup entry of OpenOCD_Startup.xml (ConfigParser.getStartupConfig()) and
 * writes its attributes into the launch configuration. An attribute with commands is saved as the
 * commands joined by new lines, a value "true" or "false" as a boolean, any other value as text.
 */
public class TabStartup extends AbstractLaunchConfigurationTab {

	public static final String ATTR_STARTUP_NAME = "com.gs.debug.ui.startupname";

	private Combo startupCombo;

	private Text attributesText;

	@Override
	public String getName() {
		return "Startup";
	}

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		setControl(comp);
		new Label(comp, SWT.NONE).setText("Startup:");
		startupCombo = new Combo(comp, SWT.READ_ONLY);
		for (Startup startup : getStartups()) {
			startupCombo.add(startup.getName());
		}
		startupCombo.addModifyListener(e -> {
			showAttributes();
			updateLaunchConfigurationDialog();
		});
		attributesText = new Text(comp, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		attributesText.setLayoutData(gd);
	}

	/**
	 * A missing startup config yields an empty list, so callers can loop and test isEmpty without
	 * a null check.
	 */
	private static List<Startup> getStartups() {
		return ConfigParser.getInstance().getStartupConfig() == null ? List.of()
				: ConfigParser.getInstance().getStartupConfig().getStartupList();
	}

	/**
	 * The match is exact and case-sensitive, and entries without a name are skipped; no match
	 * gives null, which performApply treats as nothing to write.
	 */
	private Startup getStartup(String name) {
		for (Startup startup : getStartups()) {
			if (startup.getName() != null && startup.getName().equals(name)) {
				return startup;
			}
		}
		return null;
	}

	private void showAttributes() {
		StringBuilder sb = new StringBuilder();
		Startup startup = getStartup(startupCombo.getText());
		if (startup != null) {
			for (Attribute attribute : startup.getAttributeList()) {
				sb.append(attribute.getKey()).append(" = ").append(valueOf(attribute)).append('\n');
			}
		}
		attributesText.setText(sb.toString());
	}

	/**
	 * Commands take precedence over the value: the commands [reset, halt] give "reset\nhalt",
	 * while an attribute without commands gives its plain value unchanged.
	 */
	private static String valueOf(Attribute attribute) {
		return attribute.getCommandList().isEmpty() ? attribute.getValue() : String.join("\n", attribute.getCommandList());
	}

	/**
	 * A new configuration takes the first entry; with no entries nothing is written.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		List<Startup> startups = getStartups();
		if (!startups.isEmpty()) {
			apply(configuration, startups.get(0));
		}
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// An unset name reads as "", which matches no entry, so a later performApply writes
			// nothing.
			startupCombo.setText(configuration.getAttribute(ATTR_STARTUP_NAME, ""));
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		Startup startup = getStartup(startupCombo.getText());
		if (startup != null) {
			apply(configuration, startup);
		}
	}

	private static void apply(ILaunchConfigurationWorkingCopy configuration, Startup startup) {
		// Attributes follow in file order, so a later attribute with the same key overwrites an
		// earlier one.
		configuration.setAttribute(ATTR_STARTUP_NAME, startup.getName());
		for (Attribute attribute : startup.getAttributeList()) {
			String value = valueOf(attribute);
			// Only plain values become booleans: "true" does, but "TRUE" stays text because the
			// comparison is case-sensitive, and a single command line "true" also stays text.
			if (attribute.getCommandList().isEmpty() && ("true".equals(value) || "false".equals(value))) {
				configuration.setAttribute(attribute.getKey(), Boolean.parseBoolean(value));
			} else {
				configuration.setAttribute(attribute.getKey(), value);
			}
		}
	}
}
