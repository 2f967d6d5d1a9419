// Stand-in for the CDT project model (not served here): a C project element.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;

public class CProject implements ICProject {
	private final IProject project;

	public CProject(IProject project) {
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}
}
