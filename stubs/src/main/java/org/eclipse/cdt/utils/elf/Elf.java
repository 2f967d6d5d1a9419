// Stand-in for CDT (org.eclipse.cdt.utils.elf.Elf): a small ELF reader (32/64-bit, both byte orders)
// of the header, the section headers and data and the symbol table.
package org.eclipse.cdt.utils.elf;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.IAddress;

public class Elf implements AutoCloseable {

	/**
	 * Only e_ident is read here; CDT's ELFhdr also holds the rest of the header, such as e_type
	 * and e_machine.
	 */
	public static class ELFhdr {
		public byte[] e_ident = new byte[16];
	}

	public class Section {
		public String name = "";
		public int sh_name;
		public int sh_type;
		public long sh_flags;
		public IAddress sh_addr;
		public long sh_offset;
		public long sh_size;
		public int sh_link;
		public long sh_entsize;

		public byte[] loadSectionData() throws IOException {
			// SHT_NOBITS (.bss) occupies no bytes in the file.
			byte[] data = new byte[sh_type == 8 ? 0 : (int) sh_size];
			file.seek(sh_offset);
			file.readFully(data);
			return data;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public class Symbol {
		public String name = "";
		public IAddress st_value;
		public long st_size;
		public byte st_info;
		public short st_shndx;

		public int st_type() {
			return st_info & 0xf;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static final class Addr implements IAddress {
		private final BigInteger value;

		Addr(long value) {
			this.value = new BigInteger(Long.toUnsignedString(value));
		}

		@Override
		public BigInteger getValue() {
			return value;
		}
	}

	private final RandomAccessFile file;
	private final ELFhdr header = new ELFhdr();
	private final boolean is64;
	private final ByteOrder order;
	private Section[] sections;
	private Symbol[] symbols;

	public Elf(String path) throws IOException {
		file = new RandomAccessFile(path, "r");
		try {
			file.readFully(header.e_ident);
			if (header.e_ident[0] != 0x7f || header.e_ident[1] != 'E' || header.e_ident[2] != 'L' || header.e_ident[3] != 'F') {
				throw new IOException("not an ELF file: " + path);
			}
			is64 = header.e_ident[4] == 2;
			order = header.e_ident[5] == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
		} catch (IOException e) {
			file.close();
			throw e;
		}
	}

	public ELFhdr getELFhdr() {
		return header;
	}

	private ByteBuffer read(long offset, int size) throws IOException {
		byte[] bytes = new byte[size];
		file.seek(offset);
		file.readFully(bytes);
		return ByteBuffer.wrap(bytes).order(order);
	}

	private long word(ByteBuffer b) {
		return is64 ? b.getLong() : b.getInt() & 0xFFFFFFFFL;
	}

	private static String string(byte[] table, int offset) {
		int end = offset;
		while (end < table.length && table[end] != 0) {
			end++;
		}
		return offset < table.length ? new String(table, offset, end - offset, StandardCharsets.ISO_8859_1) : "";
	}

	public Section[] getSections() throws IOException {
		if (sections != null) {
			return sections;
		}
		ByteBuffer h = read(is64 ? 0x28 : 0x20, is64 ? 24 : 20);
		long shoff = word(h);
		h.position(is64 ? 18 : 14);
		int shentsize = h.getShort() & 0xFFFF;
		int shnum = h.getShort() & 0xFFFF;
		int shstrndx = h.getShort() & 0xFFFF;
		Section[] list = new Section[shoff == 0 ? 0 : shnum];
		for (int i = 0; i < list.length; i++) {
			ByteBuffer b = read(shoff + (long) i * shentsize, shentsize);
			Section s = new Section();
			s.sh_name = b.getInt();
			s.sh_type = b.getInt();
			s.sh_flags = word(b);
			s.sh_addr = new Addr(word(b));
			s.sh_offset = word(b);
			s.sh_size = word(b);
			s.sh_link = b.getInt();
			b.getInt();
			word(b);
			s.sh_entsize = word(b);
			list[i] = s;
		}
		if (shstrndx < list.length) {
			byte[] names = list[shstrndx].loadSectionData();
			for (Section s : list) {
				s.name = string(names, s.sh_name);
			}
		}
		sections = list;
		return list;
	}

	/**
	 * Only SHT_SYMTAB sections are read and the symbols stay in file order; CDT's Elf also loads
	 * SHT_DYNSYM and sorts its symbols by address.
	 */
	public void loadSymbols() throws IOException {
		List<Symbol> list = new ArrayList<>();
		Section[] all = getSections();
		for (Section s : all) {
			// SHT_SYMTAB; its sh_link names the string table.
			if (s.sh_type != 2 || s.sh_entsize == 0) {
				continue;
			}
			byte[] strings = all[s.sh_link].loadSectionData();
			ByteBuffer b = ByteBuffer.wrap(s.loadSectionData()).order(order);
			for (long n = s.sh_size / s.sh_entsize; n > 0; n--) {
				Symbol sym = new Symbol();
				int name = b.getInt();
				if (is64) {
					sym.st_info = b.get();
					b.get();
					sym.st_shndx = b.getShort();
					sym.st_value = new Addr(b.getLong());
					sym.st_size = b.getLong();
				} else {
					sym.st_value = new Addr(b.getInt() & 0xFFFFFFFFL);
					sym.st_size = b.getInt() & 0xFFFFFFFFL;
					sym.st_info = b.get();
					b.get();
					sym.st_shndx = b.getShort();
				}
				sym.name = string(strings, name);
				list.add(sym);
			}
		}
		symbols = list.toArray(new Symbol[0]);
	}

	public Symbol[] getSymbols() {
		return symbols;
	}

	@Override
	public void close() {
		try {
			file.close();
		} catch (IOException e) {
		}
	}
}
