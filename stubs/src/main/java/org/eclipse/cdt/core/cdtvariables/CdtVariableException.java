// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class CdtVariableException extends CoreException {
	private static final long serialVersionUID = 1L;

	public CdtVariableException(String message) {
		super(Status.error(message));
	}
}
