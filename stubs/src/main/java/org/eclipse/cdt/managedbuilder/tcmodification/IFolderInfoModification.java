// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.tcmodification;

import org.eclipse.core.runtime.CoreException;

public interface IFolderInfoModification {
	/** Makes the folder's tool chain what this modification holds. */
	void apply() throws CoreException;
}
