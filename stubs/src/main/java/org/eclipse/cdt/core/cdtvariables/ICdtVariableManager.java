// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface ICdtVariableManager {
	/**
	 * Resolves every ${name} and ${name:argument} in value; an unknown one becomes
	 * nonexistentMacrosValue, or throws when that is null.
	 */
	String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
			ICConfigurationDescription cfg) throws CdtVariableException;
}
