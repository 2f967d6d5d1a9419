// Stand-in for CDT managed build (not served here): the root folder of a configuration.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class FolderInfo implements IFolderInfo {
	private final Configuration configuration;
	ToolChain toolChain;

	FolderInfo(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public String getId() {
		return configuration.getId() + ".";
	}

	@Override
	public String getName() {
		return "/";
	}

	@Override
	public String getBaseId() {
		return getId();
	}

	@Override
	public IConfiguration getParent() {
		return configuration;
	}

	@Override
	public IPath getPath() {
		return Path.ROOT;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public boolean buildsFileType(String srcExt) {
		for (ITool tool : getTools()) {
			if (((Tool) tool).buildsFileType(srcExt)) {
				return true;
			}
		}
		return false;
	}
}
