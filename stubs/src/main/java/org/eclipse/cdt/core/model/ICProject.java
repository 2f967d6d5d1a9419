// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject {
	IProject getProject();
}
