// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public interface ICProjectDescription {
	IProject getProject();

	ICConfigurationDescription[] getConfigurations();

	ICConfigurationDescription getActiveConfiguration();

	void setActiveConfiguration(ICConfigurationDescription cfg) throws WriteAccessException;

	ICConfigurationDescription getConfigurationByName(String name);

	void removeConfiguration(ICConfigurationDescription cfg) throws WriteAccessException;
}
