// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;

public class BuildMacroException extends CdtVariableException {
	private static final long serialVersionUID = 1L;

	public BuildMacroException(String message) {
		super(message);
	}
}
