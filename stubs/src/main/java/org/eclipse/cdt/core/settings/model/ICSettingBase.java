// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

public interface ICSettingBase {
	int SETTING_PROJECT = 1;
	int SETTING_CONFIGURATION = 1 << 1;
	int SETTING_FOLDER = 1 << 2;
	int SETTING_FILE = 1 << 3;

	String getName();

	int getType();
}
