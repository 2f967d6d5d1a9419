// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.language.settings.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.core.resources.IResource;

public class LanguageSettingsManager {
	/** The language ids of the folder's language settings. */
	public static List<String> getLanguages(ICFolderDescription folder) {
		List<String> ids = new ArrayList<>();
		for (ICLanguageSetting setting : folder.getLanguageSettings()) {
			ids.add(setting.getLanguageId());
		}
		return ids;
	}

	/** The entries of one kind that the configuration gives the language. */
	public static List<ICLanguageSettingEntry> getSettingEntriesByKind(ICConfigurationDescription cfg, IResource rc,
			String languageId, int kind) {
		// rc is ignored: entries come from the root folder here, not from providers per resource
		// as in CDT.
		for (ICLanguageSetting setting : cfg.getRootFolderDescription().getLanguageSettings()) {
			if (setting.getLanguageId().equals(languageId)) {
				return setting.getSettingEntriesList(kind);
			}
		}
		return new ArrayList<>();
	}

	/** One provider per id (the entries themselves live in the tools' option values here). */
	public static List<ILanguageSettingsProvider> createLanguageSettingsProviders(String[] ids) {
		List<ILanguageSettingsProvider> providers = new ArrayList<>();
		for (String id : ids) {
			// The id is not kept, and every provider made here is an empty object.
			providers.add(new ILanguageSettingsProvider() {
			});
		}
		return providers;
	}
}
