/*
 * Builds every path from the install location, then packages, then the SDK name, anew on each call
 * with nothing cached. Both resolvers ask DefaultPreferences for the preferred SDK at each
 * resolution and pass it to the getters here.
 */
package com.gs.ui.preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.variableresolvers.PathVariableResolver;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

/**
 * The SDKs of the installation: the folders under <install>/packages, and the paths of an SDK's
 * parts. The preferred SDK's location is the path variable GS32_SDK_LOC_DEF and its parts the
 * build variables GS32_DRIVER_PATH_DEF, GS32_FLM_PATH_DEF, GS32_FW_PATH_DEF, GS32_SCR_PATH_DEF
 * (plugin.xml).
 */
public class DefaultSDK {

	public static IPath getPackagesPath() {
		return new Path(Platform.getInstallLocation().getURL().getFile()).append("packages");
	}

	/** The SDK folder names under <install>/packages, sorted. */
	public static List<String> getListSDK() {
		List<String> list = new ArrayList<String>();
		// listFiles gives null when packages is missing or unreadable, and that yields an empty
		// list; the filter leaves out plain files.
		File[] kids = getPackagesPath().toFile().listFiles(File::isDirectory);
		if (kids != null) {
			for (File kid : kids) {
				list.add(kid.getName());
			}
		}
		// Natural String order is case-sensitive, so [alpha, Zeta] sorts as [Zeta, alpha].
		list.sort(null);
		return list;
	}

	/** The SDK folder, ending with a separator. */
	public static String getGS32_SDK_LOC(String sdk) {
		return getPackagesPath().append(sdk).addTrailingSeparator().toOSString();
	}

	/**
	 * Unlike getGS32_SDK_LOC, this returns the SDK folder without a trailing separator.
	 */
	public static String getGS32_FW_PATH(String sdk) {
		return getPackagesPath().append(sdk).toOSString();
	}

	public static String getGS32_DRIVER_PATH(String sdk) {
		return getPackagesPath().append(sdk).append("gs32_driver").toOSString();
	}

	public static String getGS32_FLM_PATH(String sdk) {
		return getPackagesPath().append(sdk).append("utilities/flashloader").toOSString();
	}

	public static String getGS32_SCR_PATH(String sdk) {
		return getPackagesPath().append(sdk).append("utilities/scripts").toOSString();
	}

	/** GS32_SDK_LOC_DEF: the preferred SDK's folder, for every project. */
	public static class SDKLocResolver extends PathVariableResolver {
		@Override
		public String[] getVariableNames(String variable, IResource resource) {
			return new String[] { "GS32_SDK_LOC_DEF" };
		}

		@Override
		public String getValue(String variable, IResource resource) {
			// The variable and resource arguments are ignored, so every project gets the same
			// value, and that value is a file URI rather than an OS path.
			return new File(getGS32_SDK_LOC(DefaultPreferences.getInstance().getPreferenceSDKName())).toURI().toString();
		}
	}

	/** GS32_*_PATH_DEF: the parts of the preferred SDK. */
	public static class SDKPathResolver implements IDynamicVariableResolver {
		@Override
		public String resolveValue(IDynamicVariable variable, String argument) {
			// The preference is read at each resolution, so choosing another SDK redirects these
			// variables the next time they are resolved.
			String sdk = DefaultPreferences.getInstance().getPreferenceSDKName();
			switch (variable.getName()) {
			case "GS32_DRIVER_PATH_DEF":
				return getGS32_DRIVER_PATH(sdk);
			case "GS32_FLM_PATH_DEF":
				return getGS32_FLM_PATH(sdk);
			case "GS32_SCR_PATH_DEF":
				return getGS32_SCR_PATH(sdk);
			// Any other name, GS32_FW_PATH_DEF included, gets the SDK folder itself; the argument
			// is ignored.
			default:
				return getGS32_FW_PATH(sdk);
			}
		}
	}
}
