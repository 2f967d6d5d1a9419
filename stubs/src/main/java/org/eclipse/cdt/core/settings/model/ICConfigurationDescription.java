// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import java.util.Map;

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

	ICBuildSetting getBuildSetting();

	/** The referenced projects' configurations: project name to configuration id. */
	Map<String, String> getReferenceInfo();

	void setReferenceInfo(Map<String, String> refs) throws WriteAccessException;
}
