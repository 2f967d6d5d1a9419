// Stand-in for the CDT C model (not served here): a CContainer element of a C project, as the
// Project Explorer shows it.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ICProject;

public abstract class CContainer {
	public abstract ICProject getCProject();
}
