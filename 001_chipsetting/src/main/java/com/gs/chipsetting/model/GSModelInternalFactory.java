package com.gs.chipsetting.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.launchbar.core.ILaunchDescriptor;
import org.eclipse.launchbar.core.internal.Activator;

import com.gs.chipsetting.model.IGSOPTBase.Operator;
import com.gs.chipsetting.model.IGSOPTBase.StoreLaunchOption;
import com.gs.chipsetting.model.IGSOPTBase.StoreOption;

/**
 * Strips chip-specific symbols, include paths and linker scripts from the build configuration, and
 * applies queued option and OpenOCD launch changes.
 */
public class GSModelInternalFactory {
	/**
	 * Shared CDT variable manager, used to resolve ${...} build variables before paths are
	 * compared.
	 */
	private static final ICdtVariableManager vmgr = CCorePlugin.getDefault().getCdtVariableManager();
	
	private static final IUserVarSupplier fUserSup = CCorePlugin.getUserVarSupplier();
	
	/**
	 * Clean predefined symbols from all compilers including:
	 * <li>Assembler
	 * <li>GNU C/C++ Compiler
	 *
	 * @param toolMap - Map of target tools
	 * @param cfg     - Current configuration
	 */
	public void cleanSymbols(Map<String, IHoldsOptions> toolMap, IConfiguration cfg) throws BuildException {
	    // Clean symbols for all compiler types
	    // Define symbols for assembler and compiler tools
	    Map<IHoldsOptions, IOption> opMap = new HashMap<>();

	    // Only these three tools are cleaned. A tool missing from the map is skipped.
	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.assembler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.assembler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.assembler.defs"), false);
	        opMap.put(curTool, opt);
	    }

	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.c.compiler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.c.compiler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs"), false);
	        opMap.put(curTool, opt);
	    }

	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.cpp.compiler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.cpp.compiler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.cpp.compiler.defs"), false);
	        opMap.put(curTool, opt);
	    }
	    System.out.println();

	    // remove the predefined symbols - filter out each type
	    for (IHoldsOptions curTool : opMap.keySet()) {
	        IOption opt = opMap.get(curTool);
	        int optType = opt.getValueType();

	        // Only list-valued option types are filtered. Undefine lists are not touched.
	        if (optType == IOption.STRING_LIST || optType == IOption.INCLUDE_FILES || optType == IOption.PREPROCESSOR_SYMBOLS
	            || optType == IOption.LIBRARIES || optType == IOption.OBJECTS || optType == IOption.MACRO_FILES
	            || optType == IOption.LIBRARY_PATHS || optType == IOption.LIBRARY_FILES) {

	            List<String> listValue = (List<String>) opt.getValue();
	            List<String> filteredList = null;

	            if (listValue != null && !listValue.isEmpty()) {
	                // For symbols, filter out MCU-related definitions including BOOT_HARTID
	                filteredList = listValue.stream()
	                    .filter(symbol -> !(symbol.toUpperCase().startsWith("FLASH_TARGET") ||
	                                      symbol.toUpperCase().startsWith("GS32F00XX") ||
	                                      symbol.toUpperCase().startsWith("GS32F3XX") ||
	                                      symbol.toUpperCase().startsWith("GS32_PART_NUM") ||
	                                      symbol.toUpperCase().startsWith("GS32_PIN_COUNT") ||
	                                      symbol.toUpperCase().startsWith("SMP_CPU_CNT") ||
	                                      symbol.toUpperCase().startsWith("BOOT_HARTID")))
	                    .collect(Collectors.toList());
	            }

	            // An option whose entries were all filtered out is written as an empty array,
	            // which clears it.
	            ManagedBuildManager.setOption(cfg, curTool, opt, (filteredList != null && !filteredList.isEmpty()) ?
	                filteredList.toArray(new String[filteredList.size()]) : new String[0]);
	        }
	    }
	}

	/**
	 * Clean GS32 MCU include paths from all compilers including:
	 * <li>Assembler
	 * <li>GNU C Compiler
	 * <li>GNU C++ Compiler
	 * <p>
	 * This removes only MCU-specific include paths (device_gs32f00xx, device_gs32f3xx)
	 * while preserving user-added include paths.
	 *
	 * @param toolMap - Map of target tools
	 * @param cfgd    - Current configuration description
	 * @param cfg     - Current configuration
	 */
	public void cleanIncludes(Map<String, IHoldsOptions> toolMap, ICConfigurationDescription cfgd, IConfiguration cfg) throws BuildException {
	    // Clean includes for all compiler types
	    // Include paths for assembler and compiler tools
	    Map<IHoldsOptions, IOption> opMap = new HashMap<>();

	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.assembler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.assembler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.assembler.include.paths"), false);
	        opMap.put(curTool, opt);
	    }

	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.c.compiler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.c.compiler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.include.paths"), false);
	        opMap.put(curTool, opt);
	    }

	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.cpp.compiler")) {
	        IHoldsOptions curTool = toolMap.get("com.valrevex.toolchains.riscv.tool.cpp.compiler");
	        IOption opt = curTool.getOptionToSet(
	            curTool.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.cpp.compiler.include.paths"), false);
	        opMap.put(curTool, opt);
	    }

	    // Remove only GS32 MCU driver library paths - filter out each type
	    for (IHoldsOptions curTool : opMap.keySet()) {
	        IOption opt = opMap.get(curTool);
	        int optType = opt.getValueType();

	        // Include paths are filtered by location, not by name, through
	        // shouldRemoveIncludePath.
	        if (optType == IOption.STRING_LIST || optType == IOption.INCLUDE_FILES || optType == IOption.MACRO_FILES
	            || optType == IOption.LIBRARIES || optType == IOption.OBJECTS || optType == IOption.INCLUDE_PATH
	            || optType == IOption.LIBRARY_PATHS || optType == IOption.LIBRARY_FILES) {

	            List<String> listValue = (List<String>) opt.getValue();
	            List<String> filteredList = null;

	            if (listValue != null && !listValue.isEmpty()) {
	                // Filter out driver library paths with variable pattern matching
	                filteredList = listValue.stream().filter(path -> !shouldRemoveIncludePath(path, cfgd))
	                    .collect(Collectors.toList());
	            }

	            ManagedBuildManager.setOption(cfg, curTool, opt, (filteredList != null && !filteredList.isEmpty()) ?
	                filteredList.toArray(new String[filteredList.size()]) : new String[0]);
	        }
	    }
	}

	/**
	 * Check if the given include path should be removed.
	 * Resolves the build variables in the path, then checks the folder names.
	 * Only matches paths ending with device_gs32f00xx or device_gs32f3xx folders
	 * directly under a driverlib directory.
	 *
	 * @param path the include path to check
	 * @param cfgd the configuration description for variable resolution
	 * @return true if the path should be removed
	 */
	private boolean shouldRemoveIncludePath(String path, ICConfigurationDescription cfgd) {
	    if (path == null || path.isEmpty()) {
	        return false;
	    }

	    try {
	        // Clean up the path - remove quotes and whitespace
	        String cleanPath = path.trim();
	        // Strip the quotes that doubleQuotePath adds. Otherwise the last name would end in a
	        // quote and never match.
	        if (cleanPath.startsWith("\"") && cleanPath.endsWith("\"")) {
	            cleanPath = cleanPath.substring(1, cleanPath.length() - 1);
	        }

	        // Resolve the build variables in the clean path
	        String resolvedPath = vmgr.resolveValue(cleanPath, "", null, cfgd);

	        // Convert to Path object for easier manipulation and normalize
	        java.nio.file.Path includePath = java.nio.file.Paths.get(resolvedPath).normalize();

	        // Check if the path ends with device_gs32f00xx or device_gs32f3xx
	        java.nio.file.Path fileName = includePath.getFileName();
	        if (fileName == null) return false;

	        String lastFolderName = fileName.toString();

	        // The match is exact and case-sensitive. For example,
	        // ${GS32_DRIVER_PATH}/driverlib/device_gs32f3xx is removed, while
	        // .../driverlib/device_gs32f3xx/inc is kept.
	        if (!"device_gs32f00xx".equals(lastFolderName) && !"device_gs32f3xx".equals(lastFolderName)) {
	            return false;
	        }

	        // Check if parent folder matches the expected structure
	        java.nio.file.Path parentPath = includePath.getParent();
	        if (parentPath == null) return false;

	        java.nio.file.Path parentFolderPath = parentPath.getFileName();
	        if (parentFolderPath == null || !"driverlib".equals(parentFolderPath.toString())) {
	            return false;
	        }

	        return true;

	    } catch (BuildMacroException e) {
	        // If variable resolution fails, we cannot match reliably
	        return false;
	    } catch (Exception e) {
	        // Handle any other path-related exceptions
	        return false;
	    }
	}

	/**
	 * Clean GS32 MCU script files from linker options.
	 * This removes only script files located in driverlib/dsp/ld_scripts_dsp
	 * while preserving user-added script files.
	 *
	 * @param toolMap - Map of target tools
	 * @param cfgd    - Current configuration description
	 * @param cfg     - Current configuration
	 */
	public void cleanScriptFiles(Map<String, IHoldsOptions> toolMap, ICConfigurationDescription cfgd, IConfiguration cfg) throws BuildException {
	    // Clean script files for linker tool
	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.c.linker")) {
	        cleanScriptFilesForTool(toolMap.get("com.valrevex.toolchains.riscv.tool.c.linker"),
	            "com.valrevex.toolchains.riscv.option.c.linker.scriptfile", cfgd, cfg);
	    }

	    // Also clean C++ linker if present
	    if (toolMap.containsKey("com.valrevex.toolchains.riscv.tool.cpp.linker")) {
	        cleanScriptFilesForTool(toolMap.get("com.valrevex.toolchains.riscv.tool.cpp.linker"),
	            "com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile", cfgd, cfg);
	    }
	}

	/**
	 * Helper method to clean script files for a specific tool.
	 *
	 * @param curTool the tool to clean script files from
	 * @param scriptFileId the option ID for the script file option
	 * @param cfgd the configuration description for variable resolution
	 * @param cfg the configuration
	 */
	private void cleanScriptFilesForTool(IHoldsOptions curTool, String scriptFileId,
			ICConfigurationDescription cfgd, IConfiguration cfg) throws BuildException {
	    IOption opt = curTool.getOptionToSet(curTool.getOptionBySuperClassId(scriptFileId), false);

	    if (opt != null) {
	        int optType = opt.getValueType();

	        // Handle string list type script files
	        if (optType == IOption.STRING_LIST || optType == IOption.INCLUDE_FILES ||
	            optType == IOption.MACRO_FILES || optType == IOption.LIBRARIES ||
	            optType == IOption.OBJECTS ||
	            optType == IOption.LIBRARY_PATHS || optType == IOption.LIBRARY_FILES) {

	            @SuppressWarnings("unchecked")
	            List<String> listValue = (List<String>) opt.getValue();
	            List<String> filteredList = null;

	            if (listValue != null && !listValue.isEmpty()) {
	                // Filter out script files with variable pattern matching
	                filteredList = listValue.stream()
	                    .filter(path -> !shouldRemoveScriptPath(path, cfgd))
	                    .collect(Collectors.toList());
	            }

	            // If every entry is removed, or the list was null or empty, the option is written
	            // as an empty array.
	            ManagedBuildManager.setOption(cfg, curTool, opt,
	                (filteredList != null && !filteredList.isEmpty()) ?
	                filteredList.toArray(new String[filteredList.size()]) : new String[0]);
	        }
	    }
	}

	/**
	 * Check if the given script path should be removed.
	 * Matches script files whose folder is ld_scripts_dsp under dsp under driverlib.
	 *
	 * @param path the script path to check
	 * @param cfgd the configuration description for variable resolution
	 * @return true if the path should be removed
	 */
	private boolean shouldRemoveScriptPath(String path, ICConfigurationDescription cfgd) {
	    if (path == null || path.isEmpty()) {
	        return false;
	    }

	    try {
	        // Clean up the path - remove quotes and whitespace
	        String cleanPath = path.trim();
	        if (cleanPath.startsWith("\"") && cleanPath.endsWith("\"")) {
	            cleanPath = cleanPath.substring(1, cleanPath.length() - 1);
	        }

	        // Resolve the build variables in the clean path
	        String resolvedPath = vmgr.resolveValue(cleanPath, "", null, cfgd);

	        // Convert to Path object for easier manipulation and normalize
	        java.nio.file.Path scriptPath = java.nio.file.Paths.get(resolvedPath).normalize();

	        // Get the parent directory (where the script file is located)
	        java.nio.file.Path scriptDir = scriptPath.getParent();
	        // A bare file name has no parent folder and is always kept.
	        if (scriptDir == null) return false;

	        // Check if the path ends with ld_scripts_dsp
	        java.nio.file.Path fileName = scriptDir.getFileName();
	        if (fileName == null) return false;

	        String dirName = fileName.toString();

	        if (!"ld_scripts_dsp".equals(dirName)) {
	            return false;
	        }

	        // Check if parent folder is 'dsp'
	        java.nio.file.Path parentPath = scriptDir.getParent();
	        if (parentPath == null) return false;

	        java.nio.file.Path parentFolderPath = parentPath.getFileName();
	        if (parentFolderPath == null || !"dsp".equals(parentFolderPath.toString())) {
	            return false;
	        }

	        // Check if grandparent folder is 'driverlib'
	        java.nio.file.Path grandParentPath = parentPath.getParent();
	        if (grandParentPath == null) return false;

	        java.nio.file.Path grandParentFolderPath = grandParentPath.getFileName();
	        if (grandParentFolderPath == null || !"driverlib".equals(grandParentFolderPath.toString())) {
	            return false;
	        }

	        return true;

	    } catch (BuildMacroException e) {
	        // If variable resolution fails, we cannot match reliably
	        return false;
	    } catch (Exception e) {
	        // Handle any other path-related exceptions
	        return false;
	    }
	}


	/**
	 * Set option to tool
	 * - Handle different types of options
	 * - Handle operators: add, set, clear, default
	 *
	 * @param storeOPTs   - List of options
	 * @param toolMap     - Map of target tools
	 * @param cfgd        - Current Config description	- optional
	 * @param cfg         - Current Config
	 */
	public void setOPTS(final List<StoreOption> storeOPTs, final Map<String, IHoldsOptions> toolMap, ICConfigurationDescription cfgd, IConfiguration cfg) throws BuildException {
		for(StoreOption storeOption : storeOPTs) {
			// Entries for tools that are not in the map are skipped silently.
			IHoldsOptions tool = toolMap.get(storeOption.opt.toolID);
			if(tool == null) continue;
			IOption opt = tool.getOptionToSet(tool.getOptionBySuperClassId(storeOption.opt.optionID), false);
			// Only DEF, and CLR on boolean or enumerated options, go to the default-value branch.
			// Every other operation goes through the type switch below.
			if ((storeOption.operation != Operator.DEF && !(opt.getValueType() == IOption.BOOLEAN 	&& storeOption.operation == Operator.CLR)
													   && !(opt.getValueType() == IOption.ENUMERATED && storeOption.operation == Operator.CLR))) {
				switch (opt.getValueType()) {
	            	case IOption.BOOLEAN:
	            		boolean booleanValue = Boolean.parseBoolean(storeOption.showValue);
	            		if(storeOption.operation == Operator.CLR || storeOption.operation == Operator.DEF)
	            			booleanValue = (Boolean)opt.getDefaultValue();
	            		ManagedBuildManager.setOption(cfg, tool, opt, booleanValue);
	            		break;
	            	case IOption.ENUMERATED:
	            		// showValue is the displayed enumeration name. It is mapped to the
	            		// enumeration ID before storing.
	            		String enumValue = opt.getEnumeratedId(storeOption.showValue);
	            		if(storeOption.operation == Operator.ADD || storeOption.operation == Operator.CLR || storeOption.operation == Operator.SET);
	            		ManagedBuildManager.setOption(cfg, tool, opt, enumValue);
	                    break;
	                case IOption.STRING_LIST:
	                case IOption.INCLUDE_FILES:
	                case IOption.PREPROCESSOR_SYMBOLS:
	                case IOption.LIBRARIES:
            		case IOption.OBJECTS:
	                case IOption.INCLUDE_PATH:
	                case IOption.LIBRARY_PATHS:
	                case IOption.LIBRARY_FILES:
	                case IOption.MACRO_FILES:
	                case IOption.UNDEF_INCLUDE_PATH:
	                case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
	                case IOption.UNDEF_INCLUDE_FILES:
	                case IOption.UNDEF_LIBRARY_PATHS:
	                case IOption.UNDEF_LIBRARY_FILES:
	                case IOption.UNDEF_MACRO_FILES:
	    				List<String> listValue = new ArrayList<>();
	    				// ADD keeps the current entries and appends one quoted value. SET replaces
	    				// the whole list with that single quoted value. CLR leaves the list empty,
	    				// so the option is written as an empty array.
	    				if (storeOption.operation == Operator.ADD) {
	    					listValue.addAll((List<String>)opt.getValue());
	    					listValue.add(doubleQuotePath(storeOption.showValue));
	    				}
	    				else if (storeOption.operation == Operator.CLR) {
	    				}
	    				else if (storeOption.operation == Operator.SET) {
	    					listValue.add(doubleQuotePath(storeOption.showValue));
	    				}
	    				ManagedBuildManager.setOption(cfg, tool, opt, listValue == null ? new String[0] :  listValue.toArray(new String[listValue.size()]));
	                    break;
	                default:
	                	String stringValue = opt.getStringValue();
	                	// ADD concatenates with no separator. For example, "-O" plus "2" gives
	                	// "-O2". Any leading space has to be in showValue.
	                	if (storeOption.operation == Operator.ADD) {
	                		stringValue += storeOption.showValue;
	                	}
	                	else if (storeOption.operation == Operator.CLR) {
	                		stringValue = "";
	                	}
	    				else if (storeOption.operation == Operator.SET) {
	    					stringValue = storeOption.showValue;
	    				}
	                	ManagedBuildManager.setOption(cfg, tool, opt, stringValue);
	                	break;
				}
			}
			else {
				// Set default value based on operation:
				// 	1. DEF: set default value
				// 	2. CLR on boolean or enumerated options: set default value
				Object val = opt.getDefaultValue();
				// A default value generator, when present, overrides the static default value.
				if (opt.getDefaultValueGenerator() != null) {
					val = opt.getDefaultValueGenerator().generateDefaultValue(opt);
				}
				// A default of any other type, or a null default, leaves the option unchanged.
				if (val instanceof Boolean) {
					ManagedBuildManager.setOption(cfg, tool, opt, ((Boolean)val).booleanValue());
				}
				else if (val instanceof String[]) {
					ManagedBuildManager.setOption(cfg, tool, opt, (String[])val);
				}
				else if (val instanceof String) {
					ManagedBuildManager.setOption(cfg, tool, opt, (String)val);
				}
			}
		}
	}

	/**
	 * Set launch option to OpenOCD
	 * - Handle different types of options
	 * - Handle operators: add, set
	 *
	 * @param storeLaunchOPTs   - List of launch options
	 * @param toolMap           - Map of target tools
	 * @param cfgd              - Current Config description	- optional
	 * @param cfg               - Current Config
	 */
	public void setLaunchOPTS(final List<StoreLaunchOption> storeLaunchOPTs,
							  final Map<String, IHoldsOptions> toolMap,
							  ICConfigurationDescription cfgd,
							  IConfiguration cfg) throws CoreException {

		final List<ILaunchConfiguration> openocdCFGlist = new ArrayList<ILaunchConfiguration>();
		final IProject project = cfg.getOwner().getProject();

		Map<Object, ILaunchDescriptor> map = (Activator.getLaunchBarManager().getAllConfigurations());
		// Only launch configurations stored as a file in this project, with a type ID containing
		// "openocd", are updated. Configurations without a file are skipped.
		for (Object object : map.keySet()) {
			if (object instanceof ILaunchConfiguration) {
				ILaunchConfiguration lcfg = (ILaunchConfiguration) object;
				if (lcfg.getFile() != null) {
					if (lcfg.getFile().getProject().equals(project)) {
						if (lcfg.getType().getIdentifier().contains("openocd")) {
							openocdCFGlist.add(lcfg);
						}
					}
				}
			}
		}

		for(ILaunchConfiguration lcfg : openocdCFGlist) {
			ILaunchConfigurationWorkingCopy workingCopy = lcfg.getWorkingCopy();
			Map<String, Object> originalAttrs = workingCopy.getAttributes();

			for(StoreLaunchOption lo : storeLaunchOPTs) {
				// Only attributes the configuration already has are changed. New keys are never
				// added.
				if(originalAttrs.containsKey(lo.key)) {
					Object originalValue = originalAttrs.get(lo.key);
					// Boolean and integer attributes are overwritten whatever the operation,
					// including DEF and CLR. A non-numeric value for an integer attribute throws
					// NumberFormatException, and the remaining configurations are not saved.
					if (originalValue instanceof Boolean) {
						workingCopy.setAttribute(lo.key, Boolean.parseBoolean(lo.value));
						continue;
					}
					else if (originalValue instanceof Integer) {
						workingCopy.setAttribute(lo.key, Integer.parseInt(lo.value));
						continue;
					}
					else if (lo.operation != Operator.DEF && lo.operation != Operator.CLR) {
						if (lo.operation == Operator.SET) {
							workingCopy.setAttribute(lo.key, lo.value);
							continue;
						}
						else if (lo.operation == Operator.ADD) {
							String value = workingCopy.getAttribute(lo.key, "");
							workingCopy.setAttribute(lo.key, value + lo.value);
							continue;
						}
					}
				}
			}
			// Changes on a working copy are lost unless saved. Each configuration is saved even
			// when no option matched.
			workingCopy.doSave();
		}
	}

	/**
	 * Trims the value and wraps it in double quotes when it contains a space, a backslash or a
	 * build variable.
	 */
	private String doubleQuotePath(String pathName) {
		pathName = pathName.trim();
		boolean bStartsWithQuote	= pathName.startsWith("\"");
		boolean bEndsWithQuote		= pathName.endsWith("\"");
		/* Quote the path if it contains a space, a backslash or ${ (the sum is -3 only when none is present) */
		int i = pathName.indexOf(" ") + pathName.indexOf("\\") + pathName.indexOf("${");
		// The sum of the three indexOf results is -3 only when all are -1. Any hit is at least 0,
		// so the sum becomes -2 or more. For example, C:\dir gives -1 + 2 + -1 = 0, so it becomes
		// "C:\dir". A path that already has both quotes keeps them and gets no extra ones.
		if (i != -3) {
			/* Add the missing opening and closing quotes */
			if (!bStartsWithQuote) {
				pathName = "\"" + pathName;
			}
			if (!bEndsWithQuote) {
				pathName = pathName + "\"";
			}
		}
		return pathName;
	}
}
