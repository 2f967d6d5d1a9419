// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IBuilder extends IBuildObject {
	boolean isParallelBuildOn();

	void setParallelBuildOn(boolean on) throws CoreException;

	int getParallelizationNum();

	void setParallelizationNum(int jobs) throws CoreException;

	/** The folder the build runs in. */
	IPath getBuildLocation();
}
