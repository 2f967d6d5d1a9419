// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.jface.preference.PreferenceStore;

/** The store the tool settings' field editors work on. */
public class ToolSettingsPrefStore extends PreferenceStore {
	private static final ToolSettingsPrefStore instance = new ToolSettingsPrefStore();

	public static ToolSettingsPrefStore getDefault() {
		return instance;
	}
}
