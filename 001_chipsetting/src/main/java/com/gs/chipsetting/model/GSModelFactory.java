/*
 * Builds a fixed catalog of chip series from four model groups, indexes it by name, and offers
 * fuzzy search, a text preview of what selecting a series would change, and applying that series
 * to a CDT managed-build configuration. Both getChangeDetail and setSerial first check whether a
 * part-number header resolves under the driver path, then call updatePartNumOption, which rewrites
 * showValue on the series' option objects and records the original hex text in a static identity
 * map. The preview filters options to tools present in the configuration, groups them, and reduces
 * each group to one displayed value. setSerial instead passes the ordered option lists to
 * GSModelInternalFactory, which clears symbols, includes and script files before setting options.
 */
package com.gs.chipsetting.model;

import com.gs.chipsetting.model.IGSOPTBase.Operator;
import com.gs.chipsetting.model.IGSOPTBase.StoreLaunchOption;
import com.gs.chipsetting.model.IGSOPTBase.StoreOption;
import com.gs.chipsetting.model.base.GS32FDefault;
import com.gs.chipsetting.model.base.GSCS12;
import com.gs.chipsetting.model.base.GSCS22;
import com.gs.chipsetting.model.base.GSCS23;
import com.gs.chipsetting.model.base.GSCS30;
import com.gs.chipsetting.toolchain.GSOption;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.CoreException;

public class GSModelFactory {
	
	/**
	 * Created on the first getInstance call; the constructor is public, so other instances with
	 * their own lists can still exist.
	 */
	private static GSModelFactory instance = null;
	/**
	 * Model groups in fixed order; the constructor flattens their series into seriesList in this
	 * same order.
	 */
	private List<AbstractModelBase> modeList = new ArrayList<>(); 
	private List<AbstractSeriesBase> seriesList = new ArrayList<>();
	/**
	 * Keyed by getSerieName; if two series share a name, the later one replaces the earlier here
	 * while both stay in seriesList.
	 */
	private Map<String,AbstractSeriesBase> seriesMap = new HashMap<>();
	private static final ICdtVariableManager variableManager = CCorePlugin.getDefault().getCdtVariableManager();
	private static final IUserVarSupplier userVarSupplier = CCorePlugin.getUserVarSupplier();
	/**
	 * Keyed by object identity rather than equals, so each StoreOption instance remembers its own
	 * original hex text; being static, the record survives across factory instances and calls.
	 */
	private static final Map<StoreOption, String> partNumHex = new IdentityHashMap<>();

	public GSModelFactory() {
		modeList.add(new GSCS12());
		modeList.add(new GSCS22());
		modeList.add(new GSCS23());
		modeList.add(new GSCS30());
		
		// Each group's list field is read directly, so the groups must have filled it by the end
		// of their constructors.
		for(AbstractModelBase mode: modeList) {
			for(AbstractSeriesBase ser: mode.list) {
				seriesList.add(ser);
				seriesMap.put(ser.getSerieName(), ser);
			}
		}		
	}
	
	static public GSModelFactory getInstance() {
		if(instance == null) {
			instance = new GSModelFactory();
		}
		return instance;		
	}
	
