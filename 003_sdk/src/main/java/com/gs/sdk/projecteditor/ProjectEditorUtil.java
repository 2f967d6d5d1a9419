/*
 * Holds one project handle, given at construction and kept in a private field.
 */
package com.gs.sdk.projecteditor;

import org.eclipse.core.resources.IProject;

public class ProjectEditorUtil {

	private IProject projectHandler = null;
	
	public ProjectEditorUtil(IProject projectHandler) {
		super();
		this.projectHandler = projectHandler;
	}

}
