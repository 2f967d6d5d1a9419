// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacroProvider {
	int CONTEXT_CONFIGURATION = 3;

	/** Resolves the macros of value in the context (a configuration for CONTEXT_CONFIGURATION). */
	String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter, int contextType,
			Object contextData) throws BuildMacroException;

	String resolveValueToMakefileFormat(String value, String nonexistentMacrosValue, String listDelimiter,
			int contextType, Object contextData) throws BuildMacroException;
}
