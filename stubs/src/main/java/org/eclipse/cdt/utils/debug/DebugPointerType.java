// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public class DebugPointerType extends DebugDerivedType {

	public DebugPointerType(DebugType component) {
		super(component);
	}

	@Override
	public String toString() {
		return getComponentType() + " *";
	}
}
