// Stand-in for CDT DSF: memory block retrieval of a session. The target's memory is a plain byte array
// mapped at a base address.
package org.eclipse.cdt.dsf.debug.model;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;

public class DsfMemoryBlockRetrieval implements IMemoryBlockRetrieval {

	private final String fModelId;
	private final long fBase;
	private final byte[] fMemory;

	public DsfMemoryBlockRetrieval(String modelId, long base, byte[] memory) {
		fModelId = modelId;
		fBase = base;
		fMemory = memory;
	}

	@Override
	public boolean supportsStorageRetrieval() {
		return true;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return new DsfMemoryBlock(this, null, fModelId, "0x" + Long.toHexString(startAddress),
				BigInteger.valueOf(startAddress), 1, length);
	}

	/** Reads count bytes at address; bytes outside the target's memory are not readable. */
	MemoryByte[] read(BigInteger address, int count) {
		MemoryByte[] out = new MemoryByte[count];
		for (int i = 0; i < count; i++) {
			long offset = address.longValue() + i - fBase;
			out[i] = offset >= 0 && offset < fMemory.length
					? new MemoryByte(fMemory[(int) offset], (byte) (MemoryByte.READABLE | MemoryByte.WRITABLE))
					: new MemoryByte((byte) 0, (byte) 0);
		}
		return out;
	}

	void write(BigInteger address, byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			long offset = address.longValue() + i - fBase;
			if (offset >= 0 && offset < fMemory.length) {
				fMemory[(int) offset] = bytes[i];
			}
		}
	}
}
