/*
 * Reads and writes the driver list kept in driver.json inside a firmware package's gs32_driver
 * folder. A root is found either by firmware name, through FWRootEntry's folder under the
 * install's packages directory, or by expanding a CDT path macro for a project. Each lookup reads
 * the file anew, and a missing file gives an empty root. Only getRoot(String) fills the transient
 * paths, and save writes to ConfigFullPath, so only such a root can be written back.
 */
package com.gs.sdk.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gs.sdk.util.ProjectUtils;
import com.gs.sdk.util.internal.SettingsEntry;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class DriverRootEntry {
	public static final transient String DRIVER_DEF = "gs32_driver";
	public static final transient String VAR_DRIVER = "GS32_DRIVER_LOC";
	
	/**
	 * Transient paths are skipped by Gson and stay empty after loading until init fills them.
	 */
	public transient String ConfigFullPath = "";
	public transient String DRFullPath = "";
	public transient String FW = "";
	public transient boolean isDity = false;
	/**
	 * The only field stored in driver.json; Gson builds the root with the no-arg constructor, so a
	 * file without a driver key keeps this empty list.
	 */
	public List<DriverEntry> driver = new ArrayList<DriverEntry>();
	
	public DriverRootEntry() {
	}
	
	/**
	 * Must run after parsing, since Gson leaves transient fields at their defaults; it sets FW and
	 * the absolute folder and file paths that save relies on.
	 */
	private void init(String fwName) {
		File drPAth= DriverRootEntry.getDriverPath(fwName);
		File drConfig= DriverRootEntry.getDriverConfigPath(fwName);
		FW = fwName;
		ConfigFullPath = drConfig.getAbsolutePath();
		DRFullPath = drPAth.getAbsolutePath();
	}	
	
	/**
	 * Expands the driver folder macro against the project's active configuration and parses
	 * driver.json there. Returns null when the project has no CDT description or the macro can't
	 * be resolved; the result's transient paths are left empty.
	 */
	public static DriverRootEntry getRoot(IProject projectHandler) {
	    ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(projectHandler, false);
	    if (projDesc == null)
			return null;
	    
		ICConfigurationDescription cfgd = projDesc.getActiveConfiguration();
		
		String value = "${ProjDirPath}/gs32_driver";
		
		// Lightweight projects take their drivers from the firmware folder instead of the project
		// directory.
		if (ProjectUtils.checkIsProjectLightWeigh(projectHandler)) {
			value = "${GS32_FW_PATH}/gs32_driver";
		}		
		
		try {
			String pathStr = CCorePlugin.getDefault().getCdtVariableManager().resolveValue(value,"", null, cfgd);
			
			File drConfig= new File(pathStr,"driver.json");
			DriverRootEntry data = new DriverRootEntry();
			
			try {
			    FileReader in = new FileReader(drConfig);
			    Gson gson = new Gson();
			    data= gson.fromJson(in, DriverRootEntry.class);
			    
			} catch (FileNotFoundException e) {
				data = new DriverRootEntry();
			} 
			
			return data;
			
		} catch (CdtVariableException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Unlike the project overload, this one runs init on the parsed root, so the returned root
	 * knows where to save.
	 */
	public static DriverRootEntry getRoot(String fwName) {
		File drConfig= DriverRootEntry.getDriverConfigPath(fwName);
		DriverRootEntry data = new DriverRootEntry();
		
		try {
		    FileReader in = new FileReader(drConfig);
		    Gson gson = new Gson();
		    data= gson.fromJson(in, DriverRootEntry.class);
		    
		} catch (FileNotFoundException e) {
			data = new DriverRootEntry();
		} 	
		
		data.init(fwName);
		
		return data;
	}	
	
	/**
	 * Returns the first driver whose name equals drName, so with duplicate names the earlier one
	 * wins; null when the project root or the name is not found.
	 */
	public static DriverEntry getDriverEntryWithProject(IProject projectHandler,String drName) {
		DriverRootEntry data = DriverRootEntry.getRoot(projectHandler);
		if (data == null)
			return null;
		
		for(DriverEntry drEntry : data.driver) {
			if(drEntry.name.equals(drName))
				return drEntry;
		}		
		return null;	
	}
	
	public static DriverEntry getDriverEntryWithName(String fwName,String drName) {
		DriverRootEntry data = DriverRootEntry.getRoot(fwName);
		
		for(DriverEntry drEntry : data.driver) {
			if(drEntry.name.equals(drName))
				return drEntry;
		}		
		return null;	
	}	
	
	/**
	 * Reads driver.json straight from the given folder, with no firmware lookup and no init.
	 */
	public static DriverEntry getDriverEntryWithPath(String drPath,String drName) {
		File drConfig= new File(drPath,"driver.json");
		DriverRootEntry data = new DriverRootEntry();
		
		try {
		    FileReader in = new FileReader(drConfig);
		    Gson gson = new Gson();
		    data= gson.fromJson(in, DriverRootEntry.class);
		    
		} catch (FileNotFoundException e) {
			data = new DriverRootEntry();
		} 	
		
		for(DriverEntry drEntry : data.driver) {
			if(drEntry.name.equals(drName))
				return drEntry;
		}		
		return null;	
	}
	
	/**
	 * Returns the project's Driver setting; an empty value is replaced by Default and written back
	 * to the settings before returning. On an I/O or core error the exception is printed and an
	 * empty string is returned.
	 */
	public static String getDRFlag(IProject projectHandler) {
		String name="";
		try {
			SettingsEntry data = ProjectUtils.getHPECSettingsEntry(projectHandler);
			String dr = ProjectUtils.getHPECSettingsEntry(projectHandler).Driver;
			if(dr.isEmpty()) {
				data.Driver = "Default";
				dr = "Default";		    	
		    	ProjectUtils.setHPECSettings(projectHandler,data);
			}
			
			return dr;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}		
		
		
		return name;	
	}	
	
	/**
	 * For example fw Default maps to packages/<sdk>/gs32_driver and fw A to
	 * packages/<sdk>_A/gs32_driver, where <sdk> is the preferred SDK name; the folder need not
	 * exist.
	 */
	public static File getDriverPath(String fw) {		
		File driver =new File(FWRootEntry.getFWPath(fw),DRIVER_DEF);		
		return driver;
	}
	
	public static File getDriverConfigPath(String fw) {		
		File driver =DriverRootEntry.getDriverPath(fw);
		File driverConfig = new File(driver,"driver.json");
		return driverConfig;
	}
	
	/**
	 * Builds one entry per firmware folder in the form name:driver,driver, with entries joined by
	 * semicolons. For folders <sdk> with drivers d1 and d2 and <sdk>_A with none, the result is
	 * Default:d1,d2;A: or the reverse order, since listFiles guarantees no order.
	 */
	public static String findDriverList() {
			IPath installPath = new Path(Platform.getInstallLocation().getURL().getFile());
			IPath fwRootDir = installPath.append("packages");
			File[] kids = fwRootDir.toFile().listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.isFile()) {                 
						return false;             
					}
					if (pathname.getName().startsWith(DefaultPreferences.getInstance().getPreferenceSDKName())) { 
						return true; 
					}
					return false;
				}
			}); 
			
			// listFiles returns null when packages is missing or unreadable; both that and no
			// matching folder give an empty string.
			if (kids == null || kids.length == 0)
				return "";
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < kids.length; i++) {
				File kidFile = kids[i];
				String fwName = FWRootEntry.getFWFlag(kidFile.getName());
		        sb.append(fwName).append(":");
		        
			    DriverRootEntry data = DriverRootEntry.getRoot(fwName);	        
		        for(int j=0;j<data.driver.size();j++) {
		        	sb.append(data.driver.get(j).name);
		        	if(j < (data.driver.size() -1))
		        		sb.append(",");
		        }
		        
				if (i < (kids.length - 1))
					sb.append(";");
			}
			
			return sb.toString();
	}
	
	/**
	 * Returns the project's driver names joined by commas, or an empty string when getRoot gives
	 * null.
	 */
	public static String findDriverList(IProject projectHandler) {
			StringBuilder sb = new StringBuilder();
			DriverRootEntry data = DriverRootEntry.getRoot(projectHandler);
			if (data == null)
				return sb.toString();
			        
	        for(int j=0;j<data.driver.size();j++) {
	        	sb.append(data.driver.get(j).name);
	        	if(j < (data.driver.size() -1))
	        		sb.append(",");
	        }
			
			return sb.toString();
	}
	
	public static URI getVAR_DRIVER() {
		IPath destination = new Path("${GS32_FW_LOC}/gs32_driver");
		URI uri = URIUtil.toURI(destination);
		
		return uri;
	}	
	
	/**
	 * Pretty-prints only the driver list to ConfigFullPath. PrintWriter hides write errors, and an
	 * open failure, such as the empty path of a root loaded from a project, is only printed.
	 */
	public void save() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String str =  gson.toJson(this);
		
		PrintWriter pw;
		try {
			pw = new PrintWriter(ConfigFullPath);
			pw.write(str);
			pw.flush();
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void addDriverChild(DriverEntry child) {
		driver.add(child);
	}	
		
	public void upChild(Object child) {
		List _children = new ArrayList();
		_children.add(child);
		upChildren(_children);
	}
	
	/**
	 * Acts only when the child is a DriverEntry held in driver, matched by identity since
	 * DriverEntry does not override equals. Scanning forward, each selected item not at index 0
	 * whose predecessor is not selected swaps one step back; the swapped item lands behind the
	 * cursor and is not moved again. For [a,b,c] and c, i=2 swaps to [a,c,b].
	 */
	private void upChildren(List _children) {
		List _parentList = null;
		
		if(_children.get(0) instanceof DriverEntry && driver.contains(_children.get(0)))
			_parentList = driver;
		
		if (_parentList == null)
			return;
		
		for (int i = 0; i < _parentList.size(); i++) {
			Object item = _parentList.get(i);
			
			// Skipping selected items that are already 1st
			if (_children.contains(item) && i > 0) {
				// If previous item is not selected, swapping with previous
				if (!_children.contains(_parentList.get(i - 1))) {
					Collections.swap(_parentList, i, i - 1);
				}
			}

		}
	}
	
	public void downChild(Object child) {
		List _children = new ArrayList();
		_children.add(child);
		downChildren(_children);
	}
	
	/**
	 * Mirror of upChildren scanning from the end, so an item swapped to i+1 is not revisited and
	 * the last item stays put. For [a,b,c] and a, i=0 swaps to [b,a,c].
	 */
	private void downChildren(List _children) {
		List _parentList = null;
		
		if(_children.get(0) instanceof DriverEntry && driver.contains(_children.get(0)))
			_parentList = driver;
		
		if (_parentList == null)
			return;

		for (int i = _parentList.size() - 1; i >= 0; i--) {
			Object item = _parentList.get(i);

			// Skipping selected items that are already last
			if (_children.contains(item) && i < (_parentList.size() - 1)) {
				// If next item is not selected, swapping with next
				if (!_children.contains(_parentList.get(i + 1))) {
					Collections.swap(_parentList, i, i + 1);
				}
			}
		}
	}	
}
