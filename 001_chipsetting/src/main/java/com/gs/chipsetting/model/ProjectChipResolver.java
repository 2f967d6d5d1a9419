/*
 * Works out a project's chip series and core type from a CDT build configuration, using three
 * sources: macro entries from the language settings providers, linker script file names from the
 * managed-build linker tool, and the project's OpenOCD launch configurations. getCurChipSeries
 * passes the part-number macro and the script names to ChipPartNumResolver. getCurCoreType decides
 * the core from "_cpu1_"/"_cpu2_" markers in the script names, then uses the macros and the launch
 * cfg to tell CPU1 from Single. getCoreCfgFile finds the OpenOCD cfg name a series would use for a
 * core and caches it in a shared synchronized map. Failures are logged as warnings and returned as
 * null.
 */
package com.gs.chipsetting.model;

import com.gs.chipsetting.GSChipPlugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.language.settings.providers.LanguageSettingsManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Resolves the current chip series and core type from generic CDT project
 * state.
 */
public final class ProjectChipResolver {

	/**
	 * Macro names that getCurCoreType reads to tell a CPU1 build from a single-core build.
	 */
	public static final String MACRO_SMP_CPU_CNT = "SMP_CPU_CNT"; //$NON-NLS-1$
	public static final String MACRO_BOOT_HARTID = "BOOT_HARTID"; //$NON-NLS-1$

	private ProjectChipResolver() {
	}

	/**
	 * Returns null when cfgd is null, when macros cannot be read, when the part number is blank,
	 * or when anything throws.
	 */
	public static AbstractSeriesBase getCurChipSeries(ICConfigurationDescription cfgd) {
		if (cfgd == null) {
			return null;
		}
		try {
			Map<String, String> macros = readMacros(cfgd);
			if (macros == null) {
				return null;
			}
			String partNum = macros.get("GS32_PART_NUM"); //$NON-NLS-1$
			if (partNum == null || partNum.trim().isEmpty()) {
				logWarning("GS32_PART_NUM not found in language settings", null); //$NON-NLS-1$
				return null;
			}
			IConfiguration cfg = getManagedConfiguration(cfgd);
			// getManagedConfiguration may return null, and in that case the script set is empty
			// and only the part number guides the resolver.
			return ChipPartNumResolver.resolve(partNum, linkerScriptFileNames(cfg));
		} catch (Throwable e) {
			logWarning("failed to resolve chip series", e); //$NON-NLS-1$
			return null;
		}
	}

	public static IMultiCore.coreType getCurCoreType(ICConfigurationDescription cfgd) {
		if (cfgd == null) {
			return null;
		}
		try {
			Map<String, String> macros = readMacros(cfgd);
			if (macros == null) {
				return null;
			}
			IConfiguration cfg = getManagedConfiguration(cfgd);
			Set<String> scripts = linkerScriptFileNames(cfg);
			boolean hasCpu1 = false;
			boolean hasCpu2 = false;
			// CPU2 takes precedence. For example, scripts "app_cpu2_flash.ld" and
			// "app_cpu1_ram.ld" together give CPU2.
			for (String script : scripts) {
				if (script.contains("_cpu2_")) { //$NON-NLS-1$
					hasCpu2 = true;
				}
				if (script.contains("_cpu1_")) { //$NON-NLS-1$
					hasCpu1 = true;
				}
			}
			if (hasCpu2) {
				return IMultiCore.coreType.CPU2;
			}
			if (hasCpu1) {
				// CPU1 when SMP_CPU_CNT is exactly "1" and BOOT_HARTID is not "1", or when the
				// project's OpenOCD launch uses the series' CPU1 (dual-core) cfg, as CS23 parts
				// build CPU1 without those macros. Otherwise the result is Single.
				boolean smp = "1".equals(trim(macros.get(MACRO_SMP_CPU_CNT))); //$NON-NLS-1$
				boolean boot = "1".equals(trim(macros.get(MACRO_BOOT_HARTID))); //$NON-NLS-1$
				// The conditional applies to the whole || expression, and launchCore only runs
				// when the macro test fails. For example, SMP_CPU_CNT " 1 " trims to "1" and a
				// missing BOOT_HARTID becomes "", so the result is CPU1 without scanning any
				// launches.
				return (smp && !boot) || launchCore(cfgd) == IMultiCore.coreType.CPU1 ? IMultiCore.coreType.CPU1
						: IMultiCore.coreType.Single;
			}
			// Returns null when no script carries either marker, whatever the macros say.
			return null;
		} catch (Throwable e) {
			logWarning("failed to resolve core type", e); //$NON-NLS-1$
			return null;
		}
	}

	/* ============================================================
	 * cfg lookup by (serie, coreType) — openocd .cfg file name
	 * ============================================================ */

