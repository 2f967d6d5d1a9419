package com.gs.ui.preferences;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The SDK the IDE uses by default and the paths derived from it.
 */
public class DefaultPreferences {
	public static final String PREF_SDK_NAME = "sdkName";
	private static final String DEFAULT_SDK = "gs32_sdk";
	private static DefaultPreferences instance;

	public static synchronized DefaultPreferences getInstance() {
		if (instance == null) {
			instance = new DefaultPreferences();
		}
		return instance;
	}

	/**
	 * The preference "sdkName"; by default gs32_sdk when installed, else the first installed SDK.
	 */
	public String getPreferenceSDKName() {
		List<String> sdks = DefaultSDK.getListSDK();
		String def = sdks.contains(DEFAULT_SDK) || sdks.isEmpty() ? DEFAULT_SDK : sdks.get(0);
		return InstanceScope.INSTANCE.getNode("com.gs.debug.ui").get(PREF_SDK_NAME, def);
	}

	/**
	 * The OpenOCD scripts folder of the preferred SDK: <install>/packages/<sdk>/utilities/scripts.
	 */
	public String getSDK_SCR_PATH() {
		File packages = new File(Platform.getInstallLocation().getURL().getPath(), "packages");
		return new File(packages, getPreferenceSDKName() + "/utilities/scripts").getPath();
	}
}
