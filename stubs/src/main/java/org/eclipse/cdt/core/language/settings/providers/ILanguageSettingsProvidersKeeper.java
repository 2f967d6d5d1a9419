// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.language.settings.providers;

import java.util.List;

public interface ILanguageSettingsProvidersKeeper {
	void setDefaultLanguageSettingsProvidersIds(String[] ids);

	void setLanguageSettingProviders(List<? extends ILanguageSettingsProvider> providers);
}
