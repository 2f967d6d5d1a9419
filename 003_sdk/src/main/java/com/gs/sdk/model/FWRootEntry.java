/*
 * Describes one firmware package: FW.json in its folder stores a description and the Template and
 * Example project trees, and the static helpers map firmware names to folders under the install's
 * packages directory and back. A name of Default stands for the folder named after the preferred
 * SDK, and any other name X for <sdk>_X. getRootWithPath parses FW.json, records its paths and
 * builds Root, whose two nodes share the Template and Example lists, so edits through the tree
 * change exactly what save writes.
 */
package com.gs.sdk.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gs.sdk.util.ProjectUtils;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class FWRootEntry {
			
	public static final transient String VAR_FW = "GS32_FW_LOC";
	public static final transient String VAR_SDK = "GS32_SDK_LOC";
	public static final transient String SDK_DEF = "gs32_sdk";
	
	public transient String ConfigFullPath = "";
	public transient String FW = "";
	public transient String FWFullPath = "";
	/**
	 * Transient and rebuilt by initRoot on every load, so the synthetic tree never goes into
	 * FW.json.
	 */
	public transient ProjEntry Root;
	public transient boolean isDity = false;
	
	public String description = "";
	/**
	 * Gson uses the no-arg constructor, so a file lacking these keys keeps the empty lists.
	 */
	public List<ProjEntry> Template = new ArrayList<ProjEntry>();
	public List<ProjEntry> Example = new ArrayList<ProjEntry>();
	
	public FWRootEntry() {
	}
	
	/**
	 * setChildren stores the Template and Example lists themselves, not copies. The recursive pass
	 * then sets parent on every node, because ProjEntry.parent is transient and is null on each
	 * loaded node.
	 */
	private void initRoot() {
		Root = new ProjEntry();
		ProjEntry templateEntry = new ProjEntry();
		ProjEntry exampEntry = new ProjEntry();
		templateEntry.name = ProjEntry.TNAME;
		templateEntry.description = "Template Root";
		exampEntry.name = ProjEntry.ENAME;
		exampEntry.description = "Example Root";
		
		templateEntry.setChildren(Template);
		exampEntry.setChildren(Example);
		
		Root.addChild(templateEntry);
		Root.addChild(exampEntry);
		initChildren(Root, Root.children);
	}
	
	private void initChildren(ProjEntry tmpParent,List<ProjEntry> tmpChildren) {
		for(ProjEntry projEntry : tmpChildren) {
			projEntry.parent = tmpParent;
			initChildren(projEntry, projEntry.children);
		}
	}
	
	/**
	 * A missing file or a null parse result both give an empty entry, and the paths are set either
	 * way, so save still has a target file.
	 */
	public static FWRootEntry getRootWithPath(File fwFolder) {		
		File fwconfig= new File(fwFolder,"FW.json");
		FWRootEntry data = null;
		
		try {
		    FileReader in = new FileReader(fwconfig);
		    Gson gson = new Gson();
		    data= gson.fromJson(in, FWRootEntry.class);
		} catch (FileNotFoundException e) {
			data = new FWRootEntry();
		} 	
		
		if(data == null)
			data = new FWRootEntry();
		
		data.ConfigFullPath = fwconfig.getAbsolutePath();
		data.FWFullPath = fwFolder.getAbsolutePath();
		data.initRoot();
		
		return data;
	}
			
	/**
	 * Returns null, not an empty array, when packages is missing or holds no folder starting with
	 * the SDK name; callers test for null.
	 */
	public static File[]  getRootFiles() {	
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
		
		if (kids == null || kids.length == 0)
			return null;
		
		return kids;
	}
	
	/**
	 * Only builds the path; the folder is not checked to exist.
	 */
	public static File getFWPath(String fw) {
		IPath installPath = new Path(Platform.getInstallLocation().getURL().getFile());
		IPath fwRootDir = installPath.append("packages");
		
		File fwFile = null;
		
		if(fw.equals("Default"))
			fwFile = new File(fwRootDir.toFile(),DefaultPreferences.getInstance().getPreferenceSDKName());
		else
			fwFile = new File(fwRootDir.toFile(),DefaultPreferences.getInstance().getPreferenceSDKName()+"_"+ fw);
		
		return fwFile;
	}
	
	public static String findFWList() {
		List<String> fwList = FWRootEntry.findFWFlagList();
		StringBuilder sb = new StringBuilder();
		
		 for(int i=0;i<fwList.size();i++) {
			String name = fwList.get(i);
			sb.append(name);
	        if(i < (fwList.size() - 1))
	        	sb.append(",");		        
		 }
		 
		 return sb.toString();
	}
	
	/**
	 * Folders that start with the SDK name but are neither that name nor followed by an underscore
	 * map to an empty flag and are left out.
	 */
	public static List<String> findFWFlagList() {
		List<String> fwList = new ArrayList<String>();
		File[] kids = FWRootEntry.getRootFiles();
		
		if (kids == null || kids.length == 0)
			return fwList;
		
		for (File file : kids) {
			String name = FWRootEntry.getFWFlag(file);
			if(!name.isEmpty())
				fwList.add(name);
		}
		return fwList;
	}
	
	/**
	 * Reads the folder name at the end of the project's GS32_FW_LOC variable and maps it as the
	 * String overload does. Returns an empty string when the variable is absent or the name
	 * matches neither form.
	 */
	public static String getFWFlag(IProject projectHandler) {
		String lastName="";	
		
		Map<String,String> vars = ProjectUtils.getPathVarStr(projectHandler);
		for (String varname : vars.keySet()) {
			if(varname.equals(FWRootEntry.VAR_FW)) {
				String realPath = vars.get(varname);
				File tmpFile = new File(realPath);
				if (tmpFile.getName().equals(DefaultPreferences.getInstance().getPreferenceSDKName())) {
					lastName = "Default";
				} else if (tmpFile.getName().startsWith(DefaultPreferences.getInstance().getPreferenceSDKName()+"_")) {
					lastName = tmpFile.getName().replace(DefaultPreferences.getInstance().getPreferenceSDKName()+"_", "");
				} 
				break;
			}				
		}
		
		return lastName;
	}
	
	public static String getFWFlag(File fwFile) {
		return getFWFlag(fwFile.getName());
	}
	
	/**
	 * With SDK name <sdk>: <sdk> gives Default, <sdk>_A gives A, and any other name gives an empty
	 * string.
	 */
	public static String getFWFlag(String fwname) {
		String name = fwname;
		if (name.equals(DefaultPreferences.getInstance().getPreferenceSDKName())) {
			name = "Default";
		} else if (name.startsWith(DefaultPreferences.getInstance().getPreferenceSDKName()+"_")) {
			name = name.replace(DefaultPreferences.getInstance().getPreferenceSDKName()+"_", "");
		} else {
			name = "";	
		}
		return name;
	}
	
	/**
	 * Rewrites the firmware folder relative to the install location, e.g.
	 * <install>/packages/<sdk>_A becomes ${ECLIPSE_HOME}/packages/<sdk>_A.
	 */
	public static URI getVAR_FW(String fw) {
		File fwFile = FWRootEntry.getFWPath(fw);
		
		IPath destination = replacePath(fwFile.getPath(),new Path(Platform.getInstallLocation().getURL().getFile()).toFile().getAbsolutePath(),"${ECLIPSE_HOME}");		 
		URI uri = URIUtil.toURI(destination);
		
		return uri;
	}	
	
	public static URI getVAR_SDK() {
		IPath destination = new Path("${ECLIPSE_HOME}/packages/" + DefaultPreferences.getInstance().getPreferenceSDKName());
		URI uri = URIUtil.toURI(destination);

		return uri;
	}	
	
	/**
	 * Paths.relativize needs both paths absolute or both relative and throws
	 * IllegalArgumentException otherwise.
	 */
	private static IPath replacePath(String sourcePath,String rootPath,String replaceStr) {
		java.nio.file.Path relativePath = Paths.get(rootPath).relativize(Paths.get(sourcePath));
		IPath destination = new Path(replaceStr).append(relativePath.toString());
		return destination;
	}
	
	/**
	 * Overwrites ConfigFullPath with pretty-printed JSON of the description and the Template and
	 * Example lists; the transient fields are not written. A failure to open the file is only printed.
	 */
	public void save() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try (PrintWriter pw = new PrintWriter(ConfigFullPath)) {
			pw.write(gson.toJson(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