	/**
	 * Builds a plain-text report. A null type is reported as one core, otherwise as two cores with
	 * the type name. A null cfg skips the part-number check, so useSeriesName is false and any
	 * rewritten part number is restored to hex, and it also lists every option without filtering
	 * by tool.
	 */
	public String getChangeDetail(IConfiguration cfg, AbstractSeriesBase series, 
	                             String curSerName, IMultiCore.coreType type) {
	    StringBuilder sb = new StringBuilder();
	    
	    sb.append("=== Current Project Info ===\n");
	    sb.append("Model: ").append(curSerName != null ? curSerName : "Unknown");
	    if(type != null) {
	        sb.append(", 2 Cores, ").append(type.name());
	    } else {
	        sb.append(", 1 Core");
	    }
	    sb.append("\n\n");
	    
	    sb.append("=== Select Info ===\n");
	    sb.append("=== Configuration Changes ===\n");
	    
	    ICConfigurationDescription cfgd = cfg != null ? 
	        ManagedBuildManager.getDescriptionForConfiguration(cfg) : null;
	    boolean useSeriesName = (cfgd != null && isPartnumFileExists(cfgd));
	    updatePartNumOption(series, useSeriesName);
	    
	    List<StoreOption> allOPTList = series.getOPTSWithModel();
	    List<StoreOption> optList = new ArrayList<>();
	    
	    if(cfg != null) {
	        IToolChain toolChain = cfg.getToolChain();
	        ITool[] tools = cfg.getFilteredTools();
	        Map<String, IHoldsOptions> toolMap = new HashMap<>();
	        // The toolchain is registered under its own base id alongside the tools, so options
	        // that belong to the toolchain itself also pass the filter below.
	        toolMap.put(toolChain.getBaseId(), toolChain);
	        for(ITool tool : tools) {
	            toolMap.put(tool.getBaseId(), tool);
	        }
	        
	        // Options whose toolID matches neither the toolchain nor a filtered tool are left out
	        // of the report.
	        for(StoreOption opt : allOPTList) {
	            String toolID = opt.opt.toolID;
	            if(toolMap.containsKey(toolID)) {
	                optList.add(opt);
	            }
	        }
	    } else {
	        optList.addAll(allOPTList);
	    }
	    
	    List<StoreLaunchOption> launchOPTList = series.getOpenOCDLaunchOPTSWithModel();
	    
	    // Grouping by toolID and optionID together collapses several operations on one option into
	    // one report line; for example two ADD entries for the same include option become a single
	    // line listing both values.
	    Map<String, List<StoreOption>> toolOptionMap = new HashMap<>();
	    for(StoreOption opt : optList) {
	        String key = opt.opt.toolID + "|" + opt.opt.optionID;
	        toolOptionMap.computeIfAbsent(key, k -> new ArrayList<>()).add(opt);
	    }
	    
	    // Second level groups the option groups by display tool name; both maps are HashMaps, so
	    // tool and line order in the text is not fixed.
	    Map<String, List<List<StoreOption>>> toolMap = new HashMap<>();
	    for(List<StoreOption> optListForKey : toolOptionMap.values()) {
	        if(!optListForKey.isEmpty()) {
	            String toolName = optListForKey.get(0).opt.toolName;
	            toolMap.computeIfAbsent(toolName, k -> new ArrayList<>()).add(optListForKey);
	        }
	    }
	    
	    if(!toolMap.isEmpty()) {
	        sb.append("[Compiler/Linker Options]\n");
	        for(Map.Entry<String, List<List<StoreOption>>> entry : toolMap.entrySet()) {
	            sb.append("Tool: ").append(entry.getKey()).append("\n");
	            for(List<StoreOption> opts : entry.getValue()) {
	                if(!opts.isEmpty()) {
	                    String optionName = opts.get(0).opt.optionName;
	                    String finalValue = calculateFinalValue(opts);
	                    // Groups that reduce to an empty string, such as a string list reset by
	                    // DEF or CLR, produce no line at all.
	                    if(finalValue != null && !finalValue.isEmpty()) {
	                        sb.append("  ").append(optionName).append(" → ").append(finalValue).append("\n");
	                    }
	                }
	            }
	        }
	        sb.append("\n");
	    }
	    
	    // Launch options are grouped by launch attribute key, and each key becomes at most one
	    // line.
	    Map<String, List<StoreLaunchOption>> launchMap = new HashMap<>();
	    for(StoreLaunchOption launchOpt : launchOPTList) {
	        launchMap.computeIfAbsent(launchOpt.key, k -> new ArrayList<>()).add(launchOpt);
	    }
	    
	    if(!launchMap.isEmpty()) {
	        sb.append("[OpenOCD Launch Configuration]\n");
	        for(Map.Entry<String, List<StoreLaunchOption>> entry : launchMap.entrySet()) {
	            String displayName = getLaunchConfigDisplayName(entry.getKey());
	            String finalValue = calculateLaunchFinalValue(entry.getValue());
	            if(finalValue != null && !finalValue.isEmpty()) {
	                sb.append("  ").append(displayName).append(" → ").append(finalValue).append("\n");
	            }
	        }
	    }
	    return sb.toString();
	}

