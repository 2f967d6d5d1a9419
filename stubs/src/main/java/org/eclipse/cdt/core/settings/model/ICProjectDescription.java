// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public interface ICProjectDescription {
	IProject getProject();

	ICConfigurationDescription[] getConfigurations();

	ICConfigurationDescription getActiveConfiguration();

	void setActiveConfiguration(ICConfigurationDescription cfg) throws WriteAccessException;

	ICConfigurationDescription getConfigurationByName(String name);

	void removeConfiguration(ICConfigurationDescription cfg) throws WriteAccessException;

	ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data)
			throws WriteAccessException, CoreException;
}
