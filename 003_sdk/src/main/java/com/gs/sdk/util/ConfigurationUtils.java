package com.gs.sdk.util;

import java.util.List;

import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvider;
import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.language.settings.providers.LanguageSettingsManager;
import org.eclipse.cdt.core.language.settings.providers.ScannerDiscoveryLegacySupport;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * This will handle all the configuration.
 * 
 * This will handle only the default HPEC configurations now, need to expand as we add more
 * configuration.
 *
 */
public class ConfigurationUtils {

	/**
	 * Marker suffix that renameConfigurationsWithP_CFG strips from configuration names.
	 */
	private static String P_CFG = "_HPEC^_^";
	private static String ARTIFACT = "org.eclipse.cdt.build.core.buildArtefactType";

	/**
	 * Get the hpec arm configurations
	 * 
	 * @return the array of hpec configurations
	 */
	public static IConfiguration[] getARMConfigurations() {
		IToolChain config = ManagedBuildManager.getExtensionToolChain("com.valrevex.arm.config.elf.debug.flash");
		IProjectType projectType = ManagedBuildManager.getExtensionProjectType("com.valrevex.arm.target.elf");
		// Returns the configurations declared by the extension project type, not those of any
		// project.
		IConfiguration[] cfgs = projectType.getConfigurations();
		return cfgs;
	}

	/**
	 * Get the configurations for riscv hpec
	 * 
	 * @return the array of hpec riscv configurations
	 */
	public static IConfiguration[] getRiscvConfigurations() {
		IToolChain config = ManagedBuildManager.getExtensionToolChain("com.valrevex.toolchains.riscv.config.elf.debug.flash");
		IProjectType projectType = ManagedBuildManager.getExtensionProjectType("com.valrevex.toolchains.riscv.target.elf");
		IConfiguration[] cfgs = projectType.getConfigurations();
		return cfgs;
	}

	/**
	 * Get Gs SDK configurations
	 * 
	 * @param project The project configurations to get
	 * @return The SDK configuration of the project
	 */
	public static IConfiguration[] getConfigurations(IProject project) {
		// Returns null when the project has no managed build info.
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		if (info == null) {
			return null;
		}
		IManagedProject managedProject = info.getManagedProject();
		IConfiguration[] cfgs = managedProject.getConfigurations();
		return cfgs;
	}

	/**
	 * Get the configurations from the description of the project
	 * 
	 * @param projectDescription The project description of the project to get the configurations
	 *          from
	 * @return The list of configurations from the project description
	 */
	public static IConfiguration[] getConfigurations(ICProjectDescription projectDescription) {
		ICConfigurationDescription[] cfgds = projectDescription.getConfigurations();
		// The result has the same length and order as the descriptions.
		IConfiguration[] cfgs = new IConfiguration[cfgds.length];
		for (int i = 0; i < cfgds.length; i++) {
			cfgs[i] = ManagedBuildManager.getConfigurationForDescription(cfgds[i]);
		}
		return cfgs;
	}

	/**
	 * Get the existing project description
	 * 
	 * @param project The project to get the project description
	 * @return The project description for the project
	 */
	public static ICProjectDescription getProjectDescription(IProject project) {
		// Always asks for a writable description; changes only persist once passed to saveProject.
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(project, true);
		return projDesc;
	}

	/**
	 * Get the project description for the specific project
	 * 
	 * @param project to get the project description
	 * @param write flag if the project needs to be written
	 * @return The project description for a project
	 */
	public static ICProjectDescription getProjectDescription(IProject project, boolean write) {
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(project, write);
		return projDesc;
	}

