/*
 * Builds the test ELF for DWARF 4 and 5 and checks LiveTypeIndex against it. Checked are member
 * offsets and type sizes of Regs, enum values, a typedef's display name, bit fields, array size
 * and float encoding. Variable and function addresses and sizes are compared with nm's output.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.eclipse.cdt.utils.debug.DebugBaseType;
import org.eclipse.cdt.utils.debug.DebugEnumField;
import org.eclipse.cdt.utils.debug.DebugField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** L1: the type index of an ELF gcc built from live.c, with DWARF 4 and 5. */
class LiveTypeIndexTest {

	@ParameterizedTest
	@ValueSource(ints = { 4, 5 })
	void indexMatchesTheBuiltElf(int dwarf) throws Exception {
		String elf = TestElf.build(dwarf);
		LiveTypeIndex idx = LiveTypeIndex.fromElf(elf);

		String[] names = { "ctrl", "status", "data", "gain", "mode", "grid" };
		// Expected byte offsets, paired by position with names; e.g. gain sits at 12 and grid at
		// 20.
		int[] offsets = { 0, 2, 4, 12, 16, 20 };
		for (int i = 0; i < names.length; i++) {
			assertEquals(offsets[i], idx.getMemberOffset("Regs", names[i]), names[i]);
		}
		assertEquals(44, idx.getTypeSize("Regs"));
		assertEquals(1, idx.getTypeSize("u8_t"));
		// An enum, Mode here, is sized like an int at 4 bytes.
		assertEquals(4, idx.getTypeSize("Mode"));

		DebugEnumField[] values = idx.getEnumType("Mode").getDebugEnumFields();
		// Values keep declaration order and sign, so the negative value must be read as signed.
		assertEquals("MODE_OFF=0 MODE_RUN=5 MODE_FAULT=-2", values[0].getName() + "=" + values[0].getValue() + " "
				+ values[1].getName() + "=" + values[1].getValue() + " " + values[2].getName() + "=" + values[2].getValue());

		// A variable is displayed by its typedef name, not by the underlying float type.
		assertEquals("real_t", idx.getVariableDisplayName("scale"));

		Map<String, long[]> nm = TestElf.symbols(elf);
		for (String v : new String[] { "regs", "matrix", "scale", "mode", "counter" }) {
			// The index's address and size for each global must equal nm's {address, size} pair.
			assertArrayEquals(nm.get(v), new long[] { idx.getVariableAddress(v), idx.getVariableSize(v) }, v);
		}
		assertEquals(2, idx.getSubprograms().size());
		for (LiveDwarfTypeBuilder.SubprogramInfo s : idx.getSubprograms().values()) {
			// A subprogram's size is highPc minus lowPc, so highPc must already be an address,
			// whichever DWARF form stored it.
			assertArrayEquals(nm.get(s.name), new long[] { s.lowPc, s.highPc - s.lowPc }, s.name);
		}
	}

	/** DWARF 2-4 give DW_AT_bit_offset (from the unit's top bit) with the unit's byte offset. */
	@ParameterizedTest
	@ValueSource(ints = { 4, 5 })
	void bitFieldsHaveTheirUnitAndBitOffset(int dwarf) throws Exception {
		LiveTypeIndex idx = LiveTypeIndex.fromElf(TestElf.build(dwarf));
		// Each row lists the member, the byte offset of its storage unit, its width in bits and
		// its bit offset; e.g. level is 3 bits wide at bit offset 1 of the unit at byte 8.
		Object[][] fields = { { "ready", 8, 1, 0 }, { "level", 8, 3, 1 }, { "count", 8, 12, 4 } };
		for (Object[] m : fields) {
			DebugField f = idx.findMember("Regs", (String) m[0]);
			assertEquals(List.of(m[1], m[2], m[3]), List.of(f.getOffset(), f.getBits(), f.getBitOffset()), (String) m[0]);
		}
	}

	@Test
	void multiDimensionalArrayIsSizedByItsElements() throws Exception {
		// M must measure 24 bytes in all, counting every element across its dimensions.
		assertEquals(24, LiveTypeIndex.fromElf(TestElf.build(4)).getTypeSize("M"));
	}

	@Test
	void typedefOfFloatKeepsItsEncoding() throws Exception {
		// getType on the typedef name gives a DebugBaseType, so the typedef resolves to its base
		// type.
		DebugBaseType real = (DebugBaseType) LiveTypeIndex.fromElf(TestElf.build(4)).getType("real_t");
		assertEquals(4 /* DW_ATE_float */, real.getEncoding());
	}
}
