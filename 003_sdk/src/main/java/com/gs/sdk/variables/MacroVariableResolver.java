/*
 * A configuration-info variable resolver whose fetchConfigurationInfo returns null for every
 * configuration.
 */
package com.gs.sdk.variables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.ConfigurationInfoVariableResolver;

public class MacroVariableResolver extends ConfigurationInfoVariableResolver {
	
	@Override
	protected  String fetchConfigurationInfo(ICConfigurationDescription configuration) {
		return null;
	}

}
