// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceInfo extends IBuildObject {
	IConfiguration getParent();
}
