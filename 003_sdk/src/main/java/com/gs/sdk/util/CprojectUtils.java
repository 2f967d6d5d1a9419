/*
 * Manages C/C++ project settings in the Eclipse CDT model through static helpers. Folders flagged
 * with a candidate marker are queued per project, and a delayed workspace job later turns them
 * into source entries for every configuration. Other helpers work out build directories, copy tool
 * option values from one option to another, read and write user variables, edit language setting
 * entries across configurations, and set source entries. The static variable supplier, variable
 * manager, pending project set and the one shared job are used by all callers.
 */
package com.gs.sdk.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFileDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.ICSettingBase;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.macros.BuildMacro;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CprojectUtils {

	/**
	 * Holds user-defined CDT variables per configuration; all variable reads and writes in this
	 * class go through it.
	 */
	private static final IUserVarSupplier fUserSup = CCorePlugin.getUserVarSupplier();
	/**
	 * Expands variable references in strings, such as the builder working directory, against a
	 * given configuration.
	 */
	private static final ICdtVariableManager vmgr = CCorePlugin.getDefault().getCdtVariableManager();

	/**
	 * Marker type for source-location candidates.
	 */
	public static final String SOURCE_LOCATION_CANDIDATE_MARKER = "com.gs.sdk.sourceLocationCandidate";

	private void col() {
		CDataUtil.createCIncludePathEntry(null, ICSettingEntry.VALUE_WORKSPACE_PATH);
	}

	public static void test(IProject fProject) {
		BuildMacro macro = new BuildMacro("", ICdtVariable.VALUE_TEXT, "");
	}

	// --- Debounced source location management ---

	private static final Set<IProject> fPendingProjects = Collections.synchronizedSet(new LinkedHashSet<>());
	/**
	 * Created on the first schedule call and reused after that, so all callers share one job and
	 * one pending set.
	 */
	private static Job fApplySourceLocationsJob;
	/**
	 * Each new request pushes the run back by this many milliseconds, so a burst of requests leads
	 * to a single pass.
	 */
	private static final long APPLY_SOURCE_LOCATIONS_DELAY_MS = 1000;

	/**
	 * Schedules a (debounced) job that adds pending source entries for the given project.
	 * Multiple calls within {@link #APPLY_SOURCE_LOCATIONS_DELAY_MS} are coalesced into one run.
	 */
	public static void scheduleApplySourceLocations(IProject project) {
		// A null project adds nothing and does not schedule the job.
		if (project == null) {
			return;
		}
		fPendingProjects.add(project);
		if (fApplySourceLocationsJob == null) {
			fApplySourceLocationsJob = new WorkspaceJob("Apply source locations") {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor) {
					List<IProject> toProcess;
					// The copy and the clear happen under the set's own lock, so a project added
					// by another thread lands either in this batch or in the next one and is never
					// lost.
					synchronized (fPendingProjects) {
						toProcess = new ArrayList<>(fPendingProjects);
						fPendingProjects.clear();
					}
					for (IProject p : toProcess) {
						applySourceLocations(p);
					}
					return Status.OK_STATUS;
				}
			};
			fApplySourceLocationsJob.setSystem(true);
		}
		// Rescheduling a job that is still waiting resets its delay. If the job is already
		// running, Eclipse runs it once more when it ends, so projects added during a run are
		// still processed.
		fApplySourceLocationsJob.schedule(APPLY_SOURCE_LOCATIONS_DELAY_MS);
	}

	private static void applySourceLocations(IProject project) {
		// Only open projects with a new-style CDT description can take source entries; for any
		// other project the markers stay in place.
		if (project == null || !project.isOpen() || !CoreModel.getDefault().isNewStyleProject(project)) {
			return;
		}
		List<IFolder> candidateFolders = new ArrayList<>();
		try {
			// Collects candidate markers on the project and on all resources under it.
			IMarker[] markers = project.findMarkers(SOURCE_LOCATION_CANDIDATE_MARKER, true, IResource.DEPTH_INFINITE);
			for (IMarker marker : markers) {
				IResource res = marker.getResource();
				if (res instanceof IFolder) {
					candidateFolders.add((IFolder) res);
				}
				// Each marker is deleted once it has been read, even when its resource is not a
				// folder, so no marker is handled twice.
				marker.delete();
			}
		} catch (CoreException e) {
			// If the marker lookup or a delete fails, the folders gathered up to that point are
			// still applied.
			e.printStackTrace(System.out);
		}
		if (!candidateFolders.isEmpty()) {
			addSourceEntries(candidateFolders);
		}
	}

	private static void addSourceEntries(List<IFolder> candidateFolders) {
		// group by project so we only open each project description once
		Map<IProject, List<IFolder>> byProject = new HashMap<>();
		for (IFolder folder : candidateFolders) {
			byProject.computeIfAbsent(folder.getProject(), p -> new ArrayList<>()).add(folder);
		}
		for (Map.Entry<IProject, List<IFolder>> entry : byProject.entrySet()) {
			addSourceEntriesForProject(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Adds each existing candidate folder as a source entry to every configuration that does not
	 * yet cover it. The description is saved once, at the end, and only if at least one
	 * configuration accepted new entries.
	 */
	private static void addSourceEntriesForProject(IProject project, List<IFolder> folders) {
		if (!project.isOpen() || !CoreModel.getDefault().isNewStyleProject(project)) {
			return;
		}
		// Asks for a writable description, which the later setSourceEntries and
		// setProjectDescription calls need.
		ICProjectDescription prjDesc = CoreModel.getDefault().getProjectDescription(project, true);
		if (prjDesc == null) {
			return;
		}
		boolean projectModified = false;
		for (ICConfigurationDescription cfg : prjDesc.getConfigurations()) {
			ICSourceEntry[] currentEntries = getSourceEntries(cfg);
			List<ICSourceEntry> newEntries = new ArrayList<>(Arrays.asList(currentEntries));
			boolean changed = false;
			for (IFolder folder : folders) {
				if (!folder.exists()) {
					continue;
				}
				IPath fullPath = folder.getFullPath();
				// Checked against the configuration's entries as they were before this pass. For
				// example, with /p/src already present, the folder /p/src/gen is skipped.
				if (isCoveredBySourceEntries(fullPath, currentEntries)) {
					continue;
				}
				// The full path is workspace-based, such as /p/gen, and is marked as already
				// resolved. It has no exclusion patterns.
				newEntries.add(new CSourceEntry(fullPath, null,
						ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED));
				changed = true;
			}
			if (changed && newEntries.size() > currentEntries.length) {
				if (setSourceEntryList(cfg, newEntries)) {
					projectModified = true;
				}
			}
		}
		if (projectModified) {
			try {
				CoreModel.getDefault().setProjectDescription(project, prjDesc);
			} catch (CoreException e) {
				e.printStackTrace(System.out);
			}
		}
	}

	/**
	 * Returns true if folderPath is the entry path itself or is under any entry's path (entry already covers this folder).
	 */
	public static boolean isCoveredBySourceEntries(IPath folderPath, ICSourceEntry[] entries) {
		// A null path or a null array returns false. Null elements inside the array are skipped.
		if (folderPath == null || entries == null) {
			return false;
		}
		for (ICSourceEntry entry : entries) {
			if (entry == null) {
				continue;
			}
			IPath entryPath = entry.getFullPath();
			// isPrefixOf matches whole segments. So /p/src covers /p/src/a, but /p/sr does not
			// cover /p/src.
			if (entryPath != null && entryPath.isPrefixOf(folderPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the given project-relative folder is under any build directory (so it should not be added as a source location).
	 */
	public static boolean isBuildDirectory(IProject project, IFolder folder) {
		// Compares project-relative paths. For example, the build directory Debug matches the
		// folders Debug and Debug/obj, but not Debugger.
		IPath folderRel = folder.getProjectRelativePath();
		for (IPath buildRel : getBuildDirectoryPaths(project)) {
			if (buildRel.isPrefixOf(folderRel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns project-relative paths of build directories (builder CWD, resolved) for all configurations.
	 */
	public static List<IPath> getBuildDirectoryPaths(IProject project) {
		// Returns an empty list when the project has no CDT description or no local file system
		// location. A configuration whose directory resolves to nothing, or fails to resolve, adds
		// no path.
		List<IPath> result = new ArrayList<>();
		ICProjectDescription prjDesc = CoreModel.getDefault().getProjectDescription(project, false);
		if (prjDesc == null) {
			return result;
		}
		IPath projectLoc = project.getLocation();
		if (projectLoc == null) {
			return result;
		}
		for (ICConfigurationDescription cfg : prjDesc.getConfigurations()) {
			IPath builderCwd = cfg.getBuildSetting().getBuilderCWD();
			if (builderCwd != null) {
				try {
					// Unknown variables resolve to an empty string, and a result that is empty
					// adds no path.
					String cwd = vmgr.resolveValue(builderCwd.toString(), "", null, cfg);
					if (cwd != null && !cwd.isEmpty()) {
						IPath cwdPath = new Path(cwd);
						IPath relPath;
						// An absolute path is kept only if it lies inside the project. For
						// example C:/ws/p/Debug with the project at C:/ws/p gives Debug. An
						// absolute path outside the project is skipped.
						if (cwdPath.isAbsolute() && projectLoc.isPrefixOf(cwdPath)) {
							// When the working directory equals the project location, the result
							// is an empty path. An empty path is a prefix of every path, so
							// isBuildDirectory then treats every folder as a build directory.
							relPath = cwdPath.makeRelativeTo(projectLoc);
						} else if (cwdPath.isAbsolute()) {
							continue;
						} else {
							// A relative path is taken as it is, so Debug gives Debug.
							relPath = cwdPath.makeRelative();
						}
						result.add(relPath);
					}
				} catch (CdtVariableException e) {
					e.printStackTrace(System.out);
				}
			}
		}
		return result;
	}

	/**
	 * Copies the old option's value into the option in config and returns true only if it wrote
	 * something. It returns false when the values already match or when the build system throws.
	 */
	public static boolean copyOPtionValue(IOption oldOption, IConfiguration config, IHoldsOptions tool, IOption option) {
		try {
			switch (option.getValueType()) {
			case IOption.BOOLEAN:
				// Both values are plain booleans, so this is a direct equality check.
				if (option.getBooleanValue() == Boolean.valueOf(oldOption.getBooleanValue()).booleanValue())
					return false;
				config.setOption(tool, option, oldOption.getBooleanValue());
				return true;
			case IOption.TREE:
			case IOption.ENUMERATED:
				// Enumerated and tree options store an id. The old id is kept only if its display
				// name is among the applicable values of the new option.
				if (!option.getValue().toString().equals(oldOption.getValue().toString())) {
					String tmpValue = oldOption.getValue().toString();
					String tmpName = option.getName(tmpValue);
					boolean isContains = Arrays.asList(option.getApplicableValues()).contains(tmpName);
					if (!isContains) {
						// Otherwise the old selection is matched by display name. For example, if
						// the old id maps to "None", the new option's id for "None" is used.
						String selId = oldOption.getSelectedEnum();
						String sel = oldOption.getEnumName(selId);
						tmpValue = option.getEnumeratedId(sel);
						if (tmpValue == null) {
							// If no name matches, the first applicable value of the new option is
							// used instead.
							String sel0 = option.getApplicableValues()[0];
							tmpValue = option.getEnumeratedId(sel0);
						}
					}
					if (option.getValue().toString().equals(tmpValue)) {
						return false;
					}
					config.setOption(tool, option, tmpValue);
					return true;
				}
				return false;
			case IOption.STRING:
				if (option.getStringValue().equals(oldOption.getStringValue()))
					return false;
				config.setOption(tool, option, oldOption.getStringValue());
				return true;
			case IOption.STRING_LIST:
				if (Arrays.equals(option.getStringListValue(), oldOption.getStringListValue()))
					return false;
				config.setOption(tool, option, oldOption.getStringListValue());
				return true;
			case IOption.INCLUDE_PATH:
			case IOption.PREPROCESSOR_SYMBOLS:
			case IOption.UNDEF_INCLUDE_PATH:
			case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
				if (Arrays.equals(option.getBasicStringListValue(), oldOption.getBasicStringListValue()))
					return false;
				config.setOption(tool, option, oldOption.getBasicStringListValue());
				return true;
			case IOption.LIBRARIES:
				if (Arrays.equals(option.getLibraries(), oldOption.getLibraries()))
					return false;
				config.setOption(tool, option, oldOption.getLibraries());
				return true;
			case IOption.OBJECTS:
				if (Arrays.equals(option.getUserObjects(), oldOption.getUserObjects()))
					return false;
				config.setOption(tool, option, oldOption.getUserObjects());
				return true;
			case IOption.LIBRARY_PATHS:
			case IOption.LIBRARY_FILES:
			case IOption.MACRO_FILES:
			case IOption.UNDEF_INCLUDE_FILES:
			// The listed list kinds and any other value type are all compared and copied as basic
			// string lists.
			default:
				if (Arrays.equals(option.getBasicStringListValue(), oldOption.getBasicStringListValue()))
					return false;
				config.setOption(tool, option, oldOption.getBasicStringListValue());
				return true;
			}

		} catch (BuildException e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets a boolean option. A BuildException is printed and then dropped, so the caller cannot
	 * tell whether the value was set.
	 */
	public static void setOPtion(IConfiguration config, ITool tool, IOption option, boolean value) {

		try {
			config.setOption(tool, option, value);
		} catch (BuildException e) {

			e.printStackTrace();
		}
	}

	/**
	 * The same as the boolean overload, for string options.
	 */
	public static void setOPtion(IConfiguration config, ITool tool, IOption option, String value) {

		try {
			config.setOption(tool, option, value);
		} catch (BuildException e) {

			e.printStackTrace();
		}
	}

	/**
	 * The same as the boolean overload, for string list options.
	 */
	public static void setOPtion(IConfiguration config, ITool tool, IOption option, String[] value) {

		try {
			config.setOption(tool, option, value);
		} catch (BuildException e) {

			e.printStackTrace();
		}
	}

	public static ICdtVariable[] getCVars(ICConfigurationDescription cfgd) {
		ICdtVariable[] macros = fUserSup.getMacros(cfgd);
		return macros;
	}

	/**
	 * Returns the string value of the first user variable whose name matches exactly. If reading
	 * that value throws, the search carries on with later variables. An empty string is returned
	 * both when no variable matches and when the match is empty.
	 */
	public static String getCVarValue(ICConfigurationDescription cfgd, String varName) {
		ICdtVariable[] macros = fUserSup.getMacros(cfgd);
		for (ICdtVariable var : macros) {
			if (var.getName().equals(varName)) {
				try {
					return var.getStringValue();
				} catch (CdtVariableException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public static void setCVar(ICConfigurationDescription cfgd, String varName, String varValue) {
		// Stores the value as a plain text user variable on the given configuration.
		BuildMacro Macro = new BuildMacro(varName, ICdtVariable.VALUE_TEXT, varValue);
		fUserSup.createMacro(Macro, cfgd);
	}

	/**
	 * Writes every map entry as a text user variable into each configuration of the given
	 * description. No save is done here, so the caller must still apply the description.
	 */
	public static void saveCVars(Map<String, String> cVars, IProject projectHandle,
			ICProjectDescription projectDescription) {
		ICConfigurationDescription[] cfgs = projectDescription.getConfigurations();
		for (ICConfigurationDescription cfgd : cfgs) {
			for (String varName : cVars.keySet()) {
				String varValue = cVars.get(varName);
				BuildMacro Macro = new BuildMacro(varName, ICdtVariable.VALUE_TEXT, varValue);
				fUserSup.createMacro(Macro, cfgd);
			}
		}
	}

	/**
	 * For each language setting of the root folder in every configuration, removes the first entry
	 * of the given kind whose name equals delEntry and writes the list back. Later entries with
	 * the same name stay.
	 */
	public static void deleteEntryFromAll(ICProjectDescription projectDescription, int flag, String delEntry) {
		ICConfigurationDescription[] cfgds = projectDescription.getConfigurations();
		for (ICConfigurationDescription cfgd : cfgds) {
			for (ICLanguageSetting setting : getLangSettings(cfgd)) {
				List<ICLanguageSettingEntry> lst = getEntry(setting, flag);
				for (ICLanguageSettingEntry entry : lst) {
					if (entry.getName().equals(delEntry)) {
						lst.remove(entry);
						// Breaking right after the remove keeps the loop from going on over a list
						// it has just changed.
						break;
					}
				}
				setEntry(setting, flag, lst);
			}
		}
	}

	/**
	 * Builds a single entry of the given kind and appends that same object to every language
	 * setting of every configuration. It does not check whether an equal entry is already there.
	 */
	public static void addEntryToAllConfiguration(ICProjectDescription projectDescription, int flag, String word,
			String value) {
		ICConfigurationDescription[] cfgds = projectDescription.getConfigurations();
		ICLanguageSettingEntry ent = (ICLanguageSettingEntry) CDataUtil.createEntry(flag, word, value, null, 0);
		for (ICConfigurationDescription cfgd : cfgds) {
			for (ICLanguageSetting setting : getLangSettings(cfgd)) {
				List<ICLanguageSettingEntry> lst = getEntry(setting, flag);
				lst.add(ent);
				setEntry(setting, flag, lst);
			}
		}
	}

	/**
	 * Only the root folder's settings are used, so settings for single files or subfolders are not
	 * changed.
	 */
	public static ICLanguageSetting[] getLangSettings(ICConfigurationDescription cfgd) {
		ICFolderDescription cfgfd = cfgd.getRootFolderDescription();
		return cfgfd.getLanguageSettings();
	}

	/**
	 * flag selects the entry kind, such as include paths or macros.
	 */
	public static List<ICLanguageSettingEntry> getEntry(ICLanguageSetting cfgd, int flag) {
		return cfgd.getSettingEntriesList(flag);
	}

	public static void setEntry(ICLanguageSetting cfgd, int flag, List<ICLanguageSettingEntry> lst) {

		cfgd.setSettingEntries(flag, lst);
	}

	public static ICSourceEntry[] getSourceEntries(ICConfigurationDescription cfg) {
		return cfg.getSourceEntries();
	}

	/**
	 * Returns true once the configuration accepts the entries. It returns false on
	 * WriteAccessException, thrown when the description was obtained read-only, or on
	 * CoreException.
	 */
	public static boolean setSourceEntryList(ICConfigurationDescription cfg, ICSourceEntry[] listSource) {
		try {
			cfg.setSourceEntries(listSource);
			return true;
		} catch (WriteAccessException e) {
			
			e.printStackTrace();
		} catch (CoreException e) {
			
			e.printStackTrace();
		}
		return false;
	}

	public static boolean setSourceEntryList(ICConfigurationDescription cfg, List<ICSourceEntry> listSource) {
		// Turns the list into an array and uses the array overload.
		return setSourceEntryList(cfg, listSource.toArray(new ICSourceEntry[listSource.size()]));
	}

	/**
	 * Resets dst's configuration reference info to an empty map, then gives it src's reference
	 * info.
	 */
	public static void setReference(ICResourceDescription src, ICResourceDescription dst) {
		dst.getConfiguration().setReferenceInfo(new HashMap<>());
		dst.getConfiguration().setReferenceInfo(src.getConfiguration().getReferenceInfo());
	}

	private void ttt() {

		ICLanguageSettingEntry temp;

		temp = CDataUtil.createCIncludePathEntry(null, 0);
		temp = CDataUtil.createCMacroEntry(null, null, 0);
		temp = CDataUtil.createCLibraryFileEntry(null, 0);
		temp = CDataUtil.createCLibraryPathEntry(null, 0);
	}

	private static ICLanguageSetting[] getLanguageSettings(ICResourceDescription rcDescription) {
		ICLanguageSetting[] array = null;

		switch (rcDescription.getType()) {
		case ICSettingBase.SETTING_FILE: {
			ICFileDescription fiDes = (ICFileDescription) rcDescription;
			ICLanguageSetting ls = fiDes.getLanguageSetting();
			if (ls != null)
				array = new ICLanguageSetting[] { ls };
			break;
		}
		case ICSettingBase.SETTING_PROJECT:
		case ICSettingBase.SETTING_CONFIGURATION:
		case ICSettingBase.SETTING_FOLDER: {
			ICFolderDescription foDes = (ICFolderDescription) rcDescription;
			array = foDes.getLanguageSettings();
			break;
		}
		default:
			break;
		}

		if (array == null)
			array = new ICLanguageSetting[0];

		return array;
	}

}
