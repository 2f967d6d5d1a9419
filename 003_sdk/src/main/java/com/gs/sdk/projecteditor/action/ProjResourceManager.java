/*
 * Wraps one Eclipse CDT project for the project editor. It finds the project from a file editor
 * input or an ICProject, then caches its description, configurations, charset, current
 * configuration name and firmware flag. Query methods pick out build configurations by toolchain
 * name, and other methods edit the cached description: macros, configuration variables, the active
 * configuration and linker script paths. saveChanged passes that description to
 * ConfigurationUtils.saveProject. Further methods switch the project between a linked SDK driver
 * folder and a local gs32_driver copy, and ChangeListener instances are told when the current
 * configuration changes.
 */
package com.gs.sdk.projecteditor.action;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.util.ConfigurationUtils;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.ProjectUtils;
import com.gs.ui.preferences.DefaultSDK;
import com.gs.ui.rev.DriverOp;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Holds the project handles and a cached ICProjectDescription. Most methods read or change
 * projDesc, so a description loaded by a constructor, init or reloadALL must exist before they are
 * called.
 */
public class ProjResourceManager {

	
	private IEditorInput input;
	/**
	 * Set only when the editor input is a FileEditorInput. init uses it to find the project, and
	 * falls back to cproject when it is null.
	 */
	private FileEditorInput fileInput;
	private IFile configFile;
	public IProject projectHandler;
	public ICProject cproject;
	/**
	 * Cached description that the configuration, macro and variable methods read and change;
	 * saveChanged passes this same object to ConfigurationUtils.saveProject.
	 */
	public ICProjectDescription projDesc;
	private String projectLocStr;
	public String encoding="";

	/**
	 * The configuration the editor is showing, which can differ from the project's active
	 * configuration; it starts as the active configuration's name.
	 */
	private String curConfigName="";
	/**
	 * Firmware flag text read from FWRootEntry.getFWFlag; the symbol methods look up a
	 * configuration under this string.
	 */
	public String curFWStr="";
	
	private ListenerList<ChangeListener> fwDrListeners = new ListenerList<ChangeListener>();
	private ListenerList<ChangeListener> cfgListeners  = new ListenerList<ChangeListener>();
	
	
	/**
	 * Snapshot of projDesc's configurations, refilled by init and reloadCurDesc; getCfgNames,
	 * setProjectLDSingle and the other loops over configurations read this list rather than
	 * projDesc.
	 */
	private List<ICConfigurationDescription> cfgdList = new ArrayList<ICConfigurationDescription>();
	
	
	
	/**
	 * Only a FileEditorInput triggers init; for any other input the project fields stay null and
	 * most methods would fail on them.
	 */
	public ProjResourceManager(IEditorInput input){
		this.input = input;
		if(this.input instanceof FileEditorInput){
			
			this.fileInput = (FileEditorInput)this.input;
			init();
		}
	}

