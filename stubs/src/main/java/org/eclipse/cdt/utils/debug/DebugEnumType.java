// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public class DebugEnumType extends DebugType {
	private final String name;
	private final DebugEnumField[] fields;
	private final int byteSize;

	public DebugEnumType(String name, DebugEnumField[] fields, int byteSize, int encoding) {
		this.name = name;
		this.fields = fields;
		this.byteSize = byteSize;
	}

	public DebugEnumField[] getDebugEnumFields() {
		return fields;
	}

	public int getByteSize() {
		return byteSize;
	}

	public void setScoped(boolean scoped) {
		// nothing here reads it back
	}

	@Override
	public String toString() {
		return "enum " + name;
	}
}
