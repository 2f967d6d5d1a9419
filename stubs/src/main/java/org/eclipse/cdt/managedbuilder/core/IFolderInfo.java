// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IResourceInfo {
	boolean buildsFileType(String srcExt);
}