	/**
	 * Save the project
	 * 
	 * @param projectHandle The project to save
	 * @param projectDescription The project description that needs to be saved
	 */
	public static void saveProject(IProject projectHandle, ICProjectDescription projectDescription) {
		try {
			// A failed save is printed to standard output and not rethrown, so callers cannot tell
			// that it failed.
			CoreModel.getDefault().setProjectDescription(projectHandle, projectDescription);
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Get the active configuration of a project
	 * 
	 * @param project The project to get the active configuration
	 * @param write flag if the project description needs to be writable
	 * @return The active configuration of the project
	 */
	public static IConfiguration getActiveConfigurations(IProject project, boolean write) {
		ICConfigurationDescription cfgd = getProjectActiveConfiguration(project, write);
		return getConfiguration(cfgd);
	}

	/**
	 * Get the active configuration from the project
	 * 
	 * @param project The project to get the active configuration
	 * @param write flag if the project description needs to be writable
	 * @return The active configuration from the project
	 */
	public static ICConfigurationDescription getProjectActiveConfiguration(IProject project, boolean write) {
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(project, write);
		// Returns null when the project has no C/C++ project description.
		if (projDesc == null) {
			return null;
		}
		ICConfigurationDescription configurationActive = projDesc.getActiveConfiguration();
		return configurationActive;
	}

	/**
	 * Get the IConfiguration from the specified configuration description
	 * 
	 * @param configDescription The configuration description to get the IConfiguration for
	 * @return The IConfiguration from the configuration description
	 */
	public static IConfiguration getConfiguration(ICConfigurationDescription configDescription) {
		// A null description gives a null configuration rather than an exception.
		if (configDescription == null) {
			return null;
		}
		return ManagedBuildManager.getConfigurationForDescription(configDescription);
	}

	/**
	 * Helper function to check if the configuration is HPEC configuration
	 * 
	 * @param cfg HPEC configuration to check
	 * @return The boolean check true or false
	 */
	public static boolean isHPECARM(IConfiguration cfg) {
		// cfg must not be null.
		IToolChain toolchain = cfg.getToolChain();
		if (toolchain == null) {
			return false;
		}
		// Check by Id of the toolchain option
		IOption optionId = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.toolchain.id");
		// Any non-null id value counts as a match. A BuildException falls through to the name
		// check instead of failing.
		if (optionId != null) {
			try {
				String toolchainId = optionId.getStringValue();
				if (toolchainId != null) {
					return true;
				}
			} catch (BuildException e) {}
		}
		// Check by name of the toolchain option
		IOption optionName = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.toolchain.name");
		// A null name value or a BuildException means the configuration is not treated as HPEC
		// ARM.
		if (optionName != null) {
			try {
				String toolchainName = optionName.getStringValue();
				if (toolchainName == null) {
					return false;
				}
				return true;
			} catch (BuildException e) {
				return false;
			}
		}
		// A toolchain lacking both options is not HPEC ARM.
		return false;
	}

	/**
	 * Helper function to check if the configuration is RISCV HPEC configuration
	 * 
	 * @param cfg HPEC configuration to check
	 * @return The boolean check true or false
	 */
	public static boolean isHPECRiscv(IConfiguration cfg) {
		IToolChain toolchain = cfg.getToolChain();
		if (toolchain == null) {
			return false;
		}
		// Check by Id of the toolchain option
		IOption optionId = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.toolchain.id");
		// Same rules as isHPECARM, using the RISC-V option ids.
		if (optionId != null) {
			try {
				String toolchainId = optionId.getStringValue();
				if (toolchainId != null) {
					return true;
				}
			} catch (BuildException e) {}
		}
		// Check by name of the toolchain option
		IOption optionName = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.toolchain.name");
		if (optionName != null) {
			try {
				String toolchainName = optionName.getStringValue();
				if (toolchainName == null) {
					return false;
				}
				return true;
			} catch (BuildException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * This will rename the configuration to the provided name and description.
	 * 
	 * 
	 * @param curConfig - Config to get the name from.
	 * @param name - The name to set the config.
	 * @param desc - The description to set the config.
	 */
	public static void renameConfiguration(IConfiguration curConfig, String name, String desc) {
		curConfig.setName(name);
		curConfig.setDescription(desc);
	}

	/**
	 * This will revert any added modifier to the configurations.
	 * 
	 * 
	 * @param des - Config file to revert.
	 */
	public static void renameConfigurationsWithP_CFG(ICProjectDescription des) {
		ICConfigurationDescription[] cfgds = des.getConfigurations();
		for (ICConfigurationDescription cfgd : cfgds) {
			String name = cfgd.getName();
			// Only names ending with the marker are changed. For example, "Debug" followed by the
			// marker becomes "Debug".
			if (name.endsWith(P_CFG)) {
				name = name.replace(P_CFG, "");
				cfgd.setName(name);
			}
		}
	}

	/**
	 * This will delete a specific configuration.
	 * 
	 * @param des - The project description of the configuration.
	 * @param delConfig - The configuration to delete.
	 */
	public static void delConfiguration(ICProjectDescription des, ICConfigurationDescription delConfig) {
		boolean wasActive = false;
		if (delConfig.isActive()) {
			wasActive = true;
		}
		des.removeConfiguration(delConfig);
		// after removal, our configuration description become invalid, active configuration
		// needs to be set to something valid, so set it to the first remaining one
		ICConfigurationDescription[] cfgds = des.getConfigurations();
		// The active flag is read before removal because delConfig is no longer valid afterwards.
		// If no configuration remains, no active one is set.
		if (wasActive && cfgds.length > 0) {
			cfgds[0].setActive();
			des.setActiveConfiguration(cfgds[0]);
		}

	}

	/**
	 * This will create a new configuration with specified name.
	 * 
	 * @param des - The project description to add to.
	 * @param parentConfig - The parent configuration.
	 * @param newName - The name of the new configuration.
	 * @return The new configuration.
	 */
	public static ICConfigurationDescription createConfiguration(ICProjectDescription des,
			IConfiguration parentConfig, String newName) {

		// The new id is derived from the parent's id, so the child stays traceable to its parent
		// configuration.
		String id = ManagedBuildManager.calculateChildId(parentConfig.getId(), null);
		IManagedProject imp = ManagedBuildManager.getBuildInfo(des.getProject()).getManagedProject();
		// Only the internal ManagedProject type can host a new Configuration. For any other
		// managed project, null is returned and nothing is added to des.
		if (imp != null && imp instanceof ManagedProject) {
			ManagedProject mp = (ManagedProject) imp;
			Configuration cfg;
			try {
				cfg = new Configuration(mp, (Configuration) parentConfig, id, false, true);
				CConfigurationData data = cfg.getConfigurationData();
				ICConfigurationDescription cfgDescription =
						des.createConfiguration("org.eclipse.cdt.managedbuilder.core.configurationDataProvider", data);
				// Providers are only attached when the description can hold them; otherwise the
				// configuration keeps none.
				if (cfgDescription instanceof ILanguageSettingsProvidersKeeper) {
					String[] defaultIds = cfg.getDefaultLanguageSettingsProviderIds();
					// When the configuration declares no default provider ids, the legacy scanner
					// discovery defaults for this description are used.
					if (defaultIds == null) {
						defaultIds =
								ScannerDiscoveryLegacySupport.getDefaultProviderIdsLegacy(cfgDescription);
					}
					((ILanguageSettingsProvidersKeeper) cfgDescription)
							.setDefaultLanguageSettingsProvidersIds(defaultIds);
					List<ILanguageSettingsProvider> providers =
							LanguageSettingsManager.createLanguageSettingsProviders(defaultIds);
					((ILanguageSettingsProvidersKeeper) cfgDescription).setLanguageSettingProviders(providers);
				}

				// Synchronize the name and description of the configuration
				cfg.setConfigurationDescription(cfgDescription);
				// The name is set after the description is attached, so both carry the same name.
				cfg.setName(newName);
				cfg.setDescription("");

				String target = cfg.getArtifactName();
				// A null or empty artifact name falls back to the project's default artifact name
				// before the artifact info is exported.
				if (target == null || target.length() == 0) {
					cfg.setArtifactName(mp.getDefaultArtifactName());
				}
				cfg.exportArtifactInfo();
				return cfgDescription;
			} catch (CoreException e) {
				// A CoreException is reported as null, the same as an unsupported project, so
				// callers must check for null.
				return null;
			}
		}
		return null;
	}

}
