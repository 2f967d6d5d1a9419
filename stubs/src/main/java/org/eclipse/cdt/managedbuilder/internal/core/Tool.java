// Stand-in for CDT managed build (not served here): a tool definition, a tool chain's reference
// to it, or its instance in a configuration.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class Tool extends HoldsOptions implements ITool {
	private final IBuildObject parent;
	final List<String> languageIds = new ArrayList<>();
	final List<String> sources = new ArrayList<>();
	final Map<String, String> languageNames = new HashMap<>();

	Tool(String id, String name, Tool superClass, IBuildObject parent) {
		this.id = id;
		this.name = name;
		this.superClass = superClass;
		this.parent = parent;
	}

	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public IResourceInfo getParentResourceInfo() {
		return parent instanceof ToolChain ? ((ToolChain) parent).getParentFolderInfo() : null;
	}

	@Override
	public ITool getSuperClass() {
		return (ITool) superClass;
	}

	@Override
	public String[] getLanguageIds() {
		return superClass != null && languageIds.isEmpty() ? getSuperClass().getLanguageIds()
				: languageIds.toArray(new String[0]);
	}

	/** The name of the input type of this language (the language setting's name), null when there is none. */
	public String getLanguageName(String languageId) {
		return languageNames.containsKey(languageId) || superClass == null ? languageNames.get(languageId)
				: ((Tool) superClass).getLanguageName(languageId);
	}

	public boolean buildsFileType(String ext) {
		return sources.contains(ext) || superClass != null && ((Tool) superClass).buildsFileType(ext);
	}
}
