// Stand-in for the CDT project model (not served here): the root folder of a configuration, or a
// folder with settings of its own (a folderInfo of .cproject with a resourcePath).
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class CFolderDescription implements ICFolderDescription {
	private final CConfigurationDescription cfgd;
	private final String path;

	CFolderDescription(CConfigurationDescription cfgd) {
		this(cfgd, "/");
	}

	CFolderDescription(CConfigurationDescription cfgd, String path) {
		this.cfgd = cfgd;
		this.path = path;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public int getType() {
		return SETTING_FOLDER;
	}

	@Override
	public ICConfigurationDescription getConfiguration() {
		return cfgd;
	}

	/** One language setting per language that a tool of the configuration builds. */
	@Override
	public ICLanguageSetting[] getLanguageSettings() {
		// The path is not used: every folder, the root included, reports the configuration-wide
		// tool options, while in CDT a folderInfo carries tool options of its own.
		IConfiguration cfg = cfgd.getConfiguration();
		List<ICLanguageSetting> settings = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (ITool tool : cfg.getTools()) {
			for (String languageId : tool.getLanguageIds()) {
				if (seen.add(languageId)) {
					settings.add(new CLanguageSetting(cfg, tool, languageId));
				}
			}
		}
		return settings.toArray(new ICLanguageSetting[0]);
	}
}
