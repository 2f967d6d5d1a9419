// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public interface ICBuildSetting {
	/** The build folder with its variables unresolved. */
	IPath getBuilderCWD();
}
