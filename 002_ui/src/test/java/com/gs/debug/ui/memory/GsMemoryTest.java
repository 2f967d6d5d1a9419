/*
 * Sets up a 0x20-byte target at base 0x1000 whose byte i holds i + 1, allows one address range,
 * and reads 0x10 bytes from the base.
 */
package com.gs.debug.ui.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;
import org.junit.jupiter.api.Test;

/** D5: the GS memory block reads only inside its ranges. */
class GsMemoryTest {

	@Test
	void blockReadsInsideRangesOnly() throws Exception {
		byte[] target = new byte[0x20];
		for (int i = 0; i < target.length; i++) {
			target[i] = (byte) (i + 1);
		}
		DsfMemoryBlockRetrieval retrieval = new DsfMemoryBlockRetrieval("gs32", 0x1000, target);
		GsMemoryBlock block = new GsMemoryBlock(retrieval, null, "gs32", "0x1000", BigInteger.valueOf(0x1000), 1,
				0x20, List.of(new long[] { 0x1004, 0x1008 }));
		MemoryByte[] bytes = block.getBytesFromAddress(BigInteger.valueOf(0x1000), 0x10);
		assertEquals(0x10, bytes.length);
		// Offset 3 lies before the range and offset 8 at its end, so both are unreadable; offset 4
		// is readable and holds 5.
		assertFalse(bytes[3].isReadable());
		assertTrue(bytes[4].isReadable());
		assertEquals(5, bytes[4].getValue());
		assertFalse(bytes[8].isReadable());
	}
}
