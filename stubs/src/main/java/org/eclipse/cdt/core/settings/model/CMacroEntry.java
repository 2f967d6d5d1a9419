// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

public class CMacroEntry extends ACSettingEntry {
	public CMacroEntry(String name, String value, int flags) {
		super(MACRO, name, value, flags);
	}
}
