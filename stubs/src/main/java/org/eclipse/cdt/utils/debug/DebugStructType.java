// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a debug type.
package org.eclipse.cdt.utils.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a CDT struct type, this stub keeps only the name, size, union and class flags and a field
 * list, and getDebugFields returns a fresh array on every call.
 */
public class DebugStructType extends DebugType {
	private final String name;
	private final int size;
	private final boolean union;
	private boolean isClass;
	private final List<DebugField> fields = new ArrayList<>();

	public DebugStructType(String name, int size, boolean union) {
		this.name = name;
		this.size = size;
		this.union = union;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}

	public void addField(DebugField field) {
		fields.add(field);
	}

	public DebugField[] getDebugFields() {
		return fields.toArray(new DebugField[0]);
	}

	@Override
	public String toString() {
		return (union ? "union " : isClass ? "class " : "struct ") + name;
	}
}
