// Stand-in for CDT (org.eclipse.cdt.utils.debug): a plain data holder of a struct member.
package org.eclipse.cdt.utils.debug;

public class DebugField {
	private final String name;
	private final DebugType type;
	private final int offset;
	private final int bits;
	private final int bitOffset;

	public DebugField(String name, DebugType type, int offset, int bits, int bitOffset) {
		this.name = name;
		this.type = type;
		this.offset = offset;
		this.bits = bits;
		this.bitOffset = bitOffset;
	}

	public String getName() {
		return name;
	}

	public DebugType getDebugType() {
		return type;
	}

	/** Byte offset in the struct. */
	public int getOffset() {
		return offset;
	}

	/** Bit-field width, 0 for a plain member. */
	public int getBits() {
		return bits;
	}

	/** Bit offset within the storage unit at getOffset(). */
	public int getBitOffset() {
		return bitOffset;
	}

	public void setTypeDisplayName(String typeDisplayName) {
		// nothing here reads it back
	}
}
