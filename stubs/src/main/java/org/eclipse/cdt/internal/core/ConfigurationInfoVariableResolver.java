// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.internal.core;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.eclipse.embedcdt.ui.EclipseUiUtils;

/** A dynamic variable of the active configuration of the project named by the argument (else the selected one). */
public abstract class ConfigurationInfoVariableResolver implements IDynamicVariableResolver {

	@Override
	public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
		IProject project = argument != null ? ResourcesPlugin.getWorkspace().getRoot().getProject(argument)
				: EclipseUiUtils.getSelectedProject();
		ICProjectDescription description = project == null ? null : CoreModel.getDefault().getProjectDescription(project, false);
		return description == null ? null : fetchConfigurationInfo(description.getActiveConfiguration());
	}

	protected abstract String fetchConfigurationInfo(ICConfigurationDescription configuration);
}