	/**
	 * Builds the cache straight from a CDT project handle, with the same steps as init but without
	 * a workspace refresh. If the project has no description, it returns early and leaves
	 * encoding, the configuration list and the names at their defaults.
	 */
	public ProjResourceManager(ICProject cprojectHandler){
		
		this.cproject = cprojectHandler;
		this.projectHandler = cprojectHandler.getProject();
		
		this.projDesc= ConfigurationUtils.getProjectDescription(this.projectHandler);
		if (this.projDesc == null) {
			return;
		}
		this.projectLocStr = projectHandler.getLocation().toOSString();
		try {
			this.encoding = this.projectHandler.getDefaultCharset();
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		this.cfgdList.clear();
		for (ICConfigurationDescription cfgd : this.projDesc.getConfigurations()) {
			this.cfgdList.add(cfgd);
		}
		
		// The first `true` argument is passed on to ConfigurationUtils unchanged; the name of the
		// configuration it returns becomes the initial current configuration.
		this.curConfigName = ConfigurationUtils.getProjectActiveConfiguration(projectHandler, true).getName();
		this.curFWStr = this.getProjFWName();

	}
	
	
	/**
	 * Rebuilds every cached field from the project and resets curConfigName to the active
	 * configuration. The project is refreshed from disk first, so files changed outside the
	 * workspace are seen before the description is read.
	 */
	private void init(){
		
		// Instances built from an ICProject have no fileInput. A reload then derives the project from
		// cproject.
		if(this.fileInput!=null){
			this.configFile = this.fileInput.getFile();
			this.projectHandler = this.configFile.getProject();
			this.cproject = ProjectUtils.getCProject(projectHandler);
		}else{
			this.projectHandler = this.cproject.getProject();
		}
		
		try {
			projectHandler.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		// A null description stops the load here, so projectLocStr, encoding, cfgdList and the
		// names keep whatever values they held before.
		this.projDesc= ConfigurationUtils.getProjectDescription(this.projectHandler);
		if (this.projDesc == null) {
			return;
		}
		this.projectLocStr = projectHandler.getLocation().toOSString();
		try {
			this.encoding = this.projectHandler.getDefaultCharset();
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		this.cfgdList.clear();
		for (ICConfigurationDescription cfgd : this.projDesc.getConfigurations()) {
			this.cfgdList.add(cfgd);
		}
		
		this.curConfigName = ConfigurationUtils.getProjectActiveConfiguration(projectHandler, true).getName();
		this.curFWStr = this.getProjFWName();
	}
	
	/**
	 * Reloads everything, then restores the previously chosen configuration only if a
	 * configuration with that name still exists. For example, current "Debug" is kept after a
	 * reload, but if "Debug" was deleted the active configuration's name set by init stays.
	 * Listeners are notified in either case.
	 */
	public void reloadALL(){
		// The configuration the user picked stays the current one while it still exists.
		String cfgName = this.curConfigName;
		this.init();
		if (this.projDesc != null && getCfgdByName(cfgName) != null) this.curConfigName = cfgName;
		this.fireCFGChanged();
	}
	
	/**
	 * Refreshes location, charset and the configuration snapshot from the already cached projDesc
	 * without reloading it. Unlike init, it leaves curConfigName and curFWStr unchanged.
	 */
	public void reloadCurDesc(){
		this.projectLocStr = projectHandler.getLocation().toOSString();
		try {
			this.encoding = this.projectHandler.getDefaultCharset();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		this.cfgdList.clear();
		for (ICConfigurationDescription cfgd : this.projDesc.getConfigurations()) {
			this.cfgdList.add(cfgd);
		}
	}
	
	/**
	 * Removes every problem marker, including subtypes (the `true` argument), from the project and
	 * all its descendants.
	 */
	public void clearMark(){
		
		try {
			this.projectHandler.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	

	
	
	private String getProjFWName(){
	
		return FWRootEntry.getFWFlag(projectHandler);
	}
	
	public String getCurConfigName() {
		return this.curConfigName;
	}

	/**
	 * Setting the same name again is a no-op and fires no event; a different name fires
	 * fireCFGChanged.
	 */
	public void setCurConfigName(String cfgName) {
		if(curConfigName.equals(cfgName)){
			return;
		}
		this.curConfigName = cfgName;
		this.fireCFGChanged();
	}

	/**
	 * With isNew true, the configurations are fetched afresh through the project handle; with
	 * false, they come from the cached projDesc, so edits not yet saved are visible.
	 */
	public List<IConfiguration> getCfgfList(boolean isNew) {
		
		List<IConfiguration> list  = new ArrayList<IConfiguration>();
		IConfiguration[] cfgs = null;
		if(isNew){
			cfgs   = ConfigurationUtils.getConfigurations(this.projectHandler);	
		}else{
			cfgs   = ConfigurationUtils.getConfigurations(this.projDesc);
		}
		
		for(IConfiguration cfg:cfgs){
			list.add(cfg);
		}
		return list;
	}
	
	public IConfiguration getConfigurationFromDesc(
			ICConfigurationDescription cfgd) {
		
		return ConfigurationUtils.getConfiguration(cfgd);
	}
	
	/**
	 * Removes the configuration from the cached description only; cfgdList is not refilled here,
	 * so call reloadCurDesc before relying on getCfgNames.
	 */
	public void delConfiguration(ICConfigurationDescription delConfig) {
		
		ConfigurationUtils.delConfiguration(this.projDesc, delConfig);
	}

	public List<String> getCfgNames() {
		
		List<String> list = new ArrayList<String>();
		for(ICConfigurationDescription cfgd:this.cfgdList){
			list.add(cfgd.getName());
		}
		return list;
	}

	/**
	 * Marks the named configuration active in the cached description. A name that does not exist
	 * there gives null and the call on it throws.
	 */
	public void changeActive(String cfgName) {
		
		ICConfigurationDescription tmpCfgd = this.projDesc.getConfigurationByName(cfgName);
		tmpCfgd.setActive();
		
	}
	
	public ICConfigurationDescription getActiverCfgd(){
		
		return this.projDesc.getActiveConfiguration();
	}

	public ICConfigurationDescription getCfgdByName(String cfgName) {
		
		ICConfigurationDescription tmpCfgd = this.projDesc.getConfigurationByName(cfgName);
		return tmpCfgd;
	}

	/**
	 * Linear search over the cached description's configurations; it returns the first exact,
	 * case-sensitive name match, or null when none matches.
	 */
	public IConfiguration getCfgByName(String name) {
		
		IConfiguration _cfg = null;
		for(IConfiguration cfg : this.getCfgfList(false)){
			if(cfg.getName().equals(name)){
				_cfg = cfg;
				break;
			}
		}
		
		return _cfg;
	}
	
	public IConfiguration[] getDefArmCfgs(){
		return ConfigurationUtils.getARMConfigurations();
	}

	public IConfiguration[] getDefRiscvCfgs() {
		return ConfigurationUtils.getRiscvConfigurations();
	}
	
	/**
	 * Keeps only the configurations that ConfigurationUtils.isHPECARM accepts, in the cached
	 * description's order.
	 */
	public List<IConfiguration> getHPECARMCfg(){
		
		List<IConfiguration> list = new ArrayList<IConfiguration>();
		for(IConfiguration cfg : this.getCfgfList(false)){
			if(ConfigurationUtils.isHPECARM(cfg)){
				list.add(cfg);
			}
		}
		return list;
	}
	
	public List<IConfiguration> getHPECRiscvCfg(){
		List<IConfiguration> list = new ArrayList<IConfiguration>();
		for(IConfiguration cfg : this.getCfgfList(false)){
			if(ConfigurationUtils.isHPECRiscv(cfg)){
				list.add(cfg);
			}
		}
		return list;
	}

	public boolean isARMCfg(String cfgName) {
		
		IConfiguration cfg = getCfgByName(cfgName);
		return isARMCfg(cfg);
	}
	
	/**
	 * Decides by toolchain display name alone: any name containing "Arm" (case-sensitive) counts,
	 * so "GNU Arm Cross" is true and "ARM GCC" is false.
	 */
	public boolean isARMCfg(IConfiguration cfg) {
		
		if(cfg.getToolChain().getName().contains("Arm")){
			return true;
		}
		return false;
	}
	
	public boolean isRISCVCfg(String cfgName) {
		
		IConfiguration cfg = getCfgByName(cfgName);
		return isRISCVCfg(cfg);
	}
	
	/**
	 * Same test as isARMCfg, with the case-sensitive substring "RISC-V" in the toolchain name.
	 */
	public boolean isRISCVCfg(IConfiguration cfg) {
		
		if(cfg.getToolChain().getName().contains("RISC-V")){
			return true;
		}
		return false;
	}

	/**
	 * Collects configurations whose toolchain name contains "Arm". With notHPEC true, names
	 * containing "HPEC" or "GS" are dropped first; for example, "GS Arm Toolchain" is excluded
	 * when notHPEC is true and included when it is false. Configurations with no toolchain are
	 * skipped.
	 */
	public List<IConfiguration> getARMCfg( boolean notHPEC) {
		String key = "Arm";
		String key2 = "HPEC";
		String key3 = "GS";
		
		List<IConfiguration> list = new ArrayList<IConfiguration>();
		for(IConfiguration cfg : this.getCfgfList(false)){
			IToolChain toolchain = cfg.getToolChain();
			if(toolchain==null){
				continue;
			}
			if(notHPEC && (toolchain.getName().contains(key2) ||toolchain.getName().contains(key3))){
				continue;
			}
			if(toolchain.getName().contains(key)){
				list.add(cfg);
			}
		}
		return list;
	}
	
	/**
	 * RISC-V counterpart of getARMCfg, with the same "HPEC"/"GS" exclusion when notHPEC is true.
	 * setSDK and the driver methods call it with false, so every RISC-V configuration is included.
	 */
	public List<IConfiguration> getRiscvCfg(boolean notHPEC) {
		String key = "RISC-V";
		String key2 = "HPEC";
		String key3 = "GS";
		List<IConfiguration> list = new ArrayList<IConfiguration>();
		for(IConfiguration cfg : this.getCfgfList(false)){
			IToolChain toolchain = cfg.getToolChain();
			if(toolchain==null){
				continue;
			}
			if(notHPEC && (toolchain.getName().contains(key2)|| toolchain.getName().contains(key3))){
				continue;
			}
			if(toolchain.getName().contains(key)){
				list.add(cfg);
			}
		}
		return list;
	}

	/**
	 * Adds a configuration to the cached description, based on newcCfg and under the given name;
	 * it is held in projDesc until saveChanged is called.
	 */
	public ICConfigurationDescription createConfiguration(
			IConfiguration newcCfg, String name) {
		return ConfigurationUtils.createConfiguration(this.projDesc,newcCfg,name);
	}
	
	/**
	 * True only for the single-string value types STRING, ENUMERATED and TREE; every list type,
	 * BOOLEAN and any unknown type give false.
	 */
	public static boolean isOptionTypString(IOption op) throws BuildException {
		boolean ifail = false;
		int type = op.getValueType();
		switch (type) {
			case IOption.STRING:
			case IOption.ENUMERATED:
			case IOption.TREE:
				ifail = true;
				break;
			case IOption.BOOLEAN:
			case IOption.INCLUDE_PATH:
			case IOption.PREPROCESSOR_SYMBOLS:
			case IOption.LIBRARIES:
			case IOption.OBJECTS:
			case IOption.INCLUDE_FILES:
			case IOption.MACRO_FILES:
			case IOption.UNDEF_INCLUDE_PATH:
			case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
			case IOption.UNDEF_INCLUDE_FILES:
			case IOption.UNDEF_MACRO_FILES:
				ifail = false;
				break;
			case IOption.STRING_LIST:
			case IOption.LIBRARY_PATHS:
			case IOption.LIBRARY_FILES:
			case IOption.UNDEF_LIBRARY_PATHS:
			case IOption.UNDEF_LIBRARY_FILES :
				ifail = false;
				break;
			default:
				ifail = false;
				break;
		}
		return ifail;
	}

	
	/**
	 * True for every list-valued option type (include paths, symbols, libraries, objects, files,
	 * string lists and their UNDEF forms); the scalar types and unknown types give false.
	 */
	public static boolean isOptionTypStringList(IOption op) throws BuildException {
		boolean ifail = false;
		int type = op.getValueType();
		switch (type) {
			case IOption.STRING:
				ifail = false;
				break;
			case IOption.BOOLEAN:
			case IOption.TREE:
			case IOption.ENUMERATED:
				ifail = false;
				break;
			case IOption.INCLUDE_PATH:
			case IOption.PREPROCESSOR_SYMBOLS:
			case IOption.LIBRARIES:
			case IOption.OBJECTS:
			case IOption.INCLUDE_FILES:
			case IOption.MACRO_FILES:
			case IOption.UNDEF_INCLUDE_PATH:
			case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
			case IOption.UNDEF_INCLUDE_FILES:
			case IOption.UNDEF_MACRO_FILES:
			case IOption.STRING_LIST:
			case IOption.LIBRARY_PATHS:
			case IOption.LIBRARY_FILES:
			case IOption.UNDEF_LIBRARY_PATHS:
			case IOption.UNDEF_LIBRARY_FILES :
				ifail = true;
				break;
			default:
				ifail = false;
				break;
		}
		return ifail;
	}
	
	/**
	 * True only when the option's value type is BOOLEAN.
	 */
	public static boolean isOptionTypBoolean(IOption op) throws BuildException {
		boolean ifail = false;
		int type = op.getValueType();
		switch (type) {
			case IOption.STRING:
				ifail = false;
				break;
			case IOption.BOOLEAN:
				boolean isTrue = op.getBooleanValue();
				ifail = true;
				break;
			case IOption.TREE:
			case IOption.INCLUDE_PATH:
			case IOption.PREPROCESSOR_SYMBOLS:
			case IOption.LIBRARIES:
			case IOption.OBJECTS:
			case IOption.INCLUDE_FILES:
			case IOption.MACRO_FILES:
				ifail = false;
				break;
			case IOption.ENUMERATED:
			case IOption.UNDEF_INCLUDE_PATH:
			case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
			case IOption.UNDEF_INCLUDE_FILES:
			case IOption.UNDEF_MACRO_FILES:
				ifail = false;
				break;
			case IOption.STRING_LIST:
			case IOption.LIBRARY_PATHS:
			case IOption.LIBRARY_FILES:
			case IOption.UNDEF_LIBRARY_PATHS:
			case IOption.UNDEF_LIBRARY_FILES :
				ifail = false;
				break;
			default:
				ifail = false;
				break;
		}
		return ifail;
	}

	
	/**
	 * Returns the string list for INCLUDE_PATH, PREPROCESSOR_SYMBOLS, LIBRARIES, OBJECTS and
	 * STRING_LIST options. Every other type, including the other list types such as LIBRARY_PATHS,
	 * yields an empty array rather than null.
	 */
	public static String[] getOPtionStringListValue(IOption option) throws BuildException{
		
		String[] oldValue = null;
		int type = option.getValueType();

		switch (type) {
			case IOption.INCLUDE_PATH:
				oldValue = option.getIncludePaths();
				break;
			case IOption.PREPROCESSOR_SYMBOLS:
				oldValue = option.getDefinedSymbols();
				break;
			case IOption.LIBRARIES:
				oldValue = option.getLibraries();
				break;
			case IOption.OBJECTS:
				oldValue =  option.getUserObjects();
				break;
			case IOption.STRING_LIST:
				oldValue =  option.getStringListValue();
				break;
			default:
				oldValue = new String[0];
				break;
		}
		
		return oldValue;
		
	}
	
	/**
	 * Debug dump to standard output: the toolchain's own options first, then the options of each
	 * tool returned by getFilteredTools, each group headed by its name.
	 */
	public void printToolChains(IConfiguration cfg){
		
		IToolChain toolchain = cfg.getToolChain();
		IOption[] ops = toolchain.getOptions();
		System.out.println("---------"+toolchain.getName());
		for(IOption op : ops){
			this.printOption(op);
		}
		ITool[] tools = cfg.getFilteredTools();
		for(ITool iTool : tools){
			System.out.println("---------"+iTool.getName());
			for(IOption op:iTool.getOptions()){
				this.printOption(op);
			}
		}
		
		
	}
	
	public void saveChanged(){
		
		ConfigurationUtils.saveProject(projectHandler, this.projDesc);
	}
	
	private void printOption(IOption op){
		
		String tname = op.getName();  
		String tid = op.getId ();
		String typeName = "";
		String value = "";
		try {
			int type = op.getValueType();
			switch (type) {
				case IOption.BOOLEAN :
					typeName ="BOOLEAN";
					boolean boolVal = op.getBooleanValue();
					value = Boolean.toString(boolVal);

					break;
				case IOption.ENUMERATED:
					typeName ="ENUMERATED";
				case IOption.TREE:
					typeName ="TREE";
					String enumVal = op.getStringValue();
					String enumId = op.getId(enumVal);
					String out    = (( enumId==null || enumId.length() <= 0)?enumVal:enumId );
					value = out;
					break;
				case IOption.STRING:
					typeName ="STRING";
					String strval = op.getStringValue();
					value = strval;
					break;
				case IOption.INCLUDE_PATH                 :              
					typeName ="INCLUDE_PATH";
				case IOption.PREPROCESSOR_SYMBOLS : 
					typeName ="PREPROCESSOR_SYMBOLS";
				case IOption.INCLUDE_FILES                 :              
					typeName ="INCLUDE_FILES";
				case IOption.MACRO_FILES                  :               
					typeName ="MACRO_FILES";
				case IOption.UNDEF_INCLUDE_PATH           :           
					typeName ="UNDEF_INCLUDE_PATH";
				case IOption.UNDEF_PREPROCESSOR_SYMBOLS:           
					typeName ="UNDEF_PREPROCESSOR_SYMBOLS";
				case IOption.UNDEF_INCLUDE_FILES      :           
					typeName ="UNDEF_INCLUDE_FILES" ;
				case IOption.UNDEF_LIBRARY_PATHS      :           
					typeName ="UNDEF_LIBRARY_PATHS" ;
				case IOption.UNDEF_LIBRARY_FILES     :            
					typeName ="UNDEF_LIBRARY_FILES" ;
				case IOption.UNDEF_MACRO_FILES   :            
					typeName ="UNDEF_MACRO_FILES" ;
					String[] data2 = ((List<String>)op.getValue()).toArray(new String[0]);
					value = Arrays.toString(data2);
					break;
				case IOption.LIBRARIES:                         
					typeName ="LIBRARIES";
				case IOption.LIBRARY_PATHS                 :              
					typeName ="LIBRARY_PATHS";
				case IOption.LIBRARY_FILES                :             
					typeName ="LIBRARY_FILES";
				case IOption.STRING_LIST:
					typeName ="STRING_LIST";
				case IOption.OBJECTS:
					typeName ="OBJECTS";
					String[] data = ((List<String>)op.getValue()).toArray(new String[0]);
					value = Arrays.toString(data);
					break;     			
			}
			
		} catch (BuildException e) {
			e.printStackTrace(System.out);
		}
		// Only the name and type label are printed; the computed value string is not part of the
		// output.
		System.out.println("Option Name:" + tname + " Type:" + typeName);
		
	}
	
	
	/**symbol about*/
	public void addSymbol(String macro,String value){
		
		// The macro entry is created with no flags (0). It is appended to the MACRO entries of
		// every language setting in the configuration named by curFWStr. Existing entries with the
		// same name are not checked, so calling this twice adds two entries.
		ICLanguageSettingEntry ent = CDataUtil.createCMacroEntry(macro, value, 0);
		ICConfigurationDescription cfgd = this.getCfgdByName(this.curFWStr);
		for(ICLanguageSetting setting : CprojectUtils.getLangSettings(cfgd)){
			
			List<ICLanguageSettingEntry> lst = CprojectUtils.getEntry(setting, ICSettingEntry.MACRO);
			lst.add(ent);
			CprojectUtils.setEntry(setting,ICSettingEntry.MACRO, lst);
		}
		
	}
	/**
	 * Removes only the first macro entry with this name from each language setting. The break
	 * right after remove also stops iteration, avoiding a ConcurrentModificationException from the
	 * for-each loop.
	 */
	public void delSymbol(String macro){
		
		ICConfigurationDescription cfgd = this.getCfgdByName(this.curFWStr);
		for(ICLanguageSetting setting : CprojectUtils.getLangSettings(cfgd)){
			
			List<ICLanguageSettingEntry> lst = CprojectUtils.getEntry(setting, ICSettingEntry.MACRO);
			for(ICLanguageSettingEntry entry : lst){
				if(entry.getName().equals(macro)){
					lst.remove(entry);
					break;
				}
			}
			CprojectUtils.setEntry(setting,ICSettingEntry.MACRO, lst);
		}
	}
	
	/**
	 * Searches the MACRO entries of each language setting of the curFWStr configuration and stops
	 * at the first name match.
	 */
	public boolean hasSymbol(String macro){
		
		ICConfigurationDescription cfgd = this.getCfgdByName(this.curFWStr);
		for(ICLanguageSetting setting : CprojectUtils.getLangSettings(cfgd)){
			
			List<ICLanguageSettingEntry> lst = CprojectUtils.getEntry(setting, ICSettingEntry.MACRO);
			for(ICLanguageSettingEntry entry : lst){
				if(entry.getName().equals(macro)){
					return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Returns the value of the first matching macro across the language settings, or an empty
	 * string when none matches, so a missing macro and a macro with an empty value look the same.
	 */
	public String getSymbolValue(String macro){
		
		ICConfigurationDescription cfgd = this.getCfgdByName(this.curFWStr);
		for(ICLanguageSetting setting : CprojectUtils.getLangSettings(cfgd)){
			
			List<ICLanguageSettingEntry> lst = CprojectUtils.getEntry(setting, ICSettingEntry.MACRO);
			for(ICLanguageSettingEntry entry : lst){
				if(entry.getName().equals(macro)){
					return entry.getValue();
				}
			}
		}
		
		return "";
	}
	
	public void addFWDRListener(ChangeListener listener) {

		this.fwDrListeners.add(listener);
		
	}
	
	public void removeFWDRListener(ChangeListener listener) {

		this.fwDrListeners.remove(listener);
	}
	
	/**
	 * Calls each registered listener in registration order; ListenerList iteration works on a
	 * snapshot, so a listener may unregister itself during the loop.
	 */
	public void fireFWDRChanged() {

		for(ChangeListener listener: this.fwDrListeners){
			listener.changed();
		}
	}
	
	public void addCFGListener(ChangeListener listener) {

		this.fwDrListeners.add(listener);
		
	}
	
	public void removeCFGListener(ChangeListener listener) {

		this.fwDrListeners.remove(listener);
	}
	
	private void fireCFGChanged() {

		for(ChangeListener listener: this.fwDrListeners){
			listener.changed();
		}
	}
	
	/**
	 * Points the project at an SDK. It sets the project path variable GS32_FW_LOC, then sets four
	 * build variables in every RISC-V configuration. A blank or whitespace-only name selects the
	 * *_DEF defaults; any other name takes paths from DefaultSDK for that SDK.
	 */
	public void setSDK(String sdkName){
		
		/**modify project setting and link*/
		IPathVariableManager pathVariableManager = this.projectHandler.getPathVariableManager();
		
		if(sdkName.trim().isEmpty()){
			
			try {
				IPath destination = new Path("${GS32_SDK_LOC_DEF}");
				URI uri = URIUtil.toURI(destination);
				// Variable references such as ${GS32_SDK_LOC_DEF} are stored unresolved, so the
				// value follows the default location if that location is changed later.
				ProjectUtils.addVariableToList(this.projectHandler, "GS32_FW_LOC", uri);
			} catch (CoreException e) {
				e.printStackTrace();
			}

			// The early return below keeps the blank-name case from also running the named-SDK
			// assignments that follow.
			List<IConfiguration> riscvCfgList = this.getRiscvCfg(false);
			for(IConfiguration riscvcfg : riscvCfgList){
				ICConfigurationDescription cfgd = this.getCfgdByName(riscvcfg.getName());
				CprojectUtils.setCVar(cfgd, "GS32_DRIVER_PATH", "${GS32_DRIVER_PATH_DEF}");
				CprojectUtils.setCVar(cfgd, "GS32_FLM_PATH", "${GS32_FLM_PATH_DEF}");
				CprojectUtils.setCVar(cfgd, "GS32_FW_PATH", "${GS32_FW_PATH_DEF}");
				CprojectUtils.setCVar(cfgd, "GS32_SCR_PATH", "${GS32_SCR_PATH_DEF}");
			}
			return;
		}
		
		try {
			IPath destination = new Path(DefaultSDK.getGS32_SDK_LOC(sdkName));
			URI uri = URIUtil.toURI(destination);
			ProjectUtils.addVariableToList(this.projectHandler, "GS32_FW_LOC", uri);	
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		List<IConfiguration> riscvCfgList = this.getRiscvCfg(false);
		for(IConfiguration riscvcfg : riscvCfgList){
			ICConfigurationDescription cfgd = this.getCfgdByName(riscvcfg.getName());
			CprojectUtils.setCVar(cfgd, "GS32_DRIVER_PATH", DefaultSDK.getGS32_DRIVER_PATH(sdkName));
			CprojectUtils.setCVar(cfgd, "GS32_FLM_PATH", DefaultSDK.getGS32_FLM_PATH(sdkName));
			CprojectUtils.setCVar(cfgd, "GS32_FW_PATH", DefaultSDK.getGS32_FW_PATH(sdkName));
			CprojectUtils.setCVar(cfgd, "GS32_SCR_PATH",  DefaultSDK.getGS32_SCR_PATH(sdkName));
		}
	}
	
	/**
	 * Returns the path of GS32_FW_LOC relative to the packages folder under ECLIPSE_HOME, or ""
	 * when the location is elsewhere. For example, with packages resolving to /opt/ide/packages
	 * and GS32_FW_LOC to /opt/ide/packages/sdk1, the result is "sdk1"; the +1 skips the separator.
	 */
	public String getCurrentSDK(){
		String tmpName ="";
		IPathVariableManager pathVariableManager = this.projectHandler.getPathVariableManager();

		IPath basePath = pathVariableManager.resolvePath(new Path("${ECLIPSE_HOME}packages"));
		IPath locPath = pathVariableManager.resolvePath(new Path("${GS32_FW_LOC}"));
		if(basePath.isPrefixOf(locPath)){
			tmpName = locPath.toOSString().substring(basePath.toOSString().length()+1);
			return tmpName;
		}
		return tmpName;
	
		
		
	}
	
	/**
	 * A project counts as "single" when a real gs32_driver directory exists on disk at the project
	 * root; a plain file with that name does not count.
	 */
	public boolean isSingleProject(){
		boolean isSingle = false;
		
		File gs32_driver = this.projectHandler.getLocation().append("gs32_driver").toFile();
		if(gs32_driver.exists() && gs32_driver.isDirectory()){
			isSingle = true;
		}
		
		return isSingle;
	}
	
	/**
	 * Copies the driver into the project first, and rewires the environment only if the copy
	 * actually produced the directory. A failed copy therefore leaves the linked setup untouched,
	 * and an already single project is left alone.
	 */
	public void setProjectSingle(){
	
		if(!this.isSingleProject()){
			//copy driver
			this.copyDriverIntoProject();
			if(this.isSingleProject()){
				this.setProjectEnvSingle();
			}
		}
	}

	/**
	 * Copies each configuration's linker scripts into the named top-level project folder and
	 * repoints the linker "Script files" options there. It works in two passes: all copies are
	 * made and the new paths collected first, and options are changed only if no copy failed. A
	 * blank name, or one containing a path separator, does nothing, so only a folder directly
	 * under the project is used.
	 */
	public void setProjectLDSingle(String folderName){
		try {
			if (folderName == null || folderName.trim().isEmpty()) {
				return;
			}
			folderName = folderName.trim();
			if(folderName.contains("/")||folderName.contains("\\")){
				return;
			}

			IFolder ldFolder = this.projectHandler.getFolder(folderName);
			if (!ldFolder.exists()) {
				ldFolder.create(true, true, null);
			}

			ICdtVariableManager vmgr = CCorePlugin.getDefault().getCdtVariableManager();
			// Maps configuration name to linker key ("C" or "C++") to the new quoted script paths
			// gathered in the first pass.
			Map<String, Map<String, List<String>>> configNewLdPathsMap = new HashMap<>();
			boolean hasCopyError = false;
			StringBuilder errorMessage = new StringBuilder();

			for (ICConfigurationDescription cfgd : this.cfgdList) {
				IConfiguration config = this.getConfigurationFromDesc(cfgd);
				if(config == null) continue;

				Map<String, List<String>> linkerPathsMap = new HashMap<>();
				String[] linkerToolIds = {
					"com.valrevex.toolchains.riscv.tool.c.linker",
					"com.valrevex.toolchains.riscv.tool.cpp.linker"
				};
				String[] scriptOptionIds = {
					"com.valrevex.toolchains.riscv.option.c.linker.scriptfile",
					"com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile"
				};
				String[] linkerKeys = {"C", "C++"};

				for (int i = 0; i < linkerToolIds.length; i++) {
					List<String> newLdPaths = new ArrayList<>();
					IHoldsOptions linkerTool = null;
					IOption linkScriptOption = null;

					for (ITool tool : config.getTools()) {
						if (tool.getBaseId().equals(linkerToolIds[i])) {
							linkerTool = tool;
							break;
						}
					}

					if (linkerTool != null) {
						// The script option is looked up by its superclass id first, and by its
						// display label as a fallback. The fallback finds options whose superclass
						// id differs, as long as their label reads "Script files (-T)".
						linkScriptOption = linkerTool.getOptionBySuperClassId(scriptOptionIds[i]);
						
						if (linkScriptOption == null) {
							for (IOption option : linkerTool.getOptions()) {
								String name = option.getName() == null ? option.getBaseId() : option.getName();
								if ("Script files (-T)".equals(name)) {
									linkScriptOption = option;
									break;
								}
							}
						}

						if (linkScriptOption != null) {
							String[] oldLdPaths = linkScriptOption.getStringListValue();

							for (String oldPath : oldLdPaths) {
								try {
									String trimmedPath = oldPath.trim();
									// Surrounding quotes are stripped before resolving; for
									// example "\"${ProjDirPath}/a.ld\"" becomes
									// ${ProjDirPath}/a.ld, which resolveValue then expands for
									// this configuration.
									if (trimmedPath.startsWith("\"") && trimmedPath.endsWith("\"")) {
										trimmedPath = trimmedPath.substring(1, trimmedPath.length() - 1);
									}
									
									String resolvedPath = vmgr.resolveValue(trimmedPath, "", null, cfgd);
									File oldLdFile = new File(resolvedPath);
									
									// Entries that do not resolve to an existing file are skipped
									// without an error and will be absent from the new option
									// value.
									if (oldLdFile.exists() && oldLdFile.isFile()) {
										File newLdFile = new File(ldFolder.getLocation().toFile(),
												oldLdFile.getName());
										FileUtils.copyFile(oldLdFile, newLdFile);
										
										IPath projPath = this.projectHandler.getLocation();
										IPath newLdPath = new Path(newLdFile.getAbsolutePath());
										IPath relativePath = newLdPath.makeRelativeTo(projPath);
										// Example: folder "ld" and script "app.ld" give the stored
										// entry "\"${ProjDirPath}/ld/app.ld\"" (quoted).
										String ldPath = "${ProjDirPath}/" + relativePath.toPortableString();
										newLdPaths.add("\"" + ldPath + "\"");
									}
								} catch (Exception e) {
									hasCopyError = true;
									errorMessage.append("Failed to copy LD file (")
										.append(linkerKeys[i])
										.append(" Linker): ")
										.append(oldPath)
										.append("\n");
									errorMessage.append("Error: ")
										.append(e.getMessage())
										.append("\n\n");
								}
							}
							// The list is stored even when empty; the second pass skips empty
							// lists, so that linker keeps its original scripts.
							linkerPathsMap.put(linkerKeys[i], newLdPaths);
						}
					}
				}

				configNewLdPathsMap.put(cfgd.getName(), linkerPathsMap);
			}

			// On any copy failure the method warns and returns before any option is changed. Files
			// copied so far stay in the folder, but no configuration points at them.
			if (hasCopyError) {
				final String warningMsg = "Some LD files failed to copy:\n\n" + errorMessage.toString();
				// SWT dialogs must be opened on the display thread, so the warning is posted there
				// with asyncExec instead of being shown directly.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openWarning(
							SDKUIPlugin.getActiveShell(),
							"LD File Copy Warning",
							warningMsg
						);
					}
				});
				return;
			}

			/**change each link script path*/
			for (ICConfigurationDescription cfgd : this.cfgdList) {
				IConfiguration config = this.getConfigurationFromDesc(cfgd);
				if(config == null) continue;
				
				Map<String, List<String>> linkerPathsMap = configNewLdPathsMap.get(cfgd.getName());
				if (linkerPathsMap == null) continue;

				String[] linkerToolIds = {
					"com.valrevex.toolchains.riscv.tool.c.linker",
					"com.valrevex.toolchains.riscv.tool.cpp.linker"
				};
				String[] scriptOptionIds = {
					"com.valrevex.toolchains.riscv.option.c.linker.scriptfile",
					"com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile"
				};
				String[] linkerKeys = {"C", "C++"};

				for (int i = 0; i < linkerToolIds.length; i++) {
					List<String> newLdPaths = linkerPathsMap.get(linkerKeys[i]);
					if (newLdPaths == null || newLdPaths.isEmpty()) continue;

					IHoldsOptions linkerTool = null;
					IOption linkScriptOption = null;
					for (ITool tool : config.getTools()) {
						if (tool.getBaseId().equals(linkerToolIds[i])) {
							linkerTool = tool;
							break;
						}
					}

					if (linkerTool != null) {
						linkScriptOption = linkerTool.getOptionBySuperClassId(scriptOptionIds[i]);
						if (linkScriptOption == null) {
							for (IOption option : linkerTool.getOptions()) {
								String name = option.getName() == null ? option.getBaseId() : option.getName();
								if ("Script files (-T)".equals(name)) {
									linkScriptOption = option;
									break;
								}
							}
						}

						if (linkScriptOption != null) {
							// save path
							config.setOption(linkerTool, linkScriptOption, 
								newLdPaths.toArray(new String[0]));
						}
					}
				}
			}

			// refresh project.
			this.projectHandler.refreshLocal(IResource.DEPTH_INFINITE, null);

		} catch (Exception e) {
			// Any other failure, such as folder creation or a setOption error, is logged and
			// reported in a warning dialog instead of being thrown to the caller.
			e.printStackTrace(System.out);
			final String errorMsg = "An error occurred while processing LD files:\n" + e.getMessage();
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openWarning(
						SDKUIPlugin.getActiveShell(),
						"LD File Copy Error",
						errorMsg
					);
				}
			});
		}
	}
	
	/**
	 * Copies the SDK driver folder, resolved through the GS32_FW_LOC path variable, into
	 * <project>/gs32_driver. The refresh afterwards lets the workspace see the new files, and
	 * isSingleProject then checks the real disk folder.
	 */
	private void copyDriverIntoProject(){
		/**modify project setting and link*/
		IPathVariableManager pathVariableManager = this.projectHandler.getPathVariableManager();
		IPath locPath = pathVariableManager.resolvePath(new Path("${GS32_FW_LOC}/gs32_driver"));
		URI sourceUri = URIUtil.toURI(locPath);
		URI targetUri = URIUtil.toURI(this.projectHandler.getLocation().append("gs32_driver"));
		try {
			ProjectUtils.copyFolder(sourceUri, targetUri);
			this.projectHandler.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
	}
	

	/**
	 * Drops the linked gs32_driver resource, ignoring failures such as the link not existing. It
	 * then points GS32_DRIVER_PATH in every RISC-V configuration at the local copy through
	 * ${ProjDirPath}.
	 */
	private void setProjectEnvSingle(){

		try {
			ProjectUtils.deleteLinkedResource(this.projectHandler, "gs32_driver");
		} catch (CoreException e1) {}


		/**modify setting*/
		List<IConfiguration> riscvCfgList = this.getRiscvCfg(false);
		for(IConfiguration riscvcfg : riscvCfgList){
			ICConfigurationDescription cfgd = this.getCfgdByName(riscvcfg.getName());
			CprojectUtils.setCVar(cfgd, "GS32_DRIVER_PATH", "${ProjDirPath}/gs32_driver");
		}
		
	}

	/**
	 * Turns each linked folder other than a top-level gs32_driver into a real copy at the same
	 * project-relative path, then removes the link. Links with no location, or whose target is
	 * missing on disk, are skipped.
	 */
	public void localizeOtherLinkedResources() {
		List<IResource> linkedResources = ProjectUtils.getLinkedResources(this.projectHandler);

		for (IResource linkedRes : linkedResources) {
			IPath projectRelative = linkedRes.getProjectRelativePath();
			if (projectRelative.segmentCount() == 0) {
				continue;
			}

			// gs32_driver is left out here because the single-project methods manage it.
			if ("gs32_driver".equals(projectRelative.segment(0))) {
				continue;
			}

			IPath linkedLocation = linkedRes.getLocation();
			if (linkedLocation == null) {
				continue;
			}

			File sourceDir = linkedLocation.toFile();
			if (!sourceDir.exists()) {
				continue;
			}

			IPath targetPath = this.projectHandler.getLocation().append(projectRelative);
			URI sourceUri = URIUtil.toURI(linkedLocation);
			URI targetUri = URIUtil.toURI(targetPath);

			try {
				// The copy comes before the delete, inside one try block, so a failed copy keeps
				// the link. Deleting a linked resource removes only the link, not the folder it
				// points to.
				ProjectUtils.copyFolder(sourceUri, targetUri);
				linkedRes.delete(IResource.NONE, null);
			} catch (CoreException e) {
				e.printStackTrace(System.out);
			}
		}

		try {
			this.projectHandler.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
	}
	
	/**recover the project*/
	public boolean canUnSetProjectSingle(){
		boolean canUnSet = false;
		IPathVariableManager pathVariableManager = this.projectHandler.getPathVariableManager();
		IPath basePath = pathVariableManager.resolvePath(new Path("${GS32_SDK_LOC_DEF}gs32_driver"));

		String defMD5 = DriverOp.MD5ALL(basePath.toOSString());

		
		File localDriverFolder = this.projectHandler.getLocation().append("gs32_driver").toFile();
		if (!localDriverFolder.exists() || !localDriverFolder.isDirectory()) {return false;}
		String localMD5 = DriverOp.MD5ALL(localDriverFolder.getAbsolutePath());
		if(localMD5!=null && localMD5.equals(defMD5)){
			canUnSet = true;
		}
		return canUnSet;
	}
	
	/**
	 * Does nothing unless a local driver directory exists. Otherwise it deletes that directory,
	 * then restores the link and sets GS32_DRIVER_PATH back to the default.
	 */
	public void unSetProjectSingle(){
		
		if(this.isSingleProject()){
			this.delDriverIntoProject();
			this.setProjectEnvNoSingle();
		}
		
	}
	
	/**
	 * Deletes the local driver tree from disk and refreshes so the workspace drops the removed
	 * resources.
	 */
	private void delDriverIntoProject(){
		
		File localDriverFolder = this.projectHandler.getLocation().append("gs32_driver").toFile();
		if (!localDriverFolder.exists() || !localDriverFolder.isDirectory()) return;
		{
			 this.deleteDirectory(localDriverFolder);
		}
		try {
			this.projectHandler.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		
	}


	/**
	 * Registers gs32_driver through ProjectUtils.addVariableToList as ${GS32_FW_LOC}/gs32_driver,
	 * left unresolved so it follows GS32_FW_LOC. It then resets GS32_DRIVER_PATH to
	 * ${GS32_DRIVER_PATH_DEF} in every RISC-V configuration.
	 */
	private void setProjectEnvNoSingle(){
		/**modify project setting and link*/
		IPathVariableManager pathVariableManager = this.projectHandler.getPathVariableManager();
		try {
			IPath destination = new Path("${GS32_FW_LOC}");
			IPath driverPath = destination.append("gs32_driver");
			URI driverUri = URIUtil.toURI(driverPath);
			ProjectUtils.addVariableToList(this.projectHandler, "gs32_driver", driverUri);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		/**modify setting*/
		List<IConfiguration> riscvCfgList = this.getRiscvCfg(false);
		for(IConfiguration riscvcfg : riscvCfgList){
			ICConfigurationDescription cfgd = this.getCfgdByName(riscvcfg.getName());
			CprojectUtils.setCVar(cfgd, "GS32_DRIVER_PATH", "${GS32_DRIVER_PATH_DEF}");
		}
	}
	
	/**
	 * Depth-first removal: children go before their parent because File.delete cannot remove a
	 * non-empty directory. A null listing, from an I/O error or a non-directory, skips straight to
	 * deleting the entry itself.
	 */
	private void deleteDirectory(File directory) {
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file); // 递归删除子目录
					} else {
						file.delete();
					}
				}
			}
			directory.delete();
		}
	}

	
	
	/**
	 * Change callback with no arguments; listeners read whatever state they need, such as
	 * getCurConfigName, back from the manager after being called.
	 */
	public interface ChangeListener {
		public void changed();
	}
	
}
