/*
 * Both static helpers ignore their input and return null, so callers get no CProject from either.
 */
package com.gs.sdk.projectcheck;

import org.eclipse.cdt.internal.core.model.CProject;

public class ProjectCheckUtil {

	public static CProject importCProject(String path)
	{
		return null;
	} 	
	
	public static CProject getSelectedCProject() {
		return null;
	}
}
