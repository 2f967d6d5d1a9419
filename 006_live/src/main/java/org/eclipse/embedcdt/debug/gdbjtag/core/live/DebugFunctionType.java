/*
 * Keeps a subroutine's return type and parameter types and prints them C-style. Example: a null
 * return and two parameters printing as char and long give "void (char, long)"; no parameters give
 * "void ()".
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.util.List;

import org.eclipse.cdt.utils.debug.DebugType;

/**
 * A DWARF subroutine type (the target of a function pointer): return type, null for void, and
 * parameter types.
 */
public class DebugFunctionType extends DebugType {

	private final DebugType returnType;
	private final List<DebugType> paramTypes;

	public DebugFunctionType(DebugType returnType, List<DebugType> paramTypes) {
		this.returnType = returnType;
		this.paramTypes = paramTypes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(returnType != null ? returnType.toString() : "void").append(" (");
		for (int i = 0; i < paramTypes.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(paramTypes.get(i));
		}
		return sb.append(')').toString();
	}
}
