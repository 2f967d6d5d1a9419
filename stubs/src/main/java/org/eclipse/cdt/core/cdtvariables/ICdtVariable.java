// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.cdtvariables;

public interface ICdtVariable {
	int VALUE_TEXT = 1;

	String getName();

	String getStringValue() throws CdtVariableException;
}
