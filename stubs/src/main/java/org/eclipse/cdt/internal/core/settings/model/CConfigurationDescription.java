// Stand-in for the CDT project model (not served here): a configuration of a project
// description, joined to its managed build configuration, with its user build variables and
// its storage modules in .cproject.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvider;
import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICBuildSetting;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFileDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CConfigurationDescription implements ICConfigurationDescription, ILanguageSettingsProvidersKeeper {
	private final CProjectDescription project;
	private final Configuration cfg;
	/** The cconfiguration element of .cproject: storage modules of this configuration. */
	final Element element;
	/** User build variables: name to value. */
	public final Map<String, String> macros = new LinkedHashMap<>();
	private Map<String, String> references = new LinkedHashMap<>();

	CConfigurationDescription(CProjectDescription project, Configuration cfg, Element element) {
		this.project = project;
		this.cfg = cfg;
		this.element = element;
		cfg.setConfigurationDescription(this);
	}

	public Configuration getConfiguration() {
		return cfg;
	}

	public String getId() {
		return cfg.getId();
	}

	@Override
	public String getName() {
		return cfg.getName();
	}

	@Override
	public void setName(String name) {
		cfg.setName(name);
	}

	@Override
	public int getType() {
		return SETTING_CONFIGURATION;
	}

	@Override
	public ICProjectDescription getProjectDescription() {
		return project;
	}

	@Override
	public ICFolderDescription getRootFolderDescription() {
		return new CFolderDescription(this);
	}

	@Override
	public ICFolderDescription[] getFolderDescriptions() {
		List<ICFolderDescription> folders = new ArrayList<>(List.of(getRootFolderDescription()));
		for (String path : resourcePaths("folderInfo")) {
			folders.add(new CFolderDescription(this, path));
		}
		return folders.toArray(new ICFolderDescription[0]);
	}

	/** The files with settings of their own (fileInfo elements). */
	@Override
	public ICFileDescription[] getFileDescriptions() {
		return resourcePaths("fileInfo").stream().map(path -> new CFileDescription(this, path)).toArray(ICFileDescription[]::new);
	}

	/** The resource paths of this configuration's folderInfo or fileInfo elements, the root's left out. */
	private List<String> resourcePaths(String kind) {
		List<String> paths = new ArrayList<>();
		NodeList infos = element.getElementsByTagName(kind);
		for (int i = 0; i < infos.getLength(); i++) {
			String path = ((Element) infos.item(i)).getAttribute("resourcePath");
			if (!path.isEmpty()) {
				paths.add(path);
			}
		}
		return paths;
	}

	/** The source folders as workspace paths (the configuration keeps them project relative). */
	@Override
	public ICSourceEntry[] getSourceEntries() {
		ICSourceEntry[] relative = cfg.getSourceEntries();
		ICSourceEntry[] entries = new ICSourceEntry[relative.length];
		IPath project = getProjectDescription().getProject().getFullPath();
		for (int i = 0; i < relative.length; i++) {
			entries[i] = new CSourceEntry(project.append(relative[i].getFullPath()), relative[i].getExclusionPatterns(),
					relative[i].getFlags());
		}
		return entries;
	}

	@Override
	public void setSourceEntries(ICSourceEntry[] entries) {
		ICSourceEntry[] relative = new ICSourceEntry[entries.length];
		String project = getProjectDescription().getProject().getName();
		for (int i = 0; i < entries.length; i++) {
			IPath path = entries[i].getFullPath();
			if (path.isAbsolute() && path.segmentCount() > 0 && path.segment(0).equals(project)) {
				path = path.removeFirstSegments(1);
			}
			relative[i] = new CSourceEntry(path.makeRelative(), entries[i].getExclusionPatterns(), entries[i].getFlags());
		}
		cfg.setSourceEntries(relative);
	}

	@Override
	public boolean isActive() {
		return project.getActiveConfiguration() == this;
	}

	@Override
	public void setActive() {
		project.setActiveConfiguration(this);
	}

	public ICStorageElement getStorage(String id, boolean create) {
		for (Element module : CProjectDescription.children(element, "storageModule")) {
			if (id.equals(module.getAttribute("moduleId"))) {
				return new XmlStorageElement(module);
			}
		}
		if (!create) {
			return null;
		}
		Element module = (Element) element.appendChild(element.getOwnerDocument().createElement("storageModule"));
		module.setAttribute("moduleId", id);
		return new XmlStorageElement(module);
	}

	@Override
	public void setDefaultLanguageSettingsProvidersIds(String[] ids) {
		// nothing here reads them back
	}

	/**
	 * The list is dropped, while in CDT the providers set here are what
	 * getLanguageSettingProviders then returns.
	 */
	@Override
	public void setLanguageSettingProviders(List<? extends ILanguageSettingsProvider> list) {
		// nothing here reads them back
	}

	@Override
	public ICBuildSetting getBuildSetting() {
		return () -> new Path(cfg.getBuilder() instanceof org.eclipse.cdt.managedbuilder.internal.core.Builder b ? b.getBuildPath() : "");
	}

	@Override
	public Map<String, String> getReferenceInfo() {
		return new LinkedHashMap<>(references);
	}

	@Override
	public void setReferenceInfo(Map<String, String> refs) {
		references = new LinkedHashMap<>(refs);
	}
}