	/**
	 * Resolve the OpenOCD cfg file name (no path) for a multi-core chip series +
	 * core type. Does NOT require the currently-active chip to match.
	 *
	 * @return the cfg filename, or null if the arguments are missing, the series
	 *         isn't IMultiCore or no cfg file could be found.
	 */
	public static String getCoreCfgFile(String seriesName, IMultiCore.coreType core) {
		if (seriesName == null || seriesName.isEmpty() || core == null) {
			return null;
		}
		AbstractSeriesBase series = GSModelFactory.getInstance().getSeriesByName(seriesName);
		if (!(series instanceof IMultiCore)) {
			return null;
		}
		// The cache key is the series' own name rather than the seriesName argument.
		String seriesKey = series.getSerieName();
		synchronized (fCoreCfgCache) {
			Map<IMultiCore.coreType, String> cache = fCoreCfgCache.get(seriesKey);
			if (cache == null) {
				cache = new HashMap<>();
				fCoreCfgCache.put(seriesKey, cache);
			}
			// containsKey is used so that a null result is cached as well; a series/core pair
			// whose lookup failed is not computed again.
			if (cache.containsKey(core)) {
				return cache.get(core);
			}
			String cfg = computeCoreCfg(series, core);
			cache.put(core, cfg);
			return cfg;
		}
	}

	/**
	 * Maps series name to a per-core map of cfg file names. It is guarded by synchronizing on
	 * itself and its entries are never removed.
	 */
	private static final Map<String, Map<IMultiCore.coreType, String>> fCoreCfgCache = new HashMap<>();

	// Match "-f \"<dir>/<file>.cfg\"" or "-f <file>.cfg"
	private static final Pattern CORE_CFG_PATTERN =
			Pattern.compile("-f\\s+\"?([A-Za-z0-9_.\\-/]+)\\.cfg\"?"); //$NON-NLS-1$

	@SuppressWarnings("deprecation")
	private static String computeCoreCfg(AbstractSeriesBase series, IMultiCore.coreType core) {
		try {
			// A new instance is built through the no-arg constructor so that selectCore does not
			// change the series object held by the factory. The model is copied across, and a
			// class without an accessible no-arg constructor ends in the catch block and returns
			// null.
			AbstractSeriesBase fresh = series.getClass().getDeclaredConstructor().newInstance();
			fresh.setModel(series.getModel());
			((IMultiCore) fresh).selectCore(core);
			for (IGSOPTBase.StoreLaunchOption opt : fresh.getOpenOCDLaunchOPTSWithModel()) {
				// Only the gdbServerOther option is examined, and the first option whose value
				// matches decides the result.
				if (!"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther".equals(opt.key)) { //$NON-NLS-1$
					continue;
				}
				if (opt.value == null) {
					continue;
				}
				// Group 1 is the path before ".cfg". For example, -f "target/abc.cfg" captures
				// "target/abc" and returns "target/abc.cfg".
				Matcher m = CORE_CFG_PATTERN.matcher(opt.value);
				if (m.find()) {
					return m.group(1) + ".cfg"; //$NON-NLS-1$
				}
			}
		} catch (Throwable e) {
			logWarning("cannot compute cfg for core " + core, e); //$NON-NLS-1$
		}
		return null;
	}

	/* ============================================================
	 * Internals
	 * ============================================================ */

	private static Map<String, String> readMacros(ICConfigurationDescription cfgd) {
		// Provider-based language settings are required; otherwise callers receive null.
		if (!(cfgd instanceof ILanguageSettingsProvidersKeeper)) {
			logWarning("configuration is not ILanguageSettingsProvidersKeeper", null); //$NON-NLS-1$
			return null;
		}
		ICFolderDescription rootFolderDescription = cfgd.getRootFolderDescription();
		if (rootFolderDescription == null) {
			logWarning("root folder description is null", null); //$NON-NLS-1$
			return null;
		}
		List<String> languages = LanguageSettingsManager.getLanguages(rootFolderDescription);
		if (languages == null || languages.isEmpty()) {
			logWarning("no languages found in configuration", null); //$NON-NLS-1$
			return null;
		}
		IResource rc = projectOf(cfgd);
		// LinkedHashMap keeps the order in which macros are first seen across all languages.
		Map<String, String> macros = new LinkedHashMap<>();
		for (String languageId : languages) {
			if (languageId == null) {
				continue;
			}
			// macro entries; entries with flag 0x20 are skipped
			List<ICLanguageSettingEntry> entries =
					LanguageSettingsManager.getSettingEntriesByKind(cfgd, rc, languageId,
							ICSettingEntry.MACRO);
			if (entries == null) {
				continue;
			}
			for (ICLanguageSettingEntry entry : entries) {
				if (entry == null || entry.getKind() != ICSettingEntry.MACRO
						|| (entry.getFlags() & 0x20) != 0) {
					continue;
				}
				// Names are trimmed and blank names are skipped; values are kept untrimmed, and a
				// null value becomes "".
				String name = trim(entry.getName());
				if (name.isEmpty()) {
					continue;
				}
				String value = entry.getValue() == null ? "" : entry.getValue(); //$NON-NLS-1$
				// Across languages, the first non-empty value wins. For example, FOO="" from C and
				// then FOO="2" from C++ gives "2", and a later FOO="3" is ignored.
				String old = macros.get(name);
				if (old == null) {
					macros.put(name, value);
				} else if (old.isEmpty() && !value.isEmpty()) {
					macros.put(name, value);
				}
			}
		}
		return macros;
	}

