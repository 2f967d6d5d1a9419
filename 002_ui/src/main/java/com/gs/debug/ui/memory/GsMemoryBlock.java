/*
 * A DSF memory block that really reads memory only inside a list of allowed address ranges, each a
 * two-element array holding a start and an exclusive end. With no ranges it behaves like the base
 * block. A request that fits wholly inside one range goes straight to the base read. Any other
 * request is split into in-range segments that are read one at a time, while the rest of the
 * result stays as zero bytes with no flags set. setRanges replaces the list at any time, and
 * isReadable answers the same question for a single address.
 */
package com.gs.debug.ui.memory;

import java.math.BigInteger;

import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlock;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.cdt.dsf.debug.service.IMemory;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;

/**
 * DsfMemoryBlock 子类：覆写 getBytesFromAddress, 只对 ranges 内的地址真正读取,
 * range 外全部填 0.
 */
public class GsMemoryBlock extends DsfMemoryBlock {

    // range 表用 volatile 保证跨线程可见
    private volatile java.util.List<long[]> fRanges;

    public GsMemoryBlock(DsfMemoryBlockRetrieval retrieval, IMemory.IMemoryDMContext memCtx, String modelId,
            String expr, BigInteger baseAddr, int unitSize, long length, java.util.List<long[]> ranges) {
        super(retrieval, memCtx, modelId, expr, baseAddr, unitSize, length);
        this.fRanges = ranges;
    }

    public void setRanges(java.util.List<long[]> ranges) { this.fRanges = ranges; }

    /**
     * 1) addr..addr+units 完全在 fRanges 某段内 → 调 super 真读
     * 2) 部分交叠 → 切段读 in-range byte, out-range byte 填 0
     * 3) 完全不在 ranges 内 → 不读, 直返 0
     */
    @Override
    public MemoryByte[] getBytesFromAddress(BigInteger addr, long units) throws DebugException {
        long a = addr.longValue();
        // Bytes per address unit, floored at 1 so that the offsets and the byte count below are
        // never zero.
        int unitBytes = Math.max(1, getAddressableSize());
        // For example, 4 units of 2 bytes each gives 8 result bytes.
        int totalBytes = (int) (units * unitBytes);
        // Exclusive end in addresses (units), matching the range convention.
        long end = a + units;
        if (fRanges == null || fRanges.isEmpty()) {
            // 没有 ranges, 走原逻辑
            System.out.println("GSMEM-BLK: addr=0x" + addr.toString(16) + " units=" + units + " ranges=0 → super(原逻辑)");
            return super.getBytesFromAddress(addr, units);
        }
        // 全在某段内 → 真读
        for (long[] r : fRanges) {
            // Example: with a range from 0x1000 to 0x2000, a request at 0x1ff0 for 0x10 units ends
            // exactly at 0x2000 and passes this test.
            if (a >= r[0] && end <= r[1]) {
                System.out.println("GSMEM-BLK: addr=0x" + addr.toString(16) + " units=" + units
                    + " fully-in-range 0x" + Long.toHexString(r[0]) + "-0x" + Long.toHexString(r[1]) + " → super");
                return super.getBytesFromAddress(addr, units);
            }
        }
        System.out.println("GSMEM-BLK: addr=0x" + addr.toString(16) + " units=" + units
            + " start=0x" + Long.toHexString(a) + " end=0x" + Long.toHexString(end) + " → segmented");
        MemoryByte[] out = new MemoryByte[totalBytes];
        // Zero value and zero flags: any byte not filled by a segment read is left with no
        // readable flag.
        for (int i = 0; i < totalBytes; i++) out[i] = new MemoryByte((byte) 0, (byte) 0);
        long cur = a;
        // Trace with ranges 0x100 to 0x110 and 0x120 to 0x130, and a request at 0x108 for 0x20
        // units (end 0x128): 8 units are read from 0x108, the loop then skips from 0x110 to 0x120,
        // and finally 8 units are read into offset 0x18 times the unit size.
        while (cur < end) {
            long seg_end_target = end;
            boolean inR = false;
            for (long[] r : fRanges) {
                // The first range in list order that holds cur wins, and the segment is clipped to
                // the request end.
                if (cur >= r[0] && cur < r[1]) { inR = true; seg_end_target = Math.min(end, r[1]); break; }
            }
            if (inR) {
                int off = (int) ((cur - a) * unitBytes);
                int seg_units = (int) (seg_end_target - cur);
                try {
                    MemoryByte[] seg = super.getBytesFromAddress(BigInteger.valueOf(cur), seg_units);
                    // Copies at most the expected bytes, so a longer base result cannot overrun
                    // the buffer.
                    if (seg != null) System.arraycopy(seg, 0, out, off, Math.min(seg_units * unitBytes, seg.length));
                } catch (DebugException ignored) {}
                cur = seg_end_target;
            } else {
                long next = end;
                // Jumps to the nearest range start ahead of cur, or to the request end if none
                // lies ahead.
                for (long[] r : fRanges) {
                    if (r[0] > cur && r[0] < next) next = r[0];
                }
                // Max with cur plus one guarantees forward progress on every pass.
                cur = Math.max(cur + 1, next);
            }
        }
        return out;
    }

    public boolean isReadable(BigInteger addr) {
        // With no ranges every address counts as readable, the same as the unfiltered read path
        // above.
        if (fRanges == null || fRanges.isEmpty()) return true;
        long a = addr.longValue();
        for (long[] r : fRanges) {
            // The end is exclusive, so an address equal to a range end is not readable.
            if (a >= r[0] && a < r[1]) return true;
        }
        return false;
    }
    @Override public void dispose() throws DebugException { super.dispose(); }
}
