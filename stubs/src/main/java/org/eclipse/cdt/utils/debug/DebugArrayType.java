// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public class DebugArrayType extends DebugDerivedType {
	private final int size;

	public DebugArrayType(DebugType component, int size) {
		super(component);
		this.size = size;
	}

	/** The element count. */
	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		// int [2][3]: the outer count comes first.
		String inner = String.valueOf(getComponentType());
		int dims = inner.indexOf(" [");
		return dims < 0 ? inner + " [" + size + "]" : inner.substring(0, dims) + " [" + size + "]" + inner.substring(dims + 1);
	}
}
