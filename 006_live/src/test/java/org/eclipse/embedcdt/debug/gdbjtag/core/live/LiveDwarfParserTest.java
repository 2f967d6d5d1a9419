/*
 * Walks every DIE of the test ELF for DWARF 4 and 5 with a visitor that keeps a stack of open DIE
 * offsets and sets of names. The stack checks that each end event closes the DIE opened most
 * recently and that all are closed by the end. The sets check for a single compile unit and for
 * the expected globals, functions and struct members.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveDwarfParser.AttributeValue;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** L2: the DIE walk of an ELF gcc built from live.c, with DWARF 4 and 5. */
class LiveDwarfParserTest {

	@ParameterizedTest
	@ValueSource(ints = { 4, 5 })
	void walksTheDieTreeInOrder(int dwarf) throws Exception {
		Deque<Long> open = new ArrayDeque<>();
		Set<String> globals = new TreeSet<>(), functions = new TreeSet<>(), members = new TreeSet<>();
		int[] units = { 0 };
		try (LiveDwarfParser parser = new LiveDwarfParser(TestElf.build(dwarf))) {
			parser.parse(new LiveDwarfParser.DieVisitor() {
				@Override
				public void onDie(int tag, long dieOffset, boolean hasChildren, List<AttributeValue> attributes, long cuGlobalBase) {
					String name = null;
					for (AttributeValue av : attributes) {
						// Attribute 0x03 is DW_AT_name. Only names in string form are taken, so a
						// DIE without one adds null.
						if (av.getAttributeName() == 0x03 && av.value instanceof String) {
							name = (String) av.value;
						}
					}
					units[0] += tag == 0x11 ? 1 : 0;
					// Tags: 0x34 variable, 0x2E subprogram, 0x0D member. A variable counts as
					// global only when the compile unit alone is open; variables nested deeper are
					// locals.
					Set<String> names = tag == 0x34 && open.size() == 1 ? globals : tag == 0x2E ? functions : tag == 0x0D ? members : null;
					if (names != null) {
						names.add(name);
					}
					// Every DIE is pushed, even one without children, so the parser must send an
					// end event for each.
					open.push(dieOffset);
				}

				@Override
				public void onDieEnd(int tag, long dieOffset) {
					assertEquals(open.pop(), dieOffset);
				}
			});
		}
		assertTrue(open.isEmpty());
		assertEquals(1, units[0]);
		assertEquals(Set.of("counter", "matrix", "mode", "regs", "scale"), globals);
		assertEquals(Set.of("_start", "add"), functions);
		assertEquals(Set.of("count", "ctrl", "data", "gain", "grid", "level", "mode", "ready", "status"), members);
	}
}
