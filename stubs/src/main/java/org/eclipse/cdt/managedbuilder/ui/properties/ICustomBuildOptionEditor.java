// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ICustomBuildOptionEditor {
	/** Builds the editor of the option in parent; false when it cannot edit it. */
	boolean init(IOption option, String extraArgument, String preferenceName, Composite parent);

	Control[] getToolTipSources();
}
