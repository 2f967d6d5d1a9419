// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public class DebugUnknownType extends DebugType {
	private final String name;

	public DebugUnknownType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
