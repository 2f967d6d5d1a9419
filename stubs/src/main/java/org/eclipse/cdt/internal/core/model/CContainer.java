// Stand-in for the CDT C model (not served here): a CContainer element of a C project, as the
// Project Explorer shows it.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ICProject;

public class CContainer {
	private final ICProject cproject;

	public CContainer(ICProject cproject) {
		this.cproject = cproject;
	}

	public ICProject getCProject() {
		return cproject;
	}
}
