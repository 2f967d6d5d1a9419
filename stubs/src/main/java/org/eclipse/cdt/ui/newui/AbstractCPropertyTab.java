// Stand-in for CDT UI (not served here): a tab of a CDT property page; the page calls its hooks.
package org.eclipse.cdt.ui.newui;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCPropertyTab {
	/** The tab's own area, made by createControls(Composite). */
	protected Composite usercomp;
	/** The page hosting this tab. */
	protected AbstractPage page;
	private boolean selected;

	public void createControls(Composite parent, AbstractPage page) {
		this.page = page;
		createControls(parent);
	}

	/**
	 * Only the user area is made here; CDT's tab also adds a column of buttons beside it.
	 */
	protected void createControls(Composite parent) {
		usercomp = new Composite(parent, SWT.NONE);
		usercomp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	protected abstract void performApply(ICResourceDescription src, ICResourceDescription dst);

	protected abstract void performDefaults();

	protected abstract void updateData(ICResourceDescription cfg);

	protected abstract void updateButtons();

	protected void performOK() {
	}

	public boolean canBeVisible() {
		return true;
	}

	protected boolean isIndexerAffected() {
		return false;
	}

	protected void setButtonVisible(boolean visible) {
	}

	void setVisible(boolean visible) {
		selected = visible;
		setButtonVisible(visible);
	}

	protected boolean isTabSelected() {
		return selected;
	}
}
