// Stand-in for CDT UI (not served here): a project property page hosting the tabs declared for it
// in org.eclipse.cdt.ui.cPropertyTab; Apply and OK hand the active configuration to the tabs and
// save the project description.
package org.eclipse.cdt.ui.newui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class AbstractPage extends PropertyPage {
	private final List<AbstractCPropertyTab> tabs = new ArrayList<>();
	private ICProjectDescription desc;

	/** True when the page shows its first tab alone, without a tab folder. */
	protected abstract boolean isSingle();

	@Override
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		TabFolder folder = isSingle() ? null : new TabFolder(comp, SWT.NONE);
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.cdt.ui.cPropertyTab")) {
			if (!getClass().getName().equals(e.getAttribute("parent")) || (isSingle() && !tabs.isEmpty())) {
				continue;
			}
			try {
				AbstractCPropertyTab tab = (AbstractCPropertyTab) e.createExecutableExtension("class");
				Composite area = new Composite(folder == null ? comp : folder, SWT.NONE);
				area.setLayout(new GridLayout(1, false));
				if (folder != null) {
					TabItem item = new TabItem(folder, SWT.NONE);
					item.setText(e.getAttribute("name"));
					item.setControl(area);
				}
				tab.createControls(area, this);
				tabs.add(tab);
			} catch (CoreException ex) {
				CUIPlugin.logError(ex.getMessage());
			}
		}
		updateData();
		return comp;
	}

	private void updateData() {
		// Only the active configuration reaches the tabs here; CDT's page lets the user pick the
		// configuration.
		desc = CoreModel.getDefault().getProjectDescription(getProject());
		ICResourceDescription res = desc == null ? null : desc.getActiveConfiguration().getRootFolderDescription();
		for (AbstractCPropertyTab tab : tabs) {
			tab.updateData(res);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (AbstractCPropertyTab tab : tabs) {
			tab.setVisible(visible);
		}
	}

	@Override
	protected void performApply() {
		ICResourceDescription res = desc.getActiveConfiguration().getRootFolderDescription();
		for (AbstractCPropertyTab tab : tabs) {
			// Source and destination are one description here, unlike CDT's page, which applies
			// from its working copy to the copy it saves.
			tab.performApply(res, res);
		}
		save();
		updateData();
	}

	@Override
	public boolean performOk() {
		for (AbstractCPropertyTab tab : tabs) {
			tab.performOK();
		}
		return save();
	}

	@Override
	protected void performDefaults() {
		for (AbstractCPropertyTab tab : tabs) {
			tab.performDefaults();
		}
	}

	private boolean save() {
		try {
			CoreModel.getDefault().setProjectDescription(getProject(), desc);
			return true;
		} catch (CoreException e) {
			CUIPlugin.errorDialog(getShell(), "Error", "Cannot save the project description", e, true);
			return false;
		}
	}

	public IProject getProject() {
		return getElement().getAdapter(IProject.class);
	}

	public Button getAButton() {
		return getApplyButton();
	}

	public Button getDButton() {
		return getDefaultsButton();
	}
}
