// Stand-in for the CDT project model (not served here): the entries of one language of a
// configuration, kept in the option values of the tool that builds that language (include paths,
// macros) or of the tool that holds the option kind (library paths and files of the linker).
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ACSettingEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;

public class CLanguageSetting implements ICLanguageSetting {
	private static final String WORKSPACE_LOC = "${workspace_loc:";
	private final IConfiguration cfg;
	private final ITool tool;
	private final String languageId;

	public CLanguageSetting(IConfiguration cfg, ITool tool, String languageId) {
		this.cfg = cfg;
		this.tool = tool;
		this.languageId = languageId;
	}

	@Override
	public String getName() {
		String name = tool instanceof Tool ? ((Tool) tool).getLanguageName(languageId) : null;
		return name != null ? name : tool.getName();
	}

	@Override
	public String getLanguageId() {
		return languageId;
	}

	private static int optionType(int kind) {
		switch (kind) {
		case ICSettingEntry.INCLUDE_PATH:
			return IOption.INCLUDE_PATH;
		case ICSettingEntry.MACRO:
			return IOption.PREPROCESSOR_SYMBOLS;
		case ICSettingEntry.LIBRARY_PATH:
			return IOption.LIBRARY_PATHS;
		case ICSettingEntry.LIBRARY_FILE:
			return IOption.LIBRARIES;
		case ICSettingEntry.INCLUDE_FILE:
			return IOption.INCLUDE_FILES;
		default:
			return IOption.MACRO_FILES;
		}
	}

	/** The option holding this kind: on this language's tool, else on any tool of the configuration. */
	private IOption option(int kind) {
		int type = optionType(kind);
		List<ITool> tools = new ArrayList<>(List.of(tool));
		tools.addAll(List.of(cfg.getTools()));
		for (ITool t : tools) {
			for (IOption option : t.getOptions()) {
				try {
					if (option.getValueType() == type) {
						return option;
					}
				} catch (BuildException e) {
					// no value type: not this one
				}
			}
		}
		return null;
	}

	@Override
	public List<ICLanguageSettingEntry> getSettingEntriesList(int kind) {
		List<ICLanguageSettingEntry> entries = new ArrayList<>();
		IOption option = option(kind);
		if (option == null) {
			return entries;
		}
		try {
			for (String value : option.getStringListValue()) {
				if (kind == ICSettingEntry.MACRO) {
					int eq = value.indexOf('=');
					entries.add(eq < 0 ? new CMacroEntry(value, "", 0)
							: new CMacroEntry(value.substring(0, eq), value.substring(eq + 1), 0));
				} else if (value.startsWith(WORKSPACE_LOC) && value.endsWith("}")) {
					// Only a bare ${workspace_loc:...} value becomes a workspace path here. A
					// value in double quotes, as CDT's managed build writes them into .cproject,
					// stays a plain entry with the quotes in its name, whereas CDT strips the
					// quotes and reads it as a workspace path.
					entries.add(new ACSettingEntry(kind, value.substring(WORKSPACE_LOC.length(), value.length() - 1),
							null, ICSettingEntry.VALUE_WORKSPACE_PATH));
				} else {
					entries.add(new ACSettingEntry(kind, value, null, 0));
				}
			}
		} catch (BuildException e) {
			throw new IllegalStateException(e);
		}
		return entries;
	}

	@Override
	public void setSettingEntries(int kind, List<ICLanguageSettingEntry> entries) {
		IOption option = option(kind);
		if (option == null) {
			return;
		}
		List<String> values = new ArrayList<>();
		for (ICLanguageSettingEntry e : entries) {
			if (kind == ICSettingEntry.MACRO) {
				values.add(e.getValue().isEmpty() ? e.getName() : e.getName() + "=" + e.getValue());
			} else if ((e.getFlags() & ICSettingEntry.VALUE_WORKSPACE_PATH) != 0) {
				// Workspace paths are written back without the double quotes that CDT's managed
				// build puts around them.
				values.add(WORKSPACE_LOC + e.getName() + "}");
			} else {
				values.add(e.getName());
			}
		}
		try {
			cfg.setOption(option.getOptionHolder(), option, values.toArray(new String[0]));
		} catch (BuildException e) {
			throw new IllegalStateException(e);
		}
	}
}
