// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public interface IConfiguration extends IBuildObject {
	IManagedProject getManagedProject();

	IResource getOwner();

	void setName(String name);

	void setDescription(String description);

	IToolChain getToolChain();

	ITool[] getTools();

	ITool[] getFilteredTools();

	ITool[] getToolsBySuperClassId(String id);

	IFolderInfo getRootFolderInfo();

	IResourceInfo getResourceInfo(IPath path, boolean exactPath);

	IBuilder getBuilder();

	String getArtifactName();

	String getArtifactExtension();

	String getOutputPrefix(String outputExtension);

	String getPrebuildStep();

	String getPreannouncebuildStep();

	String getPostbuildStep();

	String getPostannouncebuildStep();

	void setPrebuildStep(String step);

	void setPreannouncebuildStep(String announce);

	void setPostbuildStep(String step);

	void setPostannouncebuildStep(String announce);

	ICSourceEntry[] getSourceEntries();

	IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException;

	boolean isDirty();

	void setDirty(boolean dirty);
}
