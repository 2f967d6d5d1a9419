// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.internal.macros;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;

public class BuildMacro implements ICdtVariable {
	private final String name;
	private final String value;

	/**
	 * The type argument is dropped here, while CDT's BuildMacro keeps it as the value type.
	 */
	public BuildMacro(String name, int type, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getStringValue() {
		return value;
	}
}
