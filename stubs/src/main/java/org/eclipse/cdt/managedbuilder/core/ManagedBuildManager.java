// Stand-in for CDT managed build (not served here): the build definitions come from the
// org.eclipse.cdt.managedbuilder.core.buildDefinitions extensions of the registry, a project's
// configurations from its project description (.cproject).
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.settings.model.CConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.BuildDefinitions;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.FolderInfoModification;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolChainModificationManager;
import org.eclipse.core.resources.IProject;

public class ManagedBuildManager {
	/**
	 * The contextType argument is ignored in this stub, and only an IConfiguration context reaches
	 * the variable manager as a description. resolveValueToMakefileFormat gives the same text as
	 * resolveValue here, while CDT's makefile variant can leave make-style references in the
	 * result.
	 */
	private static final IBuildMacroProvider MACROS = new IBuildMacroProvider() {
		@Override
		public String resolveValue(String value, String nonexistent, String listDelimiter, int contextType,
				Object contextData) throws BuildMacroException {
			try {
				return CCorePlugin.getDefault().getCdtVariableManager().resolveValue(value, nonexistent, listDelimiter,
						contextData instanceof IConfiguration
								? getDescriptionForConfiguration((IConfiguration) contextData) : null);
			} catch (CdtVariableException e) {
				throw new BuildMacroException(e.getMessage());
			}
		}

		@Override
		public String resolveValueToMakefileFormat(String value, String nonexistent, String listDelimiter,
				int contextType, Object contextData) throws BuildMacroException {
			return resolveValue(value, nonexistent, listDelimiter, contextType, contextData);
		}
	};

	public static IBuildMacroProvider getBuildMacroProvider() {
		return MACROS;
	}

	public static IToolChainModificationManager getToolChainModificationManager() {
		return FolderInfoModification.MANAGER;
	}

	public static IProjectType getExtensionProjectType(String id) {
		return BuildDefinitions.get().projectTypes.get(id);
	}

	public static IToolChain getExtensionToolChain(String id) {
		return BuildDefinitions.get().toolChains.get(id);
	}

	public static Configuration getExtensionConfiguration(String id) {
		return BuildDefinitions.get().configurations.get(id);
	}

	/** The tool chains that configurations are made of. */
	public static IToolChain[] getRealToolChains() {
		return BuildDefinitions.get().toolChains.values().toArray(new IToolChain[0]);
	}

	public static IManagedBuildInfo getBuildInfo(IProject project) {
		ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(project, false);
		if (desc == null) {
			return null;
		}
		return new IManagedBuildInfo() {
			@Override
			public IManagedProject getManagedProject() {
				ICConfigurationDescription[] cfgs = desc.getConfigurations();
				return cfgs.length == 0 ? null : getConfigurationForDescription(cfgs[0]).getManagedProject();
			}
		};
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription cfgd) {
		return cfgd instanceof CConfigurationDescription ? ((CConfigurationDescription) cfgd).getConfiguration() : null;
	}

	public static ICConfigurationDescription getDescriptionForConfiguration(IConfiguration cfg) {
		return cfg instanceof Configuration ? ((Configuration) cfg).getConfigurationDescription() : null;
	}

	/** Sets the option's value in the configuration; null when the option does not take it. */
	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, boolean value) {
		try {
			return cfg.setOption(holder, option, value);
		} catch (BuildException e) {
			return null;
		}
	}

	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, String value) {
		try {
			return cfg.setOption(holder, option, value);
		} catch (BuildException e) {
			return null;
		}
	}

	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, String[] value) {
		try {
			return cfg.setOption(holder, option, value);
		} catch (BuildException e) {
			return null;
		}
	}

	public static IOption setOption(IResourceInfo rcInfo, IHoldsOptions holder, IOption option, boolean value) {
		return setOption(rcInfo.getParent(), holder, option, value);
	}

	public static IOption setOption(IResourceInfo rcInfo, IHoldsOptions holder, IOption option, String[] value) {
		return setOption(rcInfo.getParent(), holder, option, value);
	}

	private static int childCounter = (int) (System.currentTimeMillis() % 1000000);

	/** A new id for a configuration made from the one with this id: its base id and a new number. */
	public static synchronized String calculateChildId(String id, String suffix) {
		return id.replaceFirst("\\.\\d+$", "") + "." + (++childCounter) + (suffix == null ? "" : "." + suffix);
	}
}
