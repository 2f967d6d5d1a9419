package com.gs.sdk.projectcheck;

import com.gs.sdk.projectcheck.model.CheckProjectEntry;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class CheckAllProject {
	/**
	 * Searches every subfolder of the SDK's example tree for .cproject files and runs the check on
	 * each project found, one after another.
	 */
	public void run() {
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		String baseDir = "D:\\HPEC_Studio_202306_v20240807\\packages\\"+sdk_name+"\\gs32_examples\\gs32f3xx\\crc";
		File baseFile = new File(baseDir);		
		@SuppressWarnings("unchecked")
		Collection<File> projFiles = FileUtils.listFiles(baseFile, new SuffixFileFilter(".cproject"), TrueFileFilter.INSTANCE);
		// Each .cproject file marks one project, and the entry is built from the folder that holds
		// it rather than from the file itself.
		for(File file : projFiles) {
			String projPath = file.getParent();
			CheckProjectEntry entry = new CheckProjectEntry(projPath,null);
			entry.setCfgEditable(false);
			entry.check(null);
			entry.removeProject(null);
		}
	}
		
	public static void main(String[] args){
		CheckAllProject aa =new CheckAllProject();
		aa.run();
	}
	
}
