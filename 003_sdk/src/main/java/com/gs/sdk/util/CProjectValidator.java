/*
 * Checks a workspace project, step by step, for what CDT needs in order to load it as a C project.
 * It must exist, be open and have the C nature, and its .cproject file must read as a description
 * whose configurations include an active one. Each failed step adds one message. A failed step
 * that later checks depend on ends the scan.
 */
package com.gs.sdk.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Tells why a project has no usable CDT project description. An empty list means none was found.
 */
public class CProjectValidator {

	private static final String C_NATURE = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$

	/**
	 * Every reason found, one message each; checking stops at the first reason that leaves nothing
	 * more to look at.
	 */
	public static List<String> validateCProjectCompletely(IProject project) {
		List<String> errors = new ArrayList<String>();
		if (project == null) {
			errors.add("No project is given.");
			return errors;
		}
		if (!project.exists()) {
			errors.add("Project " + project.getName() + " does not exist in the workspace.");
			return errors;
		}
		if (!project.isOpen()) {
			errors.add("Project " + project.getName() + " is closed.");
			return errors;
		}
		// A missing or unreadable nature is recorded, but the scan goes on because the .cproject
		// file can still be checked.
		try {
			if (!project.hasNature(C_NATURE)) {
				errors.add("The project has no C nature (" + C_NATURE + ") in its .project file.");
			}
		} catch (CoreException e) {
			errors.add("The natures of the project cannot be read: " + e.getMessage());
		}
		if (!project.getFile(".cproject").exists()) { //$NON-NLS-1$
			errors.add("The project has no .cproject file.");
			return errors;
		}
		// The false argument asks CDT for a read-only description, so checking never creates or
		// changes one.
		ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(project, false);
		if (desc == null) {
			errors.add("The .cproject file cannot be read as a CDT project description.");
			return errors;
		}
		ICConfigurationDescription[] cfgs = desc.getConfigurations();
		// Example: two configurations with none of them active give only the second message; no
		// configurations at all give only the first.
		if (cfgs == null || cfgs.length == 0) {
			errors.add("The project description has no build configuration.");
		} else if (desc.getActiveConfiguration() == null) {
			errors.add("The project description has no active build configuration.");
		}
		return errors;
	}
}
