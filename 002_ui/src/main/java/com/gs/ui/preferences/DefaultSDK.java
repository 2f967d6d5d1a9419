package com.gs.ui.preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * The SDKs installed with the IDE: the folders under <install>/packages.
 */
public class DefaultSDK {

	/**
	 * SDK folder names, sorted; empty when there is no packages folder.
	 */
	public static List<String> getListSDK() {
		File[] dirs = new File(Platform.getInstallLocation().getURL().getPath(), "packages").listFiles(File::isDirectory);
		List<String> list = new ArrayList<>();
		if (dirs != null) {
			Arrays.stream(dirs).map(File::getName).sorted().forEach(list::add);
		}
		return list;
	}
}
