// Stand-in for CDT UI (not served here): the "Includes" node of a C project in the Project Explorer.
package org.eclipse.cdt.internal.ui.cview;

import org.eclipse.cdt.core.model.ICProject;

public abstract class IncludeRefContainer {
	public abstract ICProject getCProject();
}
