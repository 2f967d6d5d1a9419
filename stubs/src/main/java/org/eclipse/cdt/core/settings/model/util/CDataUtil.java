// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model.util;

import org.eclipse.cdt.core.settings.model.ACSettingEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.runtime.IPath;

public class CDataUtil {
	public static CMacroEntry createCMacroEntry(String name, String value, int flags) {
		return new CMacroEntry(name, value, flags);
	}

	public static ICLanguageSettingEntry createCIncludePathEntry(String name, int flags) {
		return new ACSettingEntry(ICSettingEntry.INCLUDE_PATH, name, null, flags);
	}

	public static ICLanguageSettingEntry createCLibraryPathEntry(String name, int flags) {
		return new ACSettingEntry(ICSettingEntry.LIBRARY_PATH, name, null, flags);
	}

	public static ICLanguageSettingEntry createCLibraryFileEntry(String name, int flags) {
		return new ACSettingEntry(ICSettingEntry.LIBRARY_FILE, name, null, flags);
	}

	public static ICSettingEntry createEntry(int kind, String name, String value, IPath[] exclusionPatterns,
			int flags) {
		if (kind == ICSettingEntry.SOURCE_PATH) {
			return new CSourceEntry(name, exclusionPatterns, flags);
		}
		return kind == ICSettingEntry.MACRO ? new CMacroEntry(name, value, flags)
				: new ACSettingEntry(kind, name, value, flags);
	}

	/** Whether the project relative path lies outside every source entry or under an exclusion. */
	public static boolean isExcluded(IPath path, ICSourceEntry[] entries) {
		for (ICSourceEntry entry : entries) {
			IPath root = entry.getFullPath().makeRelative();
			IPath rel = path.makeRelative();
			if (root.isPrefixOf(rel)) {
				IPath inner = rel.removeFirstSegments(root.segmentCount());
				for (IPath exclusion : entry.getExclusionPatterns()) {
					// Exclusions match only as path prefixes here, while CDT treats them as
					// patterns with wildcards such as * and **.
					if (exclusion.isPrefixOf(inner)) {
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}
}
