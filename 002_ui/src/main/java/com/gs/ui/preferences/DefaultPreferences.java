/*
 * Reads the preference through the platform service on every call, so a change takes effect at
 * once, and derives the scripts folder from it.
 */
package com.gs.ui.preferences;

import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * The GS preferences (instance scope of com.gs.debug.ui). The preferred SDK defaults to
 * "gs32_sdk" when the installation has it, else to its first SDK.
 */
public class DefaultPreferences {
	public static final String SDK_NAME = "sdk.name";

	private static final DefaultPreferences instance = new DefaultPreferences();

	public static DefaultPreferences getInstance() {
		return instance;
	}

	public String getPreferenceSDKName() {
		List<String> sdks = DefaultSDK.getListSDK();
		// With the SDKs [a, b] the default is a; when gs32_sdk is among them, or there are none at
		// all, the default is gs32_sdk.
		String def = sdks.contains("gs32_sdk") || sdks.isEmpty() ? "gs32_sdk" : sdks.get(0);
		return Platform.getPreferencesService().getString("com.gs.debug.ui", SDK_NAME, def, null);
	}

	/** The OpenOCD scripts folder of the preferred SDK. */
	public String getSDK_SCR_PATH() {
		return DefaultSDK.getGS32_SCR_PATH(getPreferenceSDKName());
	}
}
