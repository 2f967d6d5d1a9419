// Stand-in for CDT DSF: a memory block of a session, read from its DsfMemoryBlockRetrieval.
package org.eclipse.cdt.dsf.debug.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.debug.service.IMemory;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;

public class DsfMemoryBlock extends PlatformObject implements IMemoryBlockExtension {

	private final DsfMemoryBlockRetrieval fRetrieval;
	private final IMemory.IMemoryDMContext fContext;
	private final String fModelId;
	private final String fExpression;
	private BigInteger fBaseAddress;
	private final int fWordSize;
	private final long fLength;
	private final List<Object> fConnections = new ArrayList<>();

	public DsfMemoryBlock(DsfMemoryBlockRetrieval retrieval, IMemory.IMemoryDMContext context, String modelId,
			String expression, BigInteger address, int word_size, long length) {
		fRetrieval = retrieval;
		fContext = context;
		fModelId = modelId;
		fExpression = expression;
		fBaseAddress = address;
		fWordSize = word_size;
		fLength = length;
	}

	public IMemory.IMemoryDMContext getContext() {
		return fContext;
	}

	@Override
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException {
		// Read straight from the retrieval's array on every call, while DSF's block caches what it
		// fetched through the memory service.
		return fRetrieval.read(address, (int) (units * fWordSize));
	}

	@Override
	public MemoryByte[] getBytesFromOffset(BigInteger offset, long units) throws DebugException {
		return getBytesFromAddress(fBaseAddress.add(offset), units);
	}

	@Override
	public byte[] getBytes() throws DebugException {
		MemoryByte[] bytes = getBytesFromAddress(fBaseAddress, fLength);
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = bytes[i].getValue();
		}
		return out;
	}

	@Override
	public void setValue(BigInteger offset, byte[] bytes) throws DebugException {
		// Written straight into the retrieval's array with no change event, while DSF writes
		// through its memory service and announces the change.
		fRetrieval.write(fBaseAddress.add(offset), bytes);
	}

	@Override
	public void setValue(long offset, byte[] bytes) throws DebugException {
		setValue(BigInteger.valueOf(offset), bytes);
	}

	@Override
	public String getModelIdentifier() {
		return fModelId;
	}

	@Override
	public IDebugTarget getDebugTarget() {
		return null;
	}

	@Override
	public ILaunch getLaunch() {
		return null;
	}

	@Override
	public long getStartAddress() {
		return fBaseAddress.longValue();
	}

	@Override
	public long getLength() {
		return fLength;
	}

	@Override
	public boolean supportsValueModification() {
		return true;
	}

	@Override
	public String getExpression() {
		return fExpression;
	}

	@Override
	public BigInteger getBigBaseAddress() throws DebugException {
		return fBaseAddress;
	}

	@Override
	public BigInteger getMemoryBlockStartAddress() throws DebugException {
		return null;
	}

	@Override
	public BigInteger getMemoryBlockEndAddress() throws DebugException {
		return null;
	}

	@Override
	public BigInteger getBigLength() throws DebugException {
		return BigInteger.valueOf(fLength);
	}

	@Override
	public int getAddressSize() throws DebugException {
		// Fixed at 4 in this stub, while DSF's block asks for the target's address size.
		return 4;
	}

	@Override
	public boolean supportBaseAddressModification() throws DebugException {
		return true;
	}

	@Override
	public boolean supportsChangeManagement() {
		return false;
	}

	@Override
	public void setBaseAddress(BigInteger address) throws DebugException {
		fBaseAddress = address;
	}

	@Override
	public void connect(Object client) {
		fConnections.add(client);
	}

	@Override
	public void disconnect(Object client) {
		fConnections.remove(client);
	}

	@Override
	public Object[] getConnections() {
		return fConnections.toArray();
	}

	@Override
	public void dispose() throws DebugException {
		fConnections.clear();
	}

	@Override
	public IMemoryBlockRetrieval getMemoryBlockRetrieval() {
		return fRetrieval;
	}

	@Override
	public int getAddressableSize() throws DebugException {
		return fWordSize;
	}
}