	/**
	 * Reduces all operations on one option to a display string. The loop keeps the last SET seen,
	 * then precedence is SET, then DEF or CLR, then ADD. Boolean and enum options show the first
	 * ADD; string lists quote and join every ADD with ", "; plain strings concatenate ADD values
	 * with no separator; any other type gives "". Example: a string option with ADD "-O2" then SET
	 * "-O0" shows "-O0".
	 */
	private String calculateFinalValue(List<StoreOption> opts) {
	    if(opts == null || opts.isEmpty()) {
	        return "";
	    }
	    
	    GSOption gsOpt = opts.get(0).opt;
	    boolean hasDef = false;
	    boolean hasClr = false;
	    
	    StoreOption setOpt = null;
	    for(StoreOption opt : opts) {
	        if(opt.operation == Operator.SET) {
	            setOpt = opt;
	        } else if(opt.operation == Operator.DEF) {
	            hasDef = true;
	        } else if(opt.operation == Operator.CLR) {
	            hasClr = true;
	        }
	    }
	    
	    // For boolean and enum options, DEF or CLR without a SET shows the "(default)" marker,
	    // whereas string kinds show nothing.
	    if(gsOpt.isBoolean()) {
	        if(setOpt != null) {
	            return setOpt.showValue;
	        } else if(hasDef || hasClr) {
	            return "(default)";
	        } else {
	            for(StoreOption opt : opts) {
	                if(opt.operation == Operator.ADD) {
	                    return opt.showValue;
	                }
	            }
	            return "";
	        }
	    } else if(gsOpt.isStringList()) {
	        List<String> result = new ArrayList<>();
	        if(setOpt != null) {
	            // Only the SET value is shown, so ADD entries in the same group are ignored once a
	            // SET exists.
	            result.add(doubleQuotePath(setOpt.showValue));
	        } else if(hasDef || hasClr) {
	            return "";
	        } else {
	            for(StoreOption opt : opts) {
	                if(opt.operation == Operator.ADD) {
	                    result.add(doubleQuotePath(opt.showValue));
	                }
	            }
	        }
	        return String.join(", ", result);
	    } else if(gsOpt.isEUNM()) {
	        if(setOpt != null) {
	            return setOpt.showValue;
	        } else if(hasDef || hasClr) {
	            return "(default)";
	        } else {
	            for(StoreOption opt : opts) {
	                if(opt.operation == Operator.ADD) {
	                    return opt.showValue;
	                }
	            }
	            return "";
	        }
	    } else if(gsOpt.isString()) {
	        if(setOpt != null) {
	            return setOpt.showValue;
	        } else if(hasDef || hasClr) {
	            return "";
	        } else {
	            StringBuilder result = new StringBuilder();
	            for(StoreOption opt : opts) {
	                if(opt.operation == Operator.ADD) {
	                    result.append(opt.showValue);
	                }
	            }
	            return result.toString();
	        }
	    }
	    
	    return "";
	}

