/*
 * Describes one example project folder: its name read from the folder's .project, its location,
 * its copy options and LD folder, and the SWT widgets that edit those values. create leaves the
 * name empty when .project cannot be read.
 */
package com.gs.sdk.wizards.createproject;

import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

public class GSModelEntry {
	public String name = "";
	public File path  = null;
	public String description = "";
	public boolean doCopyDriver=false;
	public boolean doCopySRCLinker=true;
	public boolean doCopyLDFiles=true;
	public String ldFolder="";
	
	public Text text = null;
	public Button btnIsSingle	= null;
	public Button btnIsSRCLinker	= null;
	public Button btnIsLDSingle	= null;
	public Text ldtext = null;
	
	public static GSModelEntry create(File file){
		GSModelEntry entry = new GSModelEntry();
		entry.name=GSModelUtil.getCProjName(file);
		entry.path= file;
		return entry;
	}
}
