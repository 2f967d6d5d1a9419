// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of an enumerator.
package org.eclipse.cdt.utils.debug;

public class DebugEnumField {
	private final String name;
	private final int value;

	public DebugEnumField(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
