// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface IUserVarSupplier {
	ICdtVariable[] getMacros(ICConfigurationDescription cfg);

	/** Adds or replaces a user build variable of the configuration. */
	ICdtVariable createMacro(ICdtVariable macro, ICConfigurationDescription cfg);
}