	/** The core that the cfg file of the project's OpenOCD launch configuration names, or null. */
	private static IMultiCore.coreType launchCore(ICConfigurationDescription cfgd) throws CoreException {
		// getCurChipSeries reads the macros again here, so a core lookup reads them twice.
		AbstractSeriesBase series = getCurChipSeries(cfgd);
		if (series == null) {
			return null;
		}
		// Scans every launch configuration in the workspace. The first OpenOCD-type one stored in
		// this project whose server options contain a -f cfg decides the result, by comparing its
		// cfg name with the series' Single and CPU1 cfg names.
		for (ILaunchConfiguration lc : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			if (lc.getFile() != null && lc.getFile().getProject().equals(projectOf(cfgd))
					&& lc.getType().getIdentifier().contains("openocd")) { //$NON-NLS-1$
				// A missing attribute defaults to "", which cannot match, so that launch is passed
				// over.
				Matcher m = CORE_CFG_PATTERN.matcher(lc.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", "")); //$NON-NLS-1$ //$NON-NLS-2$
				if (m.find()) {
					return ChipPartNumResolver.matchCore(m.group(1) + ".cfg", null, //$NON-NLS-1$
							getCoreCfgFile(series.getSerieName(), IMultiCore.coreType.Single), null,
							getCoreCfgFile(series.getSerieName(), IMultiCore.coreType.CPU1), null, false);
				}
			}
		}
		return null;
	}

	private static IConfiguration getManagedConfiguration(ICConfigurationDescription cfgd) {
		try {
			// Any failure gives null, which linkerScriptFileNames turns into an empty set.
			return ManagedBuildManager.getConfigurationForDescription(cfgd);
		} catch (Throwable e) {
			return null;
		}
	}

	private static IResource projectOf(ICConfigurationDescription cfgd) {
		try {
			return cfgd.getProjectDescription().getProject();
		} catch (Throwable e) {
			return null;
		}
	}

	private static Set<String> linkerScriptFileNames(IConfiguration cfg) {
		Set<String> names = new LinkedHashSet<>();
		if (cfg == null) {
			return names;
		}
		try {
			// Only the C and C++ linker tools count, and for each one the C script option is tried
			// before the C++ one.
			for (ITool tool : cfg.getFilteredTools()) {
				String baseId = tool.getBaseId();
				if (!"com.valrevex.toolchains.riscv.tool.c.linker".equals(baseId) //$NON-NLS-1$
						&& !"com.valrevex.toolchains.riscv.tool.cpp.linker".equals(baseId)) { //$NON-NLS-1$
					continue;
				}
				IOption option = tool.getOptionBySuperClassId(
						"com.valrevex.toolchains.riscv.option.c.linker.scriptfile"); //$NON-NLS-1$
				if (option == null) {
					option = tool.getOptionBySuperClassId(
							"com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile"); //$NON-NLS-1$
				}
				if (option == null) {
					continue;
				}
				Object value = option.getValue();
				// The option value may be a list or a single string; any other type is ignored.
				if (value instanceof List) {
					for (Object item : (List<?>) value) {
						addFileName(names, String.valueOf(item));
					}
				} else if (value instanceof String) {
					addFileName(names, (String) value);
				}
			}
		} catch (Throwable e) {
			logWarning("cannot read linker scripts", e); //$NON-NLS-1$
		}
		return names;
	}

	private static void addFileName(Set<String> names, String path) {
		if (path == null) {
			return;
		}
		String value = path.trim();
		// Removes one pair of surrounding quotes and then keeps the text after the last / or \.
		// For example, " \"C:\\ld\\app_cpu1_flash.ld\" " becomes "app_cpu1_flash.ld".
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
			value = value.substring(1, value.length() - 1).trim();
		}
		int slash = Math.max(value.lastIndexOf('/'), value.lastIndexOf('\\'));
		if (slash >= 0) {
			value = value.substring(slash + 1);
		}
		if (!value.isEmpty()) {
			names.add(value);
		}
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	/**
	 * Every exception is swallowed, so calling this from catch blocks never raises a second
	 * exception. Nothing is logged when the plugin or its log is absent.
	 */
	private static void logWarning(String message, Throwable t) {
		try {
			GSChipPlugin plugin = GSChipPlugin.getDefault();
			if (plugin != null && plugin.getLog() != null) {
				plugin.getLog().log(new Status(IStatus.WARNING, "com.gs.chipsetting", message, t)); //$NON-NLS-1$
			}
		} catch (Throwable ignored) {
			// Logging failures are ignored.
		}
	}
}
