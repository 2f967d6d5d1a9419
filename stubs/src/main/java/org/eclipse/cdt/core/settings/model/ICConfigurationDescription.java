// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

public interface ICConfigurationDescription extends ICSettingBase {
	void setName(String name);

	ICProjectDescription getProjectDescription();

	ICFolderDescription getRootFolderDescription();

	ICFolderDescription[] getFolderDescriptions();

	ICFileDescription[] getFileDescriptions();

	ICSourceEntry[] getSourceEntries();

	void setSourceEntries(ICSourceEntry[] entries) throws CoreException, WriteAccessException;

	boolean isActive();

	void setActive() throws WriteAccessException;

	/** A storage module of this configuration in .cproject. */
	ICStorageElement getStorage(String id, boolean create) throws CoreException;
}
