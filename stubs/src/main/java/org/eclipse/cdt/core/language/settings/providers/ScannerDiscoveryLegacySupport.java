// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.language.settings.providers;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class ScannerDiscoveryLegacySupport {
	/** The providers of a managed build configuration: the user's entries and the tool options. */
	public static String[] getDefaultProviderIdsLegacy(ICConfigurationDescription cfgDescription) {
		return new String[] { "org.eclipse.cdt.ui.UserLanguageSettingsProvider",
				"org.eclipse.cdt.managedbuilder.core.MBSLanguageSettingsProvider" };
	}
}
