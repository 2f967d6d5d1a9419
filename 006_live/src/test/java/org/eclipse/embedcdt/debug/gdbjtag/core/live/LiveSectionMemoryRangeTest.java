/*
 * Compares LiveSectionMemoryRange.load with readelf's section table of the test ELF, and
 * parseSectionDump with a hand-written GDB section dump. The ranges must cover every allocated
 * section, start and end on section bounds, and lie more than 0x100 bytes apart. Sections closer
 * together than that must therefore share one range.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** L3: the allocated section ranges of an ELF gcc built, and of a GDB section dump. */
class LiveSectionMemoryRangeTest {

	@Test
	void rangesCoverTheAllocatedSectionsReadelfShows() throws Exception {
		String elf = TestElf.build(5);
		List<long[]> ranges = LiveSectionMemoryRange.load(elf);
		List<long[]> sections = new ArrayList<>();
		for (String line : TestElf.run("readelf", "-S", "-W", elf)) {
			// [Nr] Name Type Address Off Size ES Flg Lk Inf Al
			String[] f = line.replaceFirst("^\\s*\\[\\s*\\d+\\]", "").trim().split("\\s+");
			// The header and wrapped lines fail the bracket match, and rows with fields missing
			// split to some other count than ten and are skipped.
			if (line.matches("^\\s*\\[\\s*\\d+\\].*") && f.length == 10 && f[6].contains("A")) {
				long addr = Long.parseLong(f[2], 16), size = Long.parseLong(f[4], 16);
				// Sections at address zero or of size zero are left out.
				if (addr > 0 && size > 0) {
					sections.add(new long[] { addr, addr + size });
				}
			}
		}
		assertTrue(sections.size() >= 3);
		for (long[] s : sections) {
			assertTrue(ranges.stream().anyMatch(r -> r[0] <= s[0] && s[1] <= r[1]), Long.toHexString(s[0]));
		}
		for (int i = 0; i < ranges.size(); i++) {
			long[] r = ranges.get(i);
			assertTrue(sections.stream().anyMatch(s -> s[0] == r[0]) && sections.stream().anyMatch(s -> s[1] == r[1]));
			assertTrue(i == 0 || ranges.get(i - 1)[1] + 0x100 < r[0]);
		}
	}

	@Test
	void unsortedDumpKeepsTheLowerRange() {
		String dump = "    [0]      0x20000000->0x20000400 at 0x00020000: .data ALLOC LOAD DATA HAS_CONTENTS\n"
				+ "    [1]      0x08000000->0x08001000 at 0x00010000: .text ALLOC LOAD READONLY CODE HAS_CONTENTS\n"
				+ "    [2]      0x00000000->0x00000200 at 0x00030000: .debug_info READONLY HAS_CONTENTS\n";
		List<long[]> ranges = LiveSectionMemoryRange.parseSectionDump(dump);
		// The .debug_info line has no ALLOC, so two ranges remain, returned in address order even
		// though .data came first.
		assertEquals(2, ranges.size());
		assertArrayEquals(new long[] { 0x08000000L, 0x08001000L }, ranges.get(0));
		assertArrayEquals(new long[] { 0x20000000L, 0x20000400L }, ranges.get(1));
	}
}
