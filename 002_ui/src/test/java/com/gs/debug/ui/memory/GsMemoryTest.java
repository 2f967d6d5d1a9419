package com.gs.debug.ui.memory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.debug.core.model.MemoryByte;
import org.junit.jupiter.api.Test;

/** D5: the GS memory block reads only inside its ranges; the ranges come from GDB's section dump. */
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
		assertFalse(bytes[3].isReadable());
		assertTrue(bytes[4].isReadable());
		assertEquals(5, bytes[4].getValue());
		assertFalse(bytes[8].isReadable());
	}

	@Test
	void gdbSectionsBecomeRanges() {
		IMICommandControl control = new IMICommandControl() {
			@SuppressWarnings("unchecked")
			@Override
			public <V> void queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
				rm.setData((V) new MIInfo(new MIOutput(new MIOOBRecord[] {
						new MIConsoleStreamOutput(" [0] 0x20000000->0x20000100 at 0x1000: .data ALLOC LOAD\n"),
						new MIConsoleStreamOutput(" [1] 0x00000000->0x00000400 at 0x2000: .debug READONLY\n") })));
				rm.done();
			}

			@Override
			public CommandFactory getCommandFactory() {
				return new CommandFactory();
			}
		};
		List<long[]> ranges = new ArrayList<>();
		GsMemoryRangesProvider.loadGdbSectionsAsync(control, null, ranges::addAll);
		assertEquals(1, ranges.size());
		assertArrayEquals(new long[] { 0x20000000L, 0x20000100L }, ranges.get(0));
	}
}
