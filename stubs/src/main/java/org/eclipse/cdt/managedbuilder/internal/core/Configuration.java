// Stand-in for CDT managed build (not served here): a configuration of the build definitions, or
// a project's configuration made from one, with its tool chain, tools and option values.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class Configuration implements IConfiguration {
	private static int counter = (int) (System.currentTimeMillis() % 1000000);

	private final String id;
	private String name;
	private String description = "";
	private final Configuration parent;
	private final ManagedProject managedProject;
	private final FolderInfo rootFolderInfo = new FolderInfo(this);
	final Builder builder;
	String artifactName = "${ProjName}";
	String artifactExtension;
	String prebuildStep = "";
	String preannouncebuildStep = "";
	String postbuildStep = "";
	String postannouncebuildStep = "";
	ICSourceEntry[] sourceEntries;
	private ICConfigurationDescription cfgDescription;
	private boolean dirty;

	/** A configuration of a project type in the build definitions. */
	Configuration(String id, String name, String artifactExtension, ToolChain toolChain) {
		this.id = id;
		this.name = name;
		this.parent = null;
		this.managedProject = null;
		this.artifactExtension = artifactExtension;
		this.builder = new Builder(id + ".builder", this);
		rootFolderInfo.toolChain = toolChain;
	}

	/** A project's configuration made from a definition or from another project configuration. */
	public Configuration(ManagedProject mp, Configuration cloneConfig, String id, boolean cloneChildren,
			boolean temporary) {
		this.id = id;
		this.managedProject = mp;
		this.parent = cloneConfig.parent != null ? cloneConfig.parent : cloneConfig;
		this.name = cloneConfig.name;
		this.description = cloneConfig.description;
		this.artifactName = cloneConfig.artifactName;
		this.artifactExtension = cloneConfig.artifactExtension;
		this.prebuildStep = cloneConfig.prebuildStep;
		this.postbuildStep = cloneConfig.postbuildStep;
		this.sourceEntries = cloneConfig.sourceEntries;
		this.builder = new Builder(cloneConfig.builder.id.replaceFirst("\\.\\d+$", "") + "." + (++counter), this);
		this.builder.parallelBuildOn = cloneConfig.builder.parallelBuildOn;
		rootFolderInfo.toolChain = parent.rootFolderInfo.toolChain.instantiate(rootFolderInfo, "." + (++counter));
		if (cloneChildren && cloneConfig.parent != null) {
			for (IOption from : allOptions(cloneConfig)) {
				if (((Option) from).isValueSet()) {
					IOption to = findOption(this, from);
					if (to != null) {
						((Option) to).setValue(from.getValue());
					}
				}
			}
		}
		if (!temporary) {
			mp.configurations.add(this);
		}
	}

	static List<IOption> allOptions(IConfiguration cfg) {
		List<IOption> all = new ArrayList<>(List.of(cfg.getToolChain().getOptions()));
		for (ITool tool : cfg.getTools()) {
			all.addAll(List.of(tool.getOptions()));
		}
		return all;
	}

	private static IOption findOption(IConfiguration cfg, IOption like) {
		String superId = like.getSuperClass() != null ? like.getSuperClass().getId() : like.getId();
		for (IOption option : allOptions(cfg)) {
			if (((Option) option).isKindOf(superId)) {
				return option;
			}
		}
		return null;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getBaseId() {
		return id.replaceFirst("\\.\\d+$", "");
	}

	public IConfiguration getParent() {
		return parent;
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public IResource getOwner() {
		return managedProject == null ? null : managedProject.getOwner();
	}

	@Override
	public void setName(String name) {
		this.name = name;
		dirty = true;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
		dirty = true;
	}

	@Override
	public IToolChain getToolChain() {
		return rootFolderInfo.toolChain;
	}

	@Override
	public ITool[] getTools() {
		return getToolChain().getTools();
	}

	/**
	 * Every tool of the tool chain is returned here, with none filtered out as CDT does.
	 */
	@Override
	public ITool[] getFilteredTools() {
		return getTools();
	}

	@Override
	public ITool[] getToolsBySuperClassId(String superId) {
		List<ITool> found = new ArrayList<>();
		for (ITool tool : getTools()) {
			if (((Tool) tool).isKindOf(superId)) {
				found.add(tool);
			}
		}
		return found.toArray(new ITool[0]);
	}

	@Override
	public IFolderInfo getRootFolderInfo() {
		return rootFolderInfo;
	}

	/** Only the root folder carries settings here: every path resolves to it unless exact. */
	@Override
	public IResourceInfo getResourceInfo(IPath path, boolean exactPath) {
		return !exactPath || path.segmentCount() == 0 ? rootFolderInfo : null;
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}

	@Override
	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String name) {
		artifactName = name;
		dirty = true;
	}

	@Override
	public String getArtifactExtension() {
		return artifactExtension;
	}

	/**
	 * The prefix is fixed in this stub to "lib" for an "a" extension and to an empty string
	 * otherwise, where CDT takes it from the tools' output types.
	 */
	@Override
	public String getOutputPrefix(String outputExtension) {
		return "a".equals(outputExtension) ? "lib" : "";
	}

	@Override
	public String getPrebuildStep() {
		return prebuildStep;
	}

	@Override
	public String getPreannouncebuildStep() {
		return preannouncebuildStep;
	}

	@Override
	public String getPostbuildStep() {
		return postbuildStep;
	}

	@Override
	public String getPostannouncebuildStep() {
		return postannouncebuildStep;
	}

	@Override
	public void setPrebuildStep(String step) {
		prebuildStep = step;
		dirty = true;
	}

	@Override
	public void setPreannouncebuildStep(String announce) {
		preannouncebuildStep = announce;
		dirty = true;
	}

	@Override
	public void setPostbuildStep(String step) {
		postbuildStep = step;
		dirty = true;
	}

	@Override
	public void setPostannouncebuildStep(String announce) {
		postannouncebuildStep = announce;
		dirty = true;
	}

	/** The source folders, relative to the project. */
	@Override
	public ICSourceEntry[] getSourceEntries() {
		if (sourceEntries == null) {
			sourceEntries = new ICSourceEntry[] { new CSourceEntry("", null,
					ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED) };
		}
		return sourceEntries;
	}

	public void setSourceEntries(ICSourceEntry[] entries) {
		sourceEntries = entries;
		dirty = true;
	}

	/**
	 * The holder is ignored here, and the value is written straight into the given option object.
	 * CDT asks the holder for the option to set, which can be a new child of an option that
	 * belongs to a definition.
	 */
	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, boolean value) {
		return set(option, Boolean.valueOf(value));
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) {
		return set(option, value);
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) {
		return set(option, value);
	}

	private IOption set(IOption option, Object value) {
		Object old = option.getValue();
		((Option) option).setValue(value);
		// Only a changed value is a change to save.
		dirty |= !Objects.equals(old, option.getValue());
		return option;
	}

	public ICConfigurationDescription getConfigurationDescription() {
		return cfgDescription;
	}

	public void setConfigurationDescription(ICConfigurationDescription description) {
		cfgDescription = description;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public CConfigurationData getConfigurationData() {
		return new CConfigurationData(this);
	}

	/** None are declared by the build definitions here. */
	public String[] getDefaultLanguageSettingsProviderIds() {
		return null;
	}

	/** The artifact name and extension are written with the configuration when the description is saved. */
	public void exportArtifactInfo() {
	}
}
