// Stand-in for the CDT project model (not served here): one shared project description per
// project, read from .cproject when it is first asked for or changed on disk, handed out as is
// for reading and as a copy for writing; setProjectDescription writes a description back and
// makes it the shared one. It is forgotten when the project is closed or deleted.
package org.eclipse.cdt.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.model.CProject;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class CoreModel {
	private static CoreModel instance;
	private final Map<IProject, CProjectDescription> descriptions = new HashMap<>();

	private CoreModel() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			synchronized (this) {
				descriptions.remove(event.getResource());
			}
		}, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
	}

	public static synchronized CoreModel getDefault() {
		if (instance == null) {
			instance = new CoreModel();
		}
		return instance;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return getProjectDescription(project, true);
	}

	public synchronized ICProjectDescription getProjectDescription(IProject project, boolean write) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		CProjectDescription desc = descriptions.get(project);
		if (desc == null || desc.stamp != project.getFile(".cproject").getModificationStamp()) {
			try {
				desc = CProjectDescription.load(project);
			} catch (CoreException e) {
				desc = null;
			}
			if (desc != null) {
				descriptions.put(project, desc);
			}
		}
		if (desc != null && write) {
			try {
				return desc.copy();
			} catch (CoreException e) {
				return null;
			}
		}
		return desc;
	}

	public synchronized void setProjectDescription(IProject project, ICProjectDescription desc) throws CoreException {
		((CProjectDescription) desc).save();
		descriptions.put(project, (CProjectDescription) desc);
	}

	public boolean isNewStyleProject(IProject project) {
		return getProjectDescription(project, false) != null;
	}

	public ICProject create(IProject project) {
		return project == null ? null : new CProject(project);
	}
}
