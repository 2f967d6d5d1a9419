/*
 * Keeps a CDT project pointed at one firmware package and one driver, and controls whether the
 * project's gs32_driver folder is a link into the firmware location (lightweight) or a copied
 * folder inside the project. The main path is action: it checks the requested firmware and driver
 * against the available lists, rewrites the GS32_FW_LOC, GS32_DRIVER_LOC and GS32_SDK_LOC path
 * variables, switches the folder mode, swaps the driver's preprocessor macros, then refreshes the
 * build variables. Methods that take an ICProjectDescription only edit it, while the overloads
 * without one fetch a writable description and save it afterwards. Errors are printed and
 * swallowed, so a failed step leaves earlier steps applied.
 */
package com.gs.sdk.util;

import com.gs.sdk.model.ConfigEntry;
import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.util.internal.SettingsEntry;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class FWAndDriverManager {
	private static final ICdtVariableManager vmgr = CCorePlugin.getDefault().getCdtVariableManager();
	
	private IProject projectHandler;
	
	public FWAndDriverManager(IProject _projectHandler){
		this.projectHandler = _projectHandler;
	}
	
	public String getCurFW(){
		return FWRootEntry.getFWFlag(projectHandler);
	}
	public String getCurDr(){
		return DriverRootEntry.getDRFlag(projectHandler);
	}
	
	public boolean isLightWeigh(){
		return ProjectUtils.checkIsProjectLightWeigh(projectHandler);
	}
	
	/**
	 * Returns the known firmware names as one comma-separated string, which action splits on
	 * commas.
	 */
	public String getFWs(){
		return FWRootEntry.findFWList();
	}
	
	/**
	 * In lightweight mode the list covers all firmware in the form "fw:dr1,dr2;fw2:dr3". Otherwise
	 * it is a plain comma-separated list taken from the project itself, which is how action parses
	 * each form.
	 */
	public String getDRs(){
		if (isLightWeigh()) {
			return DriverRootEntry.findDriverList();
		}else{
			return DriverRootEntry.findDriverList(projectHandler);
		}
	}
	
	/**
	 * Fetches a writable description (the true flag), applies the switch and writes it back; a
	 * CoreException on save is only printed.
	 */
	public void changeProjectLightWeight(boolean isLightWeight){
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(projectHandler,true);
		changeProjectLightWeight(projDesc, isLightWeight);
		try {
			CoreModel.getDefault().setProjectDescription(projectHandler, projDesc);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	public void changeProjectToSingle(){
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(projectHandler,true);
		try {
			// The description is written back only when the helper reports a change, which happens
			// only for a lightweight project.
			if(changeProjectToSingle(projDesc)) CoreModel.getDefault().setProjectDescription(projectHandler, projDesc);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Rebuilds the gs32_driver link for a lightweight project and appends a source entry for it to
	 * every configuration. Returns false without touching anything when the project is not
	 * lightweight.
	 */
	public boolean changeProjectToSingle(ICProjectDescription projDesc) throws CoreException{
		if (isLightWeigh()) {
			//delete old link
			IFolder folder = projectHandler.getFolder("gs32_driver");
			folder.delete(true, new NullProgressMonitor());
			
			//create new link
			IPath destination = new Path("${GS32_FW_LOC}/gs32_driver");
			// ALLOW_MISSING_LOCAL lets the link be created even when the path behind GS32_FW_LOC
			// does not exist yet.
			folder.createLink(destination,IResource.BACKGROUND_REFRESH|IResource.ALLOW_MISSING_LOCAL, new NullProgressMonitor());
			//add this into inexcludResFromBuild
			CSourceEntry entry = new CSourceEntry(destination, null, ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED);
		     ICConfigurationDescription[] cfgds;
		     cfgds = projDesc.getConfigurations();
		     for(ICConfigurationDescription cfg : cfgds){
	            	ICSourceEntry[] sEntrs = CprojectUtils.getSourceEntries(cfg);
					List<ICSourceEntry> sEntrList = new ArrayList<ICSourceEntry>();
					sEntrList.addAll(Arrays.asList(sEntrs));
					sEntrList.add(entry);
					CprojectUtils.setSourceEntryList(cfg, sEntrList);
		     }
		     return true;
		}
		return false;
	}
	
	/**
	 * Either links the driver folder to the one in the FW location (lightweight),
	 * or deletes the old link and copies the driver from the FW location into the project.
	 * @param projDesc ProjectDescription, if isn't lightweight,just pass null.
	 */
	public void changeProjectLightWeight(ICProjectDescription projDesc,boolean isLightWeight)
	{
		// Nothing happens when the project is already in the requested mode, so repeated calls
		// change nothing.
		if(isLightWeigh() == isLightWeight)return ;
		try {
			if (isLightWeight) {
				IFolder folder = projectHandler.getFolder("gs32_driver");
				// The existing folder or copy is removed first, because createLink needs the name
				// to be free.
				folder.delete(true, new NullProgressMonitor());
			
				//create new link
				IPath destination = new Path("${GS32_FW_LOC}/gs32_driver");
				folder.createLink(destination,IResource.BACKGROUND_REFRESH|IResource.ALLOW_MISSING_LOCAL, new NullProgressMonitor());
				//add this into inexcludResFromBuild
				CSourceEntry entry = new CSourceEntry(destination, null, ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED);
			     ICConfigurationDescription[] cfgds;
			     cfgds = projDesc.getConfigurations();
			     for(ICConfigurationDescription cfg : cfgds){
		            	ICSourceEntry[] sEntrs = CprojectUtils.getSourceEntries(cfg);
						List<ICSourceEntry> sEntrList = new ArrayList<ICSourceEntry>();
						sEntrList.addAll(Arrays.asList(sEntrs));
						sEntrList.add(entry);
						CprojectUtils.setSourceEntryList(cfg, sEntrList);
			     }
			}else{
				// Only an existing link is removed, without forcing; if there is none, this step
				// is skipped.
				IResource drResource = ProjectUtils.getLinkedResource(projectHandler, "gs32_driver");
				if(drResource != null)drResource.delete(false, new  NullProgressMonitor());
				
				IPath destination = new Path("${GS32_FW_LOC}/gs32_driver");
				URI uri = URIUtil.toURI(destination);
				// The link text is resolved through the project's path variables to a file-system
				// path, e.g. ${GS32_FW_LOC}/gs32_driver becomes the firmware folder plus
				// /gs32_driver. That folder is then copied into the project location.
				String driverPath = projectHandler.getPathVariableManager().resolveURI(uri).getPath();
				java.net.URI sourceUri = URIUtil.toURI(driverPath);
				java.net.URI targetUri = URIUtil.toURI(projectHandler.getLocation().append("gs32_driver"));
								
				ProjectUtils.copyFolder(sourceUri, targetUri);
				// The copy is made directly on disk, so the workspace must be refreshed one level
				// deep before the new folder is visible as a resource.
				projectHandler.refreshLocal(IResource.DEPTH_ONE, new  NullProgressMonitor());
				
				// The source entry uses the folder's workspace path rather than the variable path,
				// and is skipped when no description is given.
				if(projDesc != null){
					IPath folder = projectHandler.getFullPath().append("gs32_driver");
					//add this into inexcludResFromBuild
					CSourceEntry entry = new CSourceEntry(folder, null, ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED);
				     ICConfigurationDescription[] cfgds;
				     cfgds = projDesc.getConfigurations();
				     for(ICConfigurationDescription cfg : cfgds){
			            	ICSourceEntry[] sEntrs = CprojectUtils.getSourceEntries(cfg);
							List<ICSourceEntry> sEntrList = new ArrayList<ICSourceEntry>();
							sEntrList.addAll(Arrays.asList(sEntrs));
							sEntrList.add(entry);
							CprojectUtils.setSourceEntryList(cfg, sEntrList);
				     }
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Change the corresponding dependent path about firmware to be new.
	 */
	private void changeProjectFW(ICProjectDescription projDesc, String fw){

		// The URIs come from the firmware and driver registries. Registering them as project path
		// variables makes ${GS32_FW_LOC} and the related links resolve to the new firmware.
		URI fwURI = FWRootEntry.getVAR_FW(fw);
		URI drURI = DriverRootEntry.getVAR_DRIVER();
		URI sdkURI = FWRootEntry.getVAR_SDK();
		try {
			ProjectUtils.addVariableToList(projectHandler, "GS32_FW_LOC", fwURI);
			ProjectUtils.addVariableToList(projectHandler, "GS32_DRIVER_LOC", drURI);
			ProjectUtils.addVariableToList(projectHandler, "GS32_SDK_LOC", sdkURI);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Return the DEF_var info for the new driver selected.
	 */
	private DriverEntry changeProjectDriver(ICProjectDescription projDesc,String fw,String dr){
		// The mode is read from the project at call time, so the order of calls in action decides
		// which lookup runs. When lightweight, the driver is found by firmware name; otherwise it
		// comes from the driver metadata under the project's own gs32_driver copy, resolved
		// through ${ProjDirPath} in the active configuration.
		ICConfigurationDescription cfgd = projDesc.getActiveConfiguration();
		boolean isCurLightWeight = isLightWeigh();
		DriverEntry drEntery = null;
			try {
				if (isCurLightWeight) {
					drEntery = DriverRootEntry.getDriverEntryWithName(fw, dr);
				}else {	
					String value = "${ProjDirPath}/gs32_driver";
					String pathStr = CCorePlugin.getDefault().getCdtVariableManager().resolveValue(value, "", null, cfgd);
					drEntery = DriverRootEntry.getDriverEntryWithPath(pathStr, dr);
				}
			} catch (CdtVariableException e) {
				e.printStackTrace();
			}
		// Macros and stored settings are replaced only when clearProjectDriver reports a change.
		// The entry is returned either way, and is null when the lookup failed.
		if (drEntery != null) {if(clearProjectDriver(projDesc, drEntery)){changeProjectDriver(projDesc, drEntery);changeSettings(projDesc, drEntery);}}
		return drEntery;
	}
	
	/**
	 * Compares the settings last stored for the project with the new driver's. If they are equal
	 * it returns false and leaves the macros alone; otherwise it deletes every previously recorded
	 * macro from all configurations and returns true. A failure to read the stored settings is
	 * printed and still yields true.
	 */
	public boolean clearProjectDriver(ICProjectDescription projDesc,DriverEntry drEntry){
		SettingsEntry entry;
		try {
			entry = ProjectUtils.getHPECSettingsEntry(projectHandler);
			if (entry.equals(SettingsEntry.convert(drEntry))) {
				return false;
			}
			for(String macro : entry.Symbols){
				CprojectUtils.deleteEntryFromAll(projDesc, ICSettingEntry.MACRO, macro);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Adds each driver symbol as a name/value macro to every configuration;
	 * changeProjectDriver(projDesc, fw, dr) runs clearProjectDriver first so stale macros are
	 * already gone.
	 */
	private void changeProjectDriver(ICProjectDescription projDesc,DriverEntry drEntry){
		for(ConfigEntry entry : drEntry.Symbols){
			CprojectUtils.addEntryToAllConfiguration(projDesc, ICSettingEntry.MACRO, entry.name,entry.value);	
		}
	}
	
	/**
	 * Stores the driver's settings so the next clearProjectDriver call knows which macros to
	 * remove and can detect an unchanged driver.
	 */
	public void changeSettings(ICProjectDescription projDesc,DriverEntry drEntry){
		try {
			ProjectUtils.setHPECSettings(projectHandler, SettingsEntry.convert(drEntry));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Sets five CDT build variables on every configuration, writing a value only when it differs
	 * from the current one. Returns early with nothing set when GS32_FW_LOC does not resolve.
	 */
	public void setBuildVariable(ICProjectDescription projectDescription) throws CoreException{
		IPathVariableManager pathVariableManager = projectHandler.getPathVariableManager();
		URI uri_GS32_FW_LOC = pathVariableManager.getURIValue("GS32_FW_LOC");
		uri_GS32_FW_LOC = pathVariableManager.resolveURI(uri_GS32_FW_LOC);
		if (uri_GS32_FW_LOC == null) {
			return;
		}
		// Only GS32_FW_PATH holds an absolute OS path. The other values reference ${GS32_FW_PATH}
		// or ${ProjDirPath}, so they follow it when CDT resolves them.
		String GS32_FW_PATH = new Path(uri_GS32_FW_LOC.getPath()).toOSString();
		
		String GS32_SDK_PATH = "${eclipse_home}/packages/" + DefaultPreferences.getInstance().getPreferenceSDKName();
		String GS32_FLM_PATH = "${GS32_FW_PATH}/utilities/flashloader";
		String GS32_SCR_PATH = "${GS32_FW_PATH}/utilities/scripts";
		String GS32_DRIVER_PATH = "${GS32_FW_PATH}/gs32_driver";
		File gs32_driver = projectHandler.getLocation().append("gs32_driver").toFile();
		// A real directory on disk under the project location means the copied, non-lightweight
		// form, so the driver path points at the project copy instead of the firmware's.
		if(gs32_driver.exists() && gs32_driver.isDirectory())GS32_DRIVER_PATH = "${ProjDirPath}/gs32_driver";
		for(ICConfigurationDescription configuration : projectDescription.getConfigurations()){
			if (!GS32_FW_PATH.equals(CprojectUtils.getCVarValue(configuration,"GS32_FW_PATH"))) {
				CprojectUtils.setCVar(configuration, "GS32_FW_PATH", GS32_FW_PATH);
			}
			if (!GS32_FLM_PATH.equals(CprojectUtils.getCVarValue(configuration,"GS32_FLM_PATH"))) {
				CprojectUtils.setCVar(configuration, "GS32_FLM_PATH", GS32_FLM_PATH);
			}
			if (!GS32_SDK_PATH.equals(CprojectUtils.getCVarValue(configuration,"GS32_SDK_PATH"))) {
				CprojectUtils.setCVar(configuration, "GS32_SDK_PATH", GS32_SDK_PATH);
			}
			if (!GS32_SCR_PATH.equals(CprojectUtils.getCVarValue(configuration,"GS32_SCR_PATH"))) {
				CprojectUtils.setCVar(configuration, "GS32_SCR_PATH", GS32_SCR_PATH);
			}
			if (!GS32_DRIVER_PATH.equals(CprojectUtils.getCVarValue(configuration,"GS32_DRIVER_PATH"))) {
				CprojectUtils.setCVar(configuration, "GS32_DRIVER_PATH", GS32_DRIVER_PATH);
			}
		}
	}
	
	private void clearUserBuildVariables(){
	}
	
	/**
	 * Validates before changing anything. It returns without edits when the description or its
	 * active configuration is missing, the firmware is not listed, or the driver is not listed for
	 * that firmware.
	 */
	public void action(String fw,String dr,boolean isLightWeight,ICProjectDescription projDesc){
		try {
			if(projDesc == null)return;
			ICConfigurationDescription cfgd = projDesc.getActiveConfiguration();
			if(cfgd == null)return;

			boolean isCurLightWeight = isLightWeigh();
			//judge whether the fw is valid.
			List<String> fwList = Arrays.asList(getFWs().split(","));
			if (!fwList.contains(fw))return;
			//judge whether the dr is valid
			List<String> drList = new ArrayList<String>();
			// When the mode will change, or the project is lightweight, drivers come from the
			// global "fw:drivers;..." list; e.g. "A:d1,d2;B:d3" with fw "B" gives [d3]. The ":" in
			// the prefix keeps fw "A" from matching "AB". With no matching entry, drList stays
			// empty and the method returns.
			if (isLightWeight != isCurLightWeight) {
				String[] tmpStrs = DriverRootEntry.findDriverList().split(";");
				for(String string : tmpStrs)if(string.startsWith(fw+":")){drList = Arrays.asList(string.split(":")[1].split(","));break;}
			}else {
				if (isCurLightWeight) {
					String[] tmpStrs = getDRs().split(";");
					for(String string : tmpStrs)if(string.startsWith(fw+":")){drList = Arrays.asList(string.split(":")[1].split(","));break;}
				}else {
					drList = Arrays.asList(getDRs().split(","));
				}
			}
			if(drList.isEmpty() || !drList.contains(dr))return;
		
			//change the FW location variable
			changeProjectFW(projDesc, fw);
	
			// Build variables are set once the mode switch below is done.
			
			if(isCurLightWeight){
				//this is already lightweight.
				if (isCurLightWeight == isLightWeight) {
					// Same mode, so only the driver macros and stored settings change.
					changeProjectDriver(projDesc, fw, dr);
				}else {	
					// The driver is switched while the project is still lightweight, so it is
					// looked up by firmware name before the project copy is made.
					changeProjectDriver(projDesc, fw, dr);
					//mean change this project to single 
					changeProjectLightWeight(projDesc, false);
				}
			}else {
				if(isCurLightWeight == isLightWeight){
					changeProjectDriver(projDesc, fw, dr);
				}else {
					// Here the folder mode is switched before the driver change, the reverse of
					// the branch above, so changeProjectDriver reads the new mode.
					changeProjectLightWeight(projDesc, true);
					changeProjectDriver(projDesc, fw, dr);
					
				}
			}
			//set builds variables
			setBuildVariable(projDesc);
		} catch (CdtVariableException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	public void action(String fw,String dr,boolean isLightWeight){
		ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(projectHandler,true);
		action(fw,dr,isLightWeight,projDesc);
		// The description is saved even when action returned early without changes.
		ConfigurationUtils.saveProject(projectHandler, projDesc);
	}
	
	public void actionWithBuildVariables(){
	}
}
