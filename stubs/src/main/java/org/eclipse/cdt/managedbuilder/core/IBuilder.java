// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder extends IBuildObject {
	boolean isParallelBuildOn();

	void setParallelBuildOn(boolean on);

	int getParallelizationNum();
}
