/*
 * Builds lists of [start, end) address ranges that cover a program's allocated sections, either
 * from an ELF file or from a text section dump. Each builder sorts the ranges by start and joins
 * those lying within 0x100 bytes of each other. clampStart, clampSize and hasSectionAt take such a
 * list and keep an access inside the known ranges. A null list turns clamping off.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.IAddress;
import org.eclipse.cdt.utils.elf.Elf;

/**
 * 解析 ELF 输出，提取可加载段的内存范围
 */
public final class LiveSectionMemoryRange {

    private LiveSectionMemoryRange() {
    }

    /**
     * SHF_ALLOC is ELF section flag 0x2. Sections placed at address 0, or with size 0, are
     * dropped, and a file that cannot be read gives an empty list.
     */
    public static List<long[]> load(String elfPath) {
        List<long[]> ranges = new ArrayList<>();
        try (Elf elf = new Elf(elfPath)) {
            for (Elf.Section s : elf.getSections()) {
                // SHF_ALLOC
                if ((s.sh_flags & 2L) != 0) {
                    IAddress addr = s.sh_addr;
                    long vma = (addr != null) ? addr.getValue().longValue() : 0;
                    long size = s.sh_size;
                    if (vma > 0 && size > 0) {
                        ranges.add(new long[] { vma, vma + size });
                    }
                }
            }
        } catch (IOException e) {
        }
        ranges.sort((a, b) -> Long.compare(a[0], b[0]));
        return mergeRanges(ranges);
    }

    /**
     * Sorts a copy of the input by start, then joins ranges within 0x100 bytes: [0x1000,0x1800) and
     * [0x1900,0x2000) become [0x1000,0x2000). The end of the earlier array is changed in place.
     */
    public static List<long[]> mergeRanges(List<long[]> ranges) {
        // An empty input is returned as the same list object.
        if (ranges.isEmpty())
            return ranges;
        final int GAP_LIMIT = 0x100;
        List<long[]> sorted = new ArrayList<>(ranges);
        sorted.sort((a, b) -> Long.compare(a[0], b[0]));
        List<long[]> merged = new ArrayList<>();
        for (long[] r : sorted) {
            if (merged.isEmpty()) {
                merged.add(r);
                continue;
            }
            long[] last = merged.get(merged.size() - 1);
            // A range that starts at most 0x100 bytes past the last end joins it. A range lying
            // wholly inside the last one leaves it unchanged.
            if (r[0] <= last[1] + GAP_LIMIT) {
                if (r[1] > last[1])
                    last[1] = r[1];
            } else {
                merged.add(r);
            }
        }
        return merged;
    }

    /**
     * Takes lines of the form "[n] 0xSTART->0xEND ...: name FLAGS" and keeps those whose flags
     * contain ALLOC. Results are merged in address order.
     */
    public static List<long[]> parseSectionDump(String text) {
        List<long[]> ranges = new ArrayList<>();
        if (text == null || text.isEmpty())
            return ranges;
        // Literal backslash-n sequences first become newlines. Then backslash-newline
        // continuations are removed, so a wrapped line is joined back together.
        text = text.replace("\\n", "\n");
        text = text.replace("\\\n", "").replace("\\\r\n", "");

        // The groups are the start hex, end hex, section name and the rest of the line, which
        // holds the flags.
        Pattern p = Pattern.compile("^\\s*\\[\\d+\\]\\s+0x([0-9a-fA-F]+)->0x([0-9a-fA-F]+).*?:\\s+(\\S+)\\s+(.*)$");

        for (String line : text.split("\\r?\\n")) {
            Matcher m = p.matcher(line);
            // matches() 尝试匹配整个区域，对于不带后缀的行也是安全的
            if (m.matches()) {
                String flags = m.group(4);
                if (flags != null && flags.contains("ALLOC")) {
                    try {
                        long start = Long.parseLong(m.group(1), 16);
                        long end = Long.parseLong(m.group(2), 16);
                        // A zero start, or an end at or below the start, is dropped; hex too large
                        // for a long is skipped.
                        if (end > start && start > 0)
                            ranges.add(new long[]{ start, end });
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return mergeRanges(ranges);
    }

    /**
     * Returns addr when it lies in a range. When [addr, addr+size) starts before a range and
     * reaches into it, returns that range's start; for example, range [0x1000,0x2000) with addr
     * 0xF80 and size 0x100 gives 0x1000. Ranges are tried in list order, and any other case
     * returns addr.
     */
    public static long clampStart(long addr, long size, List<long[]> ranges) {
        if (ranges == null)
            return addr;
        long end = addr + size;
        for (long[] r : ranges) {
            if (addr >= r[0] && end <= r[1]) return addr;
            if (addr >= r[0] && addr < r[1]) return addr;
            if (addr < r[0] && end > r[0]) return r[0];
        }
        return addr;
    }

    /**
     * Ranges are half-open, so an address equal to a range's end is not inside it.
     */
    public static boolean hasSectionAt(long addr, List<long[]> ranges) {
        if (ranges == null)
            return false;
        for (long[] r : ranges) {
            if (addr >= r[0] && addr < r[1])
                return true;
        }
        return false;
    }

    /**
     * Returns the bytes left in the range that holds start, capped at maxSize and never below 1; a
     * start outside every range gives 1. Example: range [0x1000,0x2000) with start 0x1F00 and
     * maxSize 0x400 gives 0x100.
     */
    public static int clampSize(long start, int maxSize, List<long[]> ranges) {
        if (ranges == null)
            return maxSize;
        for (long[] r : ranges) {
            if (start >= r[0] && start < r[1]) {
                long avail = r[1] - start;
                return (int) Math.max(1, Math.min(avail, maxSize));
            }
        }
        return 1;
    }

    /**
     * Joins the ELF's ranges into existing with the same 0x100-byte rule as mergeRanges. The
     * arrays are shared with existing, so a join can lengthen an end inside the caller's list. A
     * null or empty existing list returns the loaded ranges as they are.
     */
    public static List<long[]> merge(List<long[]> existing, String elfPath) {
        List<long[]> newRanges = load(elfPath);
        if (existing == null || existing.isEmpty())
            return newRanges;
        List<long[]> all = new ArrayList<>(existing);
        all.addAll(newRanges);
        all.sort((a, b) -> Long.compare(a[0], b[0]));
        final int GAP_LIMIT = 0x100;
        List<long[]> result = new ArrayList<>();
        for (long[] r : all) {
            if (result.isEmpty()) {
                result.add(r);
                continue;
            }
            long[] last = result.get(result.size() - 1);
            if (r[0] <= last[1] + GAP_LIMIT) {
                if (r[1] > last[1])
                    last[1] = r[1];
            } else {
                result.add(r);
            }
        }
        return result;
    }
}
