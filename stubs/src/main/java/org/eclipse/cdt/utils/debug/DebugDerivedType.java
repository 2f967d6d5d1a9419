// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public abstract class DebugDerivedType extends DebugType {
	private final DebugType component;

	public DebugDerivedType(DebugType component) {
		this.component = component;
	}

	public DebugType getComponentType() {
		return component;
	}
}
