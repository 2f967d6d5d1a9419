// Stand-in for CDT managed build (not served here): the managed build side of a project.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IProject;

public class ManagedProject implements IManagedProject {
	private final IProject owner;
	private final String id;
	final List<Configuration> configurations = new ArrayList<>();

	public ManagedProject(IProject owner, String id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return owner.getName();
	}

	@Override
	public String getBaseId() {
		return id;
	}

	public IProject getOwner() {
		return owner;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	public String getDefaultArtifactName() {
		return "${ProjName}";
	}
}
