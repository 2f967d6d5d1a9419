package com.gs.sdk.projectcheck;

import com.gs.sdk.projectcheck.model.CheckProjectEntry;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;

public class CheckAllProject {
	/**
	 * Searches every subfolder of the folder named by the system property gs.checkall.dir (default:
	 * one RISC-V family folder of the installation's SDK examples, gs32f0025_dsp) for .cproject files
	 * and runs the check on each project found, one after another.
	 */
	public void run() {
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		String baseDir = System.getProperty("gs.checkall.dir", Platform.getInstallLocation().getURL().getFile()+"packages/"+sdk_name+"/gs32_examples/gs32f0025_dsp");
		File baseFile = new File(baseDir);		
		@SuppressWarnings("unchecked")
		Collection<File> projFiles = FileUtils.listFiles(baseFile, new SuffixFileFilter(".cproject"), TrueFileFilter.INSTANCE);
		// Each .cproject file marks one project, and the entry is built from the folder that holds
		// it rather than from the file itself.
		for(File file : projFiles) {
			String projPath = file.getParent();
			CheckProjectEntry entry = new CheckProjectEntry(projPath,null);
			if(entry.cproject == null)
				continue;
			entry.setCfgEditable(false);
			entry.check(new NullProgressMonitor());
			entry.removeProject(null);
		}
	}
		
	public static void main(String[] args){
		CheckAllProject aa =new CheckAllProject();
		aa.run();
	}
	
}
