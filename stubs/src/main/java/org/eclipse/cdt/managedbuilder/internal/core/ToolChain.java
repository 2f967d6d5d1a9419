// Stand-in for CDT managed build (not served here): a tool chain definition or its instance in a
// configuration's root folder.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class ToolChain extends HoldsOptions implements IToolChain {
	final List<Tool> tools = new ArrayList<>();
	private IFolderInfo folderInfo;

	ToolChain(String id, String name, ToolChain superClass) {
		this.id = id;
		this.name = name;
		this.superClass = superClass;
	}

	/** A copy of this definition for a configuration's folder, with its own tools and options. */
	ToolChain instantiate(IFolderInfo folder, String suffix) {
		ToolChain copy = new ToolChain(getBaseId() + suffix, null, this);
		copy.folderInfo = folder;
		copy.copyOptions(suffix);
		for (ITool tool : getTools()) {
			Tool t = new Tool(tool.getBaseId() + suffix, null, (Tool) tool, copy);
			t.copyOptions(suffix);
			copy.tools.add(t);
		}
		return copy;
	}

	IFolderInfo getParentFolderInfo() {
		return folderInfo;
	}

	@Override
	public IToolChain getSuperClass() {
		return (IToolChain) superClass;
	}

	@Override
	public ITool[] getTools() {
		if (tools.isEmpty() && superClass != null) {
			return getSuperClass().getTools();
		}
		return tools.toArray(new ITool[0]);
	}
}
