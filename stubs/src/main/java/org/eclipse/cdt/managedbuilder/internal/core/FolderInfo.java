// Stand-in for CDT managed build (not served here): the root folder of a configuration.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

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

	public ITool[] getTools() {
		return toolChain.getTools();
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
