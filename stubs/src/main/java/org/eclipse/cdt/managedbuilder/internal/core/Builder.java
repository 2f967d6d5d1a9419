// Stand-in for CDT managed build (not served here): a configuration's builder.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuilder;

public class Builder implements IBuilder {
	final String id;
	boolean parallelBuildOn;

	Builder(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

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

	@Override
	public int getParallelizationNum() {
		return parallelBuildOn ? Runtime.getRuntime().availableProcessors() : 1;
	}
}