	/**
	 * Turns a launch attribute key into a label. Exact keys are tried first; otherwise the
	 * case-sensitive substring checks below run in order and the first hit wins, so their order
	 * decides the label. A key that matches nothing is returned unchanged.
	 */
	private String getLaunchConfigDisplayName(String key) {
	    if(key == null) {
	        return "Unknown";
	    }
	    
	    if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer")) {
	        return "Do Start GDB Server";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerExecutable")) {
	        return "GDB Server Executable";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber")) {
	        return "GDB Server GDB Port Number";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTelnetPortNumber")) {
	        return "GDB Server Telnet Port Number";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerTclPortNumber")) {
	        return "GDB Server TCL Port Number";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther")) {
	        return "GDB Server Other";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLClient") ||
	              key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbCLient")) {
	        return "Do Start GDB Client";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherOptions")) {
	        return "GDB Client Other Options";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbClientOtherCommands")) {
	        return "GDB Client Other Commands";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset")) {
	        return "Do First Reset";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType")) {
	        return "First Reset Type";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset")) {
	        return "Do Second Reset";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType")) {
	        return "Second Reset Type";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam")) {
	        return "Do Debug In RAM";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.doContinue")) {
	        return "Do Continue";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.enableSemihosting")) {
	        return "Enable Semihosting";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.otherInitCommands")) {
	        return "Other Init Commands";
	    } else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.otherRunCommands")) {
	        return "Other Run Commands";
	    } else if(key.equals("org.eclipse.cdt.debug.gdbjtag.core.svdPath")) {
	        return "SVD Path";
	    } else if(key.equals("org.eclipse.cdt.debug.gdbjtag.core.portNumber")) {
	        return "GDB Port Number";
	    } else {
	        // Accepts both camelCase and snake_case fragments.
	        if(key.contains("gdbServerOther") || key.contains("gdb_server_other")) {
	            return "GDB Server Other";
	        } else if(key.contains("doStartGdbServer") || key.contains("do_start_gdb_server")) {
	            return "Do Start GDB Server";
	        } else if(key.contains("gdbServerTclPortNumber") || key.contains("gdb_server_tcl_port_number")) {
	            return "GDB Server TCL Port Number";
	        } else if(key.contains("doFirstReset") || key.contains("do_first_reset")) {
	            return "Do First Reset";
	        } else if(key.contains("doSecondReset") || key.contains("do_second_reset")) {
	            return "Do Second Reset";
	        } else if(key.contains("firstResetType") || key.contains("first_reset_type")) {
	            return "First Reset Type";
	        } else if(key.contains("secondResetType") || key.contains("second_reset_type")) {
	            return "Second Reset Type";
	        } else if(key.contains("doDebugInRam") || key.contains("do_debug_in_ram")) {
	            return "Do Debug In RAM";
	        } else if(key.contains("doContinue") || key.contains("do_continue")) {
	            return "Do Continue";
	        } else if(key.contains("enableSemihosting") || key.contains("enable_semihosting")) {
	            return "Enable Semihosting";
	        } else if(key.contains("svdPath") || key.contains("SVD")) {
	            return "SVD Path";
	        } else if(key.contains("portNumber") || key.contains("port_number")) {
	            return "Port Number";
	        } else if(key.contains("gdbServerGdbPortNumber") || key.contains("gdb_server_gdb_port_number")) {
	            return "GDB Server GDB Port Number";
	        } else if(key.contains("gdbServerTelnetPortNumber") || key.contains("gdb_server_telnet_port_number")) {
	            return "GDB Server Telnet Port Number";
	        } else if(key.contains("gdbServerExecutable") || key.contains("gdb_server_executable")) {
	            return "GDB Server Executable";
	        }
	        return key;
	    }
	}

	/**
	 * Reduces launch operations on one key. Any DEF or CLR anywhere in the group makes the result
	 * empty, so the report skips that key. Otherwise operations apply in list order: SET discards
	 * what was built and starts over, and ADD appends with a single space. A non-empty value is
	 * used in preference to the list. Example: ADD "-a", SET "-b", ADD "-c" gives "-b -c".
	 */
	private String calculateLaunchFinalValue(List<StoreLaunchOption> opts) {
	    if(opts == null || opts.isEmpty()) {
	        return "";
	    }
	    
	    boolean hasDef = false;
	    boolean hasClr = false;
	    
	    for(StoreLaunchOption opt : opts) {
	        if(opt.operation == Operator.DEF) {
	            hasDef = true;
	        } else if(opt.operation == Operator.CLR) {
	            hasClr = true;
	        }
	    }
	    
	    if(hasDef || hasClr) {
	        return "";
	    }
	    
	    StringBuilder result = new StringBuilder();
	    
	    for(StoreLaunchOption opt : opts) {
	        if(opt.operation == Operator.SET) {
	            result = new StringBuilder();
	            if(opt.value != null && !opt.value.isEmpty()) {
	                result.append(opt.value);
	            } else if(opt.list != null && !opt.list.isEmpty()) {
	                result.append(String.join(" ", opt.list));
	            }
	        } else if(opt.operation == Operator.ADD) {
	            if(opt.value != null && !opt.value.isEmpty()) {
	                if(result.length() > 0) {
	                    result.append(" ");
	                }
	                result.append(opt.value);
	            } else if(opt.list != null && !opt.list.isEmpty()) {
	                if(result.length() > 0) {
	                    result.append(" ");
	                }
	                result.append(String.join(" ", opt.list));
	            }
	        }
	    }
	    
	    return result.toString();
	}
	
	/**
	 * Wraps a path in double quotes only when it contains a space, a backslash or "${". Null or
	 * empty input is returned as is; anything else is trimmed first, and an existing quote at
	 * either end is kept rather than doubled.
	 */
	private String doubleQuotePath(String pathName) {
		if(pathName == null || pathName.isEmpty()) return pathName;
		pathName = pathName.trim();
		boolean bStartsWithQuote = pathName.startsWith("\"");
		boolean bEndsWithQuote = pathName.endsWith("\"");
		// indexOf returns -1 when a pattern is absent and at least 0 when present, so the sum is
		// -3 only when all three are absent. Example: "C:\x" has a backslash at index 2, giving
		// 2-1-1=0, so it is quoted.
		int specialIndexSum = pathName.indexOf(" ") + pathName.indexOf("\\") + pathName.indexOf("${");
		if(specialIndexSum != -3) {
			if(!bStartsWithQuote) {
				pathName = "\"" + pathName;
			}
			if(!bEndsWithQuote) {
				pathName = pathName + "\"";
			}
		}
		return pathName;
	}
	
	/**
	 * The path is resolved with the given configuration's variables; if resolution throws, the
	 * header is treated as missing.
	 */
	private static boolean isPartnumFileExists(ICConfigurationDescription cfgd) {
		try {
			String resolvedPath = variableManager.resolveValue(
				"${GS32_DRIVER_PATH}/driverlib/gs32_partnum.h", "", null, cfgd);
			return Files.exists(Paths.get(resolvedPath));
		} catch (CdtVariableException e) {
			return false;
		}
	}
	
	/**
	 * This rewrites showValue on the series' own option objects from getOPTS, so the change stays
	 * in place for later callers. When useSeriesName is false, a rewritten value goes back to its
	 * hexadecimal form.
	 */
	private static void updatePartNumOption(AbstractSeriesBase series, boolean useSeriesName) {
		for (StoreOption opt : series.getOPTS()) {
			// Seeing the hex form records it every time; when useSeriesName is true the text
			// becomes GS32_PART_NUM followed by the series name, so it no longer starts with 0x on
			// later calls.
			if (opt.showValue != null && opt.showValue.startsWith("GS32_PART_NUM=0x")) {
				partNumHex.put(opt, opt.showValue);
				if (useSeriesName) opt.showValue = "GS32_PART_NUM=" + series.getSerieName();
			} else if (!useSeriesName && partNumHex.containsKey(opt)) {
				opt.showValue = partNumHex.get(opt);
			}
		}
	}
	
	/**
	 * Applies a series to a configuration; cfg must be non-null because its toolchain is read at
	 * once. Clearing runs before the set calls. A BuildException or CoreException is printed to
	 * System.out and not rethrown, so the steps after the failing call are skipped and the caller
	 * gets no error.
	 */
	public void setSerial(boolean isDefault, AbstractSeriesBase series, ICConfigurationDescription cfgd, IConfiguration cfg)  {
		IToolChain toolChain = cfg.getToolChain();
	    ITool[] tools = cfg.getFilteredTools();
		Map<String, IHoldsOptions> toolMap = new HashMap<>();
		toolMap.put(toolChain.getBaseId(), toolChain);
		for(ITool tool: tools) {
			toolMap.put(tool.getBaseId(), tool);
		}
		
		// The same part-number check as in getChangeDetail, so applied and previewed text agree
		// for the same configuration.
		boolean useSeriesName = isPartnumFileExists(cfgd);
		updatePartNumOption(series, useSeriesName);
		
		List<StoreOption> storeOPTs = series.getOPTSWithModel();
		List<StoreLaunchOption> storeLaunchOPTs = series.getOpenOCDLaunchOPTSWithModel();
		// "Set Default": every series starts from GS32FDefault's settings, so they go first.
		if (isDefault) {
			// A fresh default model is made for each call, and initOption runs before its option
			// lists are read.
			GS32FDefault def = new GS32FDefault();
			def.initOption();
			storeOPTs.addAll(0, def.getOPTS());
			storeLaunchOPTs.addAll(0, def.getOpenOCDLaunchOPTs());
		}

		GSModelInternalFactory interFactory = new GSModelInternalFactory();
		try {
			interFactory.cleanSymbols(toolMap, cfg);
			interFactory.cleanIncludes(toolMap, cfgd, cfg);
			interFactory.cleanScriptFiles(toolMap,cfgd, cfg);
			interFactory.setOPTS(storeOPTs, toolMap, cfgd, cfg);
			interFactory.setLaunchOPTS(storeLaunchOPTs, toolMap, cfgd, cfg);
		}
		catch(BuildException e) {
			e.printStackTrace(System.out);
		}
		catch(CoreException e) {
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Returns null for a null or unknown name.
	 */
	public AbstractSeriesBase getSeriesByName(String series) {
		if(series == null) return null;
		return seriesMap.get(series);
	}
	
	/**
	 * A blank query or "*" (after strip) returns a read-only view of every series in catalog
	 * order; anything else goes through the fuzzy filter.
	 */
	public List<AbstractSeriesBase> getSearchSeries(String searchStr){
		if(searchStr == null || searchStr.strip().isEmpty() || searchStr.strip().equals("*")) {
			return Collections.unmodifiableList(seriesList);
		}
		return filterList(searchStr.strip());
	}
	
	/**
	 * A query that cleans down to nothing, such as "--", matches no series rather than all of
	 * them.
	 */
	private List<AbstractSeriesBase> filterList(String matchStr) {
        String cleanedMatchStr = cleanString(matchStr);
        if (cleanedMatchStr.isEmpty()) {
            return Collections.emptyList();
        }
        return seriesList.stream()
        				.filter(item -> isSubsequenceMatch(item, cleanedMatchStr))
        				.collect(Collectors.toList());
    }
	
    private String cleanString(String str) {
        // Lowercases and removes whitespace, underscores and hyphens, so "Ab_c 1" becomes "abc1";
        // the query and series names are both cleaned this way before comparison.
        return str.toLowerCase().replaceAll("[\\s_-]", "");
    }

    /**
     * True when the query's characters appear in the target in the same order, not necessarily
     * next to each other. Each search starts just past the previous hit. Example: query "g3f"
     * against "gs32f" finds g at 0, 3 at 2 and f at 4, so it matches; "f3" finds f at 4, then no 3
     * after it, so it fails.
     */
    private boolean isSubsequenceMatch(AbstractSeriesBase target, String matchStr) {
        String cleanedTarget = cleanString(target.getSerieName());
        int targetIndex = 0;
        for (int matchIndex = 0; matchIndex < matchStr.length(); matchIndex++) {
            targetIndex = cleanedTarget.indexOf(matchStr.charAt(matchIndex), targetIndex);
            if (targetIndex == -1) return false;
            targetIndex++;
        }
        return true;
    }

}
