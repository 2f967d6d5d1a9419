// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface IResourceInfo extends IBuildObject {
	IConfiguration getParent();

	IPath getPath();

	ITool[] getTools();
}
