// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

public class DebugBaseType extends DebugType {
	private final String typeName;
	private final int size;
	private final boolean unsigned;
	private int encoding;

	public DebugBaseType(String typeName, int size, boolean unsigned) {
		this.typeName = typeName;
		this.size = size;
		this.unsigned = unsigned;
	}

	public String getTypeName() {
		return typeName;
	}

	public int sizeof() {
		return size;
	}

	public boolean isUnSigned() {
		return unsigned;
	}

	public int getEncoding() {
		return encoding;
	}

	public void setEncoding(int encoding) {
		this.encoding = encoding;
	}

	public void setDisplayName(String displayName) {
		// nothing here reads it back
	}

	@Override
	public String toString() {
		return typeName;
	}
}
