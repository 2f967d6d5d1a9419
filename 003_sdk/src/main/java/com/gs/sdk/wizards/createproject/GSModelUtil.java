/*
 * Finds example projects under <install>/packages/<SDK name>/gs32_examples and builds their
 * descriptive text. getModelsRoot lists the top-level example folders. getModelChildrenRoot
 * descends one level until isCProject marks a folder that holds both .project and .cproject.
 * getAllInfo then combines the location and configurations from .cproject with readme.txt for a
 * project, or the readme and subfolder names for a plain folder.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;
import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

public class GSModelUtil {

		public final static transient String EX_DEF="gs32_examples";
		public final static transient String PREX="gs32f";
		public final static transient String TempFile="template";
		public final static transient String INFO_MASK="readme.txt";
		
		public static List<File> getModelsRoot(){
			// Uses the file part of the installation URL as the Eclipse root.
			IPath installPath = new Path(Platform.getInstallLocation().getURL().getFile());
			return getModelsRoot(installPath.toOSString());
		}
		
		/**
		 * Returns the sorted subfolders of the examples root whose names start with PREX. If the
		 * root is missing, it shows an error dialog and returns an empty list; it also returns an
		 * empty list when no folder matches.
		 */
		public static List<File> getModelsRoot(String eclipsePath){
			final String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
			 
			IPath installPath = new Path(eclipsePath);
			IPath exRootDir =installPath.append("packages")
					.append(sdk_name).append(EX_DEF);
			
			List<File> kidList=new ArrayList<File>(); 
			
			if(exRootDir.toFile().exists()) {
				   File[] kids = exRootDir.toFile().listFiles(new FileFilter() { 
					    @Override
					    public boolean accept(File pathname) {
					    	if(pathname.isFile()){
					    		return false;
					    	}
					    	// The prefix test is case-sensitive: "gs32f0025_dsp" passes and
					    	// "GS32F0025" does not.
					    	if(pathname.getName().startsWith(PREX)) {
					    		return true;
					    	}
						    return false;
					    }});
				   
					if (kids != null&& kids.length>0) { 
						// By name, as Windows lists a folder; elsewhere listFiles has no order.
						Arrays.sort(kids);
						for (File file : kids) { 
							kidList.add(file);
						}
						return kidList;
					}     
			 }else{
				 MessageDialog dialog = new MessageDialog(CUIPlugin.getActiveWorkbenchShell(), 
						 "FW examples path error", null,
							"Unable to find current path:\n"+exRootDir.toOSString(), MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 0);
					dialog.open();
			 }
			
			return kidList;
		} 
		
		/**
		 * Returns an empty list for a C project, which has no deeper models. Otherwise it returns
		 * every subdirectory, with any folder named "template" in any letter case put first; if
		 * several match, the last one listed ends up first.
		 */
		public static List<File> getModelChildrenRoot(File parentFile){
			List<File> kidList=new ArrayList<File>(); 
			if(isCProject(parentFile)) {
				return kidList;
			}
			
			  File[] kids = parentFile.listFiles(new FileFilter() { 
				    @Override
				    public boolean accept(File pathname) {
				    	if(pathname.isFile()){
				    		return false;
				    	}
					    return true;
				    }});
			  
			  for (File file : kids) {
				  if(file.getName().equalsIgnoreCase(TempFile)) {
					  kidList.add(0,file);
				  }else {
					  kidList.add(file);
				  }
			  }

			return kidList;
		}
	  
	  
	 /**
	  * Both .project and .cproject must exist in the folder, and a null file gives false.
	  */
	 public static boolean isCProject(File file) {
		 if(file==null) {
			 return false;
		 } 
		 
		 IPath path = new Path(file.getAbsolutePath());
		 boolean ifail=false;
		 if(path.append(".project").toFile().exists()) {
			 if(path.append(".cproject").toFile().exists()) {
				 ifail=true;
			 }
		 }
		 return ifail; 
	 }
	  
	  
	 /**
	  * For a project, the output is the Location and Config block, a dashed line, then the readme.
	  * If .cproject fails to parse, the block is skipped but the dashed line is still written. For
	  * a folder, the output is the readme, a line of equals signs, then one subfolder name per
	  * line.
	  */
	 public  static String getAllInfo(File file) {
		StringBuilder str=new StringBuilder(); 
		if(isCProject(file)) {
			try {
				str.append(getCProjDefInfo(file)).append("\n");
			} catch (ConfigurationException e) {
			}
			str.append("----------------").append("\n");
			str.append(getCustInfo(file));
		}else {
			str.append(getCustInfo(file)).append("\n");
			str.append("================").append("\n");
			str.append(getChildrenList(file));
		}
		return str.toString();
	 }
	 
	  public static String getRelativeLocation(File file) {
		  final String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		  // split treats the SDK name as a regular expression and keeps the text after its first
		  // match. For example, "C:\e\packages\sdkA\gs32_examples\x" with SDK name "sdkA" gives
		  // "\gs32_examples\x".
		  String location=file.getAbsolutePath().split(sdk_name)[1];
		  return location;
	  }
	  
	  private static String getChildrenList(File file) {
		    StringBuilder str=new StringBuilder(); 
		  List<File> childFiles=GSModelUtil.getModelChildrenRoot(file);
		  for(File childFile:childFiles) {
			  str.append(childFile.getName()).append("\n");
		  }
		  return str.toString();
	  }
	 
	  public static String getCProjName(File file) {
		  try {
			   //读取.project
			    IPath path=new Path(file.getAbsolutePath());
			    String projConf = path.append(".project").toOSString();
			    XMLConfiguration projConfig;
			    projConfig = new XMLConfiguration(projConf);
			    
			    // "name" is read as a key below the root element of .project, and an empty string
			    // is returned if the file cannot be loaded.
			    String projName = projConfig.getString("name");
			    return projName;
		  } catch (ConfigurationException e) { 
		  }
		  return "";
	  }
	  
	   	//获取项目的默认配置
	  private static String getCProjDefInfo(File file) throws ConfigurationException {
		    // Builds "Location:" and "Config:" lines; for example, two configurations named Debug
		    // and Release give "Config:[Debug, Release]", which is the list's toString form.
		    IPath path=new Path(file.getAbsolutePath());
		    StringBuilder str=new StringBuilder(); 
		    
		    String cprojConf= path.append(".cproject").toOSString();
		    XMLConfiguration cprojConfig = new XMLConfiguration(cprojConf);
		    // The XPath engine is needed for the slash-separated path and the @name attribute
		    // syntax in the query below.
		    cprojConfig.setExpressionEngine(new XPathExpressionEngine());
		    List<Object> cfgNames = cprojConfig.getList("storageModule/cconfiguration/storageModule/@name");

		    String location = getRelativeLocation(file);
		    String conf=cfgNames.toString();
			str.append("Location:").append(location).append("\n");
		    str.append("Config:").append(conf).append("\n");
		    return str.toString();
	  }
	   
	   
	   //获取自定义说明信息
	   private static String getCustInfo(File file){
		    // Returns the readme.txt text plus a newline, decoded as GBK, or an empty string if
		    // the file is missing or cannot be read.
		    IPath path=new Path(file.getAbsolutePath());
		    StringBuilder str=new StringBuilder(); 
		    File infoFile= path.append(INFO_MASK).toFile();
			if(infoFile.exists()) { 
			    String info;
				try {
					info = FileUtils.readFileToString(infoFile,"GBK");
					str.append(info).append("\n");
				} catch (IOException e) {
				}  
			} 	
	        return str.toString();
	    }
	   
	   /**
	    * A command-line check that prints the name and info text of each C project found directly
	    * under one examples folder.
	    */
	   public static void main(String []args){
		    // The examples folder: the first argument, else gs32f0025_dsp of the installation's SDK.
		    File f=new File(args.length>0?args[0]:new Path(Platform.getInstallLocation().getURL().getFile()).append("packages")
		    		.append(DefaultPreferences.getInstance().getPreferenceSDKName()).append(EX_DEF).append("gs32f0025_dsp").toOSString());
		    List<File> bb=GSModelUtil.getModelChildrenRoot(f);
		    for(File file:bb) {
		    	if(isCProject(file)) {
			    	System.out.println(GSModelUtil.getCProjName(file));
			    	System.out.println(GSModelUtil.getAllInfo(file));
		    	}
		    }
	   }
}
