// Stand-in for the CDT project model (not served here): a file with settings of its own in a
// configuration (a fileInfo of .cproject with a resourcePath).
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFileDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.core.runtime.Path;

public class CFileDescription implements ICFileDescription {
	private final CConfigurationDescription cfgd;
	private final String path;

	CFileDescription(CConfigurationDescription cfgd, String path) {
		this.cfgd = cfgd;
		this.path = path;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public int getType() {
		return SETTING_FILE;
	}

	@Override
	public ICConfigurationDescription getConfiguration() {
		return cfgd;
	}

	/** The language setting of the tool that builds this file's type; null when no tool does. */
	@Override
	public ICLanguageSetting getLanguageSetting() {
		// Reads the configuration's tools, not the file's own, while in CDT a fileInfo carries
		// tool options of its own that would be read instead.
		IConfiguration cfg = cfgd.getConfiguration();
		for (ITool tool : cfg.getTools()) {
			if (((Tool) tool).buildsFileType(new Path(path).getFileExtension()) && tool.getLanguageIds().length > 0) {
				return new CLanguageSetting(cfg, tool, tool.getLanguageIds()[0]);
			}
		}
		return null;
	}
}
