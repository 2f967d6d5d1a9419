/*
 * Resolves a dynamic variable to the GS32_FW_LOC path variable of the project selected in the
 * workbench, returned as an OS-specific path string. The argument is ignored. It returns null when
 * no project is selected or when either GS32_FW_LOC or GS32_DRIVER_LOC does not resolve.
 */
package com.gs.sdk.variables;

import java.net.URI;

import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.eclipse.embedcdt.ui.EclipseUiUtils;

public class HPECPathVariableResolver implements IDynamicVariableResolver {

	@Override
	public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
		final IProject project = EclipseUiUtils.getSelectedProject();
		if (project != null) {
			final IPathVariableManager pathVariableManager = project.getPathVariableManager();

			URI uri_GS32_FW_LOC = pathVariableManager.getURIValue("GS32_FW_LOC");
			uri_GS32_FW_LOC = pathVariableManager.resolveURI(uri_GS32_FW_LOC);

			URI uri_GS32_DRIVER_LOC = pathVariableManager.getURIValue("GS32_DRIVER_LOC");
			uri_GS32_DRIVER_LOC = pathVariableManager.resolveURI(uri_GS32_DRIVER_LOC);

			// GS32_DRIVER_LOC is required here even though only GS32_FW_LOC makes up the result.
			if (uri_GS32_FW_LOC == null || uri_GS32_DRIVER_LOC == null) {
				return null;
			}

			IPath path = new Path(uri_GS32_FW_LOC.getPath());
			if (path != null) {
				return path.toOSString();
			}

		}
		return null;
	}
}
