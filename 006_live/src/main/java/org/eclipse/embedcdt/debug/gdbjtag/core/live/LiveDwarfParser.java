/*
 * Loads the DWARF .debug_info, .debug_abbrev and .debug_str sections of an ELF file into heap
 * buffers, then walks the DIE tree of each compilation unit and reports every entry to a
 * DieVisitor. parse reads each unit header and fetches the unit's abbreviation table, which is
 * cached by its offset in .debug_abbrev. It then hands a slice bounded to the unit's entries to
 * the recursive parseDebugInfoTree. That method decodes values through readAttribute and the
 * byte-order-aware read helpers. The byte order comes from the ELF header. The section buffers are
 * shared state: parsing and string lookups move their positions.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.utils.elf.Elf;

public class LiveDwarfParser implements AutoCloseable {

    static final String DWARF_DEBUG_INFO = ".debug_info";
    static final String DWARF_DEBUG_ABBREV = ".debug_abbrev";
    static final String DWARF_DEBUG_STR = ".debug_str";

    /**
     * init loads only the sections whose names appear here.
     */
    static final String[] DWARF_SCNNAMES = { DWARF_DEBUG_INFO, DWARF_DEBUG_ABBREV, DWARF_DEBUG_STR, };

    // Map 存储 ByteBuffer
    Map<String, ByteBuffer> dwarfSections = new HashMap<>();

    /**
     * Abbreviation tables keyed by their offset in .debug_abbrev, so units that share a table
     * decode it once; each inner map goes from abbreviation code to entry.
     */
    Map<Integer, Map<Long, AbbreviationEntry>> abbreviationMaps = new HashMap<>();

    /**
     * Set by init from the ELF header; it picks the byte order for every multi-byte read.
     */
    boolean isLE;

    /**
     * Size of the current unit's header. Adding it to a position in the unit's slice gives a
     * unit-relative DIE offset; parseDebugInfoTree overwrites it for each unit.
     */
    long dieBaseOffset;

    /**
     * The given Elf is not closed here, so the caller keeps ownership of it.
     */
    public LiveDwarfParser(Elf exe) throws IOException {
        init(exe);
    }

    /**
     * The file stays open only while init runs; the section data loaded into dwarfSections is kept
     * after it is closed.
     */
    public LiveDwarfParser(String file) throws IOException {
        try (Elf exe = new Elf(file)) {
            init(exe);
        }
    }

    void init(Elf exe) throws IOException {
        Elf.ELFhdr header = exe.getELFhdr();
        // e_ident[5] is the ELF EI_DATA byte. The value 1 means little-endian, and any other value
        // is read as big-endian.
        isLE = (header.e_ident[5] == 1);

        for (Elf.Section section : exe.getSections()) {
            // Sections are matched against DWARF_SCNNAMES by their string form.
            String name = section.toString();
            for (String scn : DWARF_SCNNAMES) {
                if (name.equals(scn)) {
                    try {
                        // 使用 wrap 包装为堆内 Buffer
                        byte[] rawData = section.loadSectionData();
                        // A section whose data fails to load is left out with no error. Without
                        // .debug_info, parse then visits nothing; without .debug_str, strp values
                        // become empty strings.
                        ByteBuffer heapBuffer = ByteBuffer.wrap(rawData);
                        dwarfSections.put(scn, heapBuffer);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * offsetSize is 4 for 32-bit DWARF and 8 for 64-bit, and it sets the width of the section
     * offsets read in the unit.
     */
    class CompilationUnitHeader {
        long length;
        short version;
        int abbreviationOffset;
        byte addressSize;
        byte offsetSize;
    }

    /**
     * One attribute specification from an abbreviation. value only matters for
     * DW_FORM_implicit_const (form 33), whose constant is stored in the abbreviation and not in
     * .debug_info.
     */
    class Attribute {
        long name;
        long form;
        long value;

        Attribute(long n, long f, long v) {
            name = n;
            form = f;
            value = v;
        }
    }

    /**
     * The boxed type of value depends on the form: Long, Integer, Byte, String, byte[], or null
     * for an unlisted form. Visitors must therefore check it before casting.
     */
    class AttributeValue {
        Attribute attribute;
        Object value;

        AttributeValue(Attribute a, Object o) {
            attribute = a;
            value = o;
        }

        public long getAttributeName() {
            return attribute.name;
        }

        public long getForm() {
            return attribute.form;
        }
    }

    /**
     * attributes keep their declaration order, which is the order in which the values sit in each
     * DIE.
     */
    class AbbreviationEntry {
        long code;
        long tag;
        byte hasChildren;
        List<Attribute> attributes = new ArrayList<>();

        AbbreviationEntry(long c, long t, byte h) {
            code = c;
            tag = t;
            hasChildren = h;
        }
    }

    class InitialLengthValue {
        long length;
        byte offsetSize;
    }

    // 回调接口支持 cuGlobalBase
    public interface DieVisitor {
        /**
         * dieOffset is counted from the start of the unit, header included; adding cuGlobalBase,
         * the unit's offset in .debug_info, gives the section offset. This is called before the
         * DIE's children are reported.
         */
        void onDie(int tag, long dieOffset, boolean hasChildren, List<AttributeValue> attributes, long cuGlobalBase);

        /**
         * Called after all children of the DIE, if there are any, have been reported.
         */
        void onDieEnd(int tag, long dieOffset);
    }

    // ============================================================
    // .debug_info Section
    // ============================================================
    public void parse(DieVisitor visitor) {
        // 直接获取 ByteBuffer，无需 wrap
        ByteBuffer data = dwarfSections.get(DWARF_DEBUG_INFO);
        if (data == null)
            return;

        try {
            // Each pass reads one unit header at the shared buffer's current position. That
            // position is not reset before or after the loop.
            while (data.hasRemaining()) {
                // The section offset of this unit's header, which is passed through to visitors.
                long cuGlobalBase = data.position();
                CompilationUnitHeader cuHeader = new CompilationUnitHeader();

                InitialLengthValue sl = readInitialLengthField(data);
                cuHeader.length = sl.length;
                cuHeader.offsetSize = sl.offsetSize;
                cuHeader.version = read_2_bytes(data);

                // DWARF 5 puts unit_type (read and dropped) and the address size before the
                // abbreviation offset. Earlier versions put the offset first and the address size
                // last.
                if (cuHeader.version >= 5) {
                    data.get();
                    cuHeader.addressSize = data.get();
                    if (cuHeader.offsetSize == 8)
                        cuHeader.abbreviationOffset = (int) read_8_bytes(data);
                    else
                        cuHeader.abbreviationOffset = read_4_bytes(data);
                } else {
                    if (cuHeader.offsetSize == 8)
                        cuHeader.abbreviationOffset = (int) read_8_bytes(data);
                    else
                        cuHeader.abbreviationOffset = read_4_bytes(data);
                    cuHeader.addressSize = data.get();
                }

                Map<Long, AbbreviationEntry> abbrevs = parseDebugAbbreviation(cuHeader);

                // The header size includes the initial length field: 32-bit v4 is 4+2+4+1 = 11,
                // 32-bit v5 is 4+2+1+1+4 = 12, and 64-bit v4 is 12+2+8+1 = 23. It makes dieOffset
                // unit-relative, so the first DIE of a 32-bit v4 unit reports 11.
                int headerSize = (cuHeader.offsetSize == 8) ? 12 : 4;
                headerSize += 2;
                if (cuHeader.version >= 5)
                    headerSize += 2 + (cuHeader.offsetSize == 8 ? 8 : 4);
                else
                    headerSize += (cuHeader.offsetSize == 8 ? 8 : 4) + 1;

                long entryBaseOffset = headerSize;

                // 切片指向 CU 数据
                ByteBuffer entryBuf = data.slice();
                // The unit length counts everything after the initial length field. Taking away
                // the header bytes read after it (7 or 11, plus one for v5) leaves the entry
                // bytes; for example, a 32-bit v4 unit of length 0x40 has 0x39. The main buffer is
                // then moved on by this amount, however far the slice was read.
                int limit = (int) cuHeader.length - (cuHeader.offsetSize == 8 ? 11 : 7);
                if (cuHeader.version >= 5)
                    limit--;
                entryBuf.limit(limit); // 关键：防止越界

                // 传递 entryBuf
                parseDebugInfoTree(entryBuf, abbrevs, cuHeader, visitor, entryBaseOffset, cuGlobalBase);

                // 推进主游标到下一个 CU
                data.position(data.position() + limit);
            }
        } catch (IOException e) {
            // Ignore
        }
    }

    @SuppressWarnings("unused")
    void parseDebugInfoTree(ByteBuffer in, Map<Long, AbbreviationEntry> abbrevs, CompilationUnitHeader header,
            DieVisitor visitor, long entryBaseOffset, long cuGlobalBase) throws IOException {

        // Every recursive call stores the same value, so nested calls do not disturb their caller.
        this.dieBaseOffset = entryBaseOffset;

        // 循环体内不要 reset/slice
        while (in.hasRemaining()) {
            // 根据当前位置计算 DIE 偏移
            long dieOffset = this.dieBaseOffset + in.position();

            // A zero code ends the current sibling list. A nested call returns to its parent DIE,
            // and the top-level call ends the unit.
            long code = read_unsigned_leb128(in);
            if (code == 0)
                return; // end sibling

            AbbreviationEntry entry = abbrevs.get(code);
            // A code with no abbreviation entry gives no callback, and reading goes on at the
            // current position.
            if (entry == null)
                continue;

            int len = entry.attributes.size();
            List<AttributeValue> list = new ArrayList<>(len);
            // An IOException stops decoding this DIE's remaining attributes, and the visitor still
            // gets the values read so far.
            try {
                for (int i = 0; i < len; i++) {
                    Attribute attr = entry.attributes.get(i);
                    Object obj;
                    // Implicit constants take no bytes in the DIE; their value comes from the
                    // abbreviation.
                    if (33L /* DW_FORM_implicit_const */ == attr.form)
                        obj = attr.value;
                    else
                        obj = readAttribute((int) attr.form, in, header);
                    list.add(new AttributeValue(attr, obj));
                }
            } catch (IOException e) {
                // Ignore
            }

            int tag = (int) entry.tag;
            boolean hasChildren = (entry.hasChildren != 0);

            // onDie comes before the children are consumed and onDieEnd after them, so visitors
            // can keep a scope stack.
            visitor.onDie(tag, dieOffset, hasChildren, list, cuGlobalBase);

            // The nested call reads children until their terminating zero code, which leaves in at
            // the next sibling.
            if (hasChildren)
                parseDebugInfoTree(in, abbrevs, header, visitor, entryBaseOffset, cuGlobalBase);

            visitor.onDieEnd(tag, dieOffset);
        }
    }

    // ============================================================
    // .debug_abbrev
    // ============================================================
    Map<Long, AbbreviationEntry> parseDebugAbbreviation(CompilationUnitHeader header) throws IOException {
        // The empty map is cached before reading, so a missing .debug_abbrev leaves an empty table
        // in the cache for that offset.
        Integer key = header.abbreviationOffset;
        Map<Long, AbbreviationEntry> result = abbreviationMaps.get(key);
        if (result != null)
            return result;

        result = new HashMap<>();
        abbreviationMaps.put(key, result);

        // 直接获取 ByteBuffer，无需 wrap
        ByteBuffer data = dwarfSections.get(DWARF_DEBUG_ABBREV);
        if (data == null)
            return result;

        // Every table read starts from an absolute offset in the shared buffer, so the position
        // left by earlier reads does not matter.
        data.position(header.abbreviationOffset);
        while (data.remaining() > 0) {
            long code = read_unsigned_leb128(data);
            if (code == 0)
                break;

            long tag = read_unsigned_leb128(data);
            // A single DW_CHILDREN byte, where nonzero means the DIE has children.
            byte hasChildren = data.get();
            AbbreviationEntry entry = new AbbreviationEntry(code, tag, hasChildren);

            long name, form;
            // Reads (name, form) pairs up to the terminating pair, which is not stored. An
            // implicit_const form carries one extra signed LEB128 constant.
            do {
                name = read_unsigned_leb128(data);
                form = read_unsigned_leb128(data);
                long value = 0;
                if (33L /* DW_FORM_implicit_const */ == form)
                    value = read_signed_leb128(data);
                if (name != 0)
                    entry.attributes.add(new Attribute(name, form, value));
            } while (name != 0 && form != 0);

            // If a code repeats within a table, the later entry replaces the earlier one.
            result.put(code, entry);
        }
        return result;
    }

    @SuppressWarnings("unused")
    Object readAttribute(int form, ByteBuffer in, CompilationUnitHeader header) throws IOException {
        // Decodes one value of the given form and leaves in just after it. Fixed-width constants
        // are masked to unsigned where an int or long allows it; an unlisted form returns null and
        // reads nothing.
        switch (form) {
            case 1 /* DW_FORM_addr */: return readAddress(in, header, false);
            // size & 0xFFFF turns the signed short length into the range 0..65535.
            case 3 /* DW_FORM_block2 */: { int size = read_2_bytes(in); byte[] bytes = new byte[size & 0xFFFF]; in.get(bytes); return bytes; }
            case 4 /* DW_FORM_block4 */: { int size = read_4_bytes(in); byte[] bytes = new byte[size]; in.get(bytes); return bytes; }
            case 5 /* DW_FORM_data2 */: return (read_2_bytes(in) & 0xFFFF);
            case 6 /* DW_FORM_data4 */: return (read_4_bytes(in) & 0xFFFFFFFFL);
            case 7 /* DW_FORM_data8 */: return read_8_bytes(in);
            case 8 /* DW_FORM_string */: {
                StringBuilder sb = new StringBuilder();
                int c; while ((c = in.get()) != -1 && c != 0) { sb.append((char) c); } return sb.toString();
            }
            case 9 /* DW_FORM_block */: case 24 /* DW_FORM_exprloc */: { int size = (int) read_unsigned_leb128(in); byte[] bytes = new byte[size]; in.get(bytes); return bytes; }
            // size & 0xFF turns the signed length byte into the range 0..255.
            case 10 /* DW_FORM_block1 */: { int size = in.get(); byte[] bytes = new byte[size & 0xFF]; in.get(bytes); return bytes; }
            case 11 /* DW_FORM_data1 */: return in.get() & 0xFF;
            case 12 /* DW_FORM_flag */: return in.get();
            case 13 /* DW_FORM_sdata */: return read_signed_leb128(in);
            // The string is read by moving the shared .debug_str buffer to the offset and
            // collecting bytes up to the NUL. An offset past the section's capacity, or equal to
            // it, gives an empty string.
            case 14 /* DW_FORM_strp */: {
                long offset;
                if (header.offsetSize == 8) offset = read_8_bytes(in); else offset = read_4_bytes(in) & 0xFFFFFFFFL;
                ByteBuffer data = dwarfSections.get(DWARF_DEBUG_STR);
                // 检查 offset 是否越界
                if (data == null || offset < 0 || offset > data.capacity()) {
                    return "";
                }

                StringBuilder sb = new StringBuilder();
                data.position((int)offset);
                while (data.hasRemaining()) { byte c = data.get(); if (c == 0) break; sb.append((char) c); }
                return sb.toString();
            }
            case 15 /* DW_FORM_udata */: return read_unsigned_leb128(in);
            case 16 /* DW_FORM_ref_addr */: return readAddress(in, header, true);
            case 17 /* DW_FORM_ref1 */: return in.get() & 0xFF;
            case 18 /* DW_FORM_ref2 */: return read_2_bytes(in) & 0xFFFF;
            case 19 /* DW_FORM_ref4 */: return read_4_bytes(in) & 0xFFFFFFFFL;
            case 20 /* DW_FORM_ref8 */: return read_8_bytes(in);
            case 21 /* DW_FORM_ref_udata */: return read_unsigned_leb128(in);
            case 23 /* DW_FORM_sec_offset */: if (header.offsetSize == 8) return read_8_bytes(in); else return read_4_bytes(in) & 0xFFFFFFFFL;
            case 25 /* DW_FORM_flag_present */: return (byte) 1;
            // The raw offset is returned because .debug_line_str is not loaded.
            case 31 /* DW_FORM_line_strp */: {
                long offset;
                if (header.offsetSize == 8) offset = read_8_bytes(in); else offset = read_4_bytes(in) & 0xFFFFFFFFL;
                return offset;
            }
            // Index forms return the raw index, not the string, address or list it refers to.
            case 26 /* DW_FORM_strx */: case 27 /* DW_FORM_addrx */: case 34 /* DW_FORM_loclistx */: case 35 /* DW_FORM_rnglistx */: return read_unsigned_leb128(in);
            case 37 /* DW_FORM_strx1 */: case 41 /* DW_FORM_addrx1 */: return (long) (in.get() & 0xFF);
            case 38 /* DW_FORM_strx2 */: case 42 /* DW_FORM_addrx2 */: return (long) (read_2_bytes(in) & 0xFFFF);
            case 39 /* DW_FORM_strx3 */: case 43 /* DW_FORM_addrx3 */: return read_3_bytes(in);
            case 40 /* DW_FORM_strx4 */: case 44 /* DW_FORM_addrx4 */: return read_4_bytes(in) & 0xFFFFFFFFL;
        }
        return null;
    }

    /**
     * For DW_FORM_ref_addr, version 2 used the address size and later versions use the offset
     * size. A size other than 2, 4 or 8 gives 0 and reads nothing.
     */
    Long readAddress(ByteBuffer in, CompilationUnitHeader header, boolean reference) throws IOException {
        int size;
        if (reference)
            size = (header.version < 3) ? header.addressSize : header.offsetSize;
        else
            size = header.addressSize;

        switch (size) {
            case 2: return (long) read_2_bytes(in);
            case 4: return read_4_bytes(in) & 0xFFFFFFFFL;
            case 8: return read_8_bytes(in);
        }
        return 0L;
    }

    /**
     * An escape of 0xFFFFFFFF marks 64-bit DWARF: the real length follows in 8 bytes, and offsets
     * become 8 bytes wide. A first word of zero is handled the same way.
     */
    InitialLengthValue readInitialLengthField(ByteBuffer data) throws IOException {
        InitialLengthValue info = new InitialLengthValue();
        info.length = read_4_bytes(data) & 0xFFFFFFFFL;
        if (info.length == 0xFFFFFFFFL) {
            info.length = read_8_bytes(data);
            info.offsetSize = 8;
        } else if (info.length == 0L) {
            info.length = read_8_bytes(data);
            info.offsetSize = 8;
        } else {
            info.offsetSize = 4;
        }
        return info;
    }

    // === 底层读取辅助方法 (适配 ByteBuffer) ===

    private long read_3_bytes(ByteBuffer in) {
        // Example: the bytes 01 02 03 give 0x030201 when little-endian and 0x010203 when
        // big-endian.
        byte[] b = new byte[3];
        in.get(b);
        if (isLE)
            return ((b[2] & 0xFFL) << 16) | ((b[1] & 0xFFL) << 8) | (b[0] & 0xFFL);
        return ((b[0] & 0xFFL) << 16) | ((b[1] & 0xFFL) << 8) | (b[2] & 0xFFL);
    }

    int read_4_bytes(ByteBuffer in) throws IOException {
        byte[] bytes = new byte[4];
        in.get(bytes);
        return read_4_bytes(bytes);
    }

    /**
     * The result is a signed int, so callers mask it with 0xFFFFFFFFL. For example, the bytes FF
     * FF FF FF give -1 unmasked and 4294967295 masked.
     */
    int read_4_bytes(byte[] bytes) {
        if (isLE) {
            int val = (bytes[3] & 0xFF) << 24;
            val |= (bytes[2] & 0xFF) << 16;
            val |= (bytes[1] & 0xFF) << 8;
            val |= (bytes[0] & 0xFF);
            return val;
        }
        int val = (bytes[0] & 0xFF) << 24;
        val |= (bytes[1] & 0xFF) << 16;
        val |= (bytes[2] & 0xFF) << 8;
        val |= (bytes[3] & 0xFF);
        return val;
    }

    long read_8_bytes(ByteBuffer in) throws IOException {
        byte[] bytes = new byte[8];
        in.get(bytes);
        return read_8_bytes(bytes);
    }

    /**
     * No unsigned mask is possible here, so a value with the top bit set comes back negative.
     */
    long read_8_bytes(byte[] bytes) {
        if (isLE) {
            long val = (long) (bytes[7] & 0xFF) << 56;
            val |= (long) (bytes[6] & 0xFF) << 48;
            val |= (long) (bytes[5] & 0xFF) << 40;
            val |= (long) (bytes[4] & 0xFF) << 32;
            val |= (long) (bytes[3] & 0xFF) << 24;
            val |= (long) (bytes[2] & 0xFF) << 16;
            val |= (long) (bytes[1] & 0xFF) << 8;
            val |= (long) (bytes[0] & 0xFF);
            return val;
        }
        long val = (long) (bytes[0] & 0xFF) << 56;
        val |= (long) (bytes[1] & 0xFF) << 48;
        val |= (long) (bytes[2] & 0xFF) << 40;
        val |= (long) (bytes[3] & 0xFF) << 32;
        val |= (long) (bytes[4] & 0xFF) << 24;
        val |= (long) (bytes[5] & 0xFF) << 16;
        val |= (long) (bytes[6] & 0xFF) << 8;
        val |= (long) (bytes[7] & 0xFF);
        return val;
    }

    short read_2_bytes(ByteBuffer in) throws IOException {
        byte[] bytes = new byte[2];
        in.get(bytes);
        return read_2_bytes(bytes);
    }

    /**
     * The result is a signed short, which callers widen with & 0xFFFF.
     */
    short read_2_bytes(byte[] bytes) {
        if (isLE) {
            int val = ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
            return (short) val;
        }
        int val = ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
        return (short) val;
    }

    // === LEB128 读取 (适配 ByteBuffer) ===
    // 注意：使用 get() 消耗 Buffer

    long read_unsigned_leb128(ByteBuffer in) throws IOException {
        // Each byte carries seven payload bits, lowest group first, and a set high bit means
        // another byte follows. Example: E5 8E 26 gives 0x65 + (0x0E<<7) + (0x26<<14) = 624485.
        // Decoding also stops at the end of the buffer.
        long result = 0;
        int shift = 0;
        while (in.hasRemaining()) {
            short b = in.get();
            result |= ((long) (b & 0x7f)) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return result;
    }

    // byte[] 版本
    static long read_unsigned_leb128_from_array(byte[] data, int offset) {
        // Decodes the same way as read_unsigned_leb128 but over an array from offset. The count of
        // bytes consumed is not returned.
        long result = 0;
        int shift = 0;
        int pos = offset;
        while (pos < data.length) {
            long b = data[pos++] & 0xFF;
            result |= (b & 0x7FL) << shift;
            if ((b & 0x80L) == 0)
                break;
            shift += 7;
        }
        return result;
    }

    /**
     * After the last byte, bit 0x40 is the sign bit, and when it is set every bit above shift
     * becomes one. Example: the single byte 0x7F gives 127, then 127 | -(1<<7) = -1.
     */
    long read_signed_leb128(ByteBuffer in) throws IOException {
        long result = 0;
        int shift = 0;
        short b;
        do {
            b = in.get();
            result |= ((long) (b & 0x7f)) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        if ((b & 0x40) != 0)
            result |= -(1L << shift);
        return result;
    }

    /**
     * After this, parse returns at once, abbreviation lookups give empty tables and strp values
     * are empty.
     */
    void dispose() {
        dwarfSections.clear();
        abbreviationMaps.clear();
    }

    @Override
    public void close() {
        dispose();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
}
