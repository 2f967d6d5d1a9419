// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import java.util.List;

public interface ICLanguageSetting {
	String getName();

	String getLanguageId();

	List<ICLanguageSettingEntry> getSettingEntriesList(int kind);

	void setSettingEntries(int kind, List<ICLanguageSettingEntry> entries);
}
