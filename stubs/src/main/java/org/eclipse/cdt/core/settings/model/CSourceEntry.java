// Stand-in for the CDT project model (not served here): a source folder with its exclusions.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CSourceEntry extends ACSettingEntry implements ICSourceEntry {
	private final IPath[] exclusions;

	public CSourceEntry(String name, IPath[] exclusions, int flags) {
		super(SOURCE_PATH, name, null, flags);
		this.exclusions = exclusions == null ? new IPath[0] : exclusions;
	}

	public CSourceEntry(IPath path, IPath[] exclusions, int flags) {
		this(path.toString(), exclusions, flags);
	}

	@Override
	public IPath getFullPath() {
		return new Path(getName());
	}

	@Override
	public IPath[] getExclusionPatterns() {
		return exclusions;
	}
}
