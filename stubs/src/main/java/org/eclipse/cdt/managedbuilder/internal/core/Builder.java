// Stand-in for CDT managed build (not served here): a configuration's builder.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class Builder implements IBuilder {
	final String id;
	private final Configuration configuration;
	boolean parallelBuildOn;
	int parallelizationNum = -1;
	/** The build folder as written, with variables; null for the default. */
	String buildPath;

	Builder(String id, Configuration configuration) {
		this.id = id;
		this.configuration = configuration;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * The name is fixed in this stub for every builder, where CDT returns the name the build
	 * definition gives.
	 */
	@Override
	public String getName() {
		return "Gnu Make Builder";
	}

	@Override
	public String getBaseId() {
		return id;
	}

	@Override
	public boolean isParallelBuildOn() {
		return parallelBuildOn;
	}

	@Override
	public void setParallelBuildOn(boolean on) {
		parallelBuildOn = on;
	}

	/** The jobs of a parallel build: the set number, else one per processor; 1 when not parallel. */
	@Override
	public int getParallelizationNum() {
		if (!parallelBuildOn) {
			return 1;
		}
		return parallelizationNum > 0 ? parallelizationNum : Runtime.getRuntime().availableProcessors();
	}

	@Override
	public void setParallelizationNum(int jobs) {
		parallelizationNum = jobs;
	}

	/** The build folder with variables: ${workspace_loc:/project}/configuration unless set. */
	public String getBuildPath() {
		if (buildPath != null) {
			return buildPath;
		}
		return "${workspace_loc:/" + configuration.getOwner().getName() + "}/" + configuration.getName();
	}

	@Override
	public IPath getBuildLocation() {
		try {
			return new Path(CCorePlugin.getDefault().getCdtVariableManager().resolveValue(getBuildPath(), "", null,
					configuration.getConfigurationDescription()));
		} catch (CdtVariableException e) {
			return null;
		}
	}
}
