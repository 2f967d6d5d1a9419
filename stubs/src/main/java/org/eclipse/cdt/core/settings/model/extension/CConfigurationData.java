// Stand-in for the CDT project model (not served here): the data of a new configuration, its
// managed build configuration.
package org.eclipse.cdt.core.settings.model.extension;

import org.eclipse.cdt.managedbuilder.internal.core.Configuration;

/**
 * Concrete here and holding a Configuration, while CDT's CConfigurationData is abstract.
 */
public class CConfigurationData {
	private final Configuration configuration;

	public CConfigurationData(Configuration configuration) {
		this.configuration = configuration;
	}

	public Configuration getConfiguration() {
		return configuration;
	}
}
