// Stand-in for CDT (utils): a small ELF reader, section headers only (ELF32/ELF64, either byte order).
package org.eclipse.cdt.utils.elf;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.eclipse.cdt.core.IAddress;

public class Elf implements AutoCloseable {

	public static class Section {
		public long sh_flags;
		public IAddress sh_addr;
		public long sh_size;
	}

	private final RandomAccessFile fFile;

	public Elf(String path) throws IOException {
		fFile = new RandomAccessFile(path, "r");
	}

	public Section[] getSections() throws IOException {
		byte[] head = new byte[64];
		fFile.seek(0);
		fFile.readFully(head);
		if (head[0] != 0x7f || head[1] != 'E' || head[2] != 'L' || head[3] != 'F') {
			throw new IOException("not an ELF file");
		}
		boolean is64 = head[4] == 2;
		ByteOrder order = head[5] == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
		ByteBuffer h = ByteBuffer.wrap(head).order(order);
		long shoff = is64 ? h.getLong(0x28) : h.getInt(0x20) & 0xffffffffL;
		int shentsize = h.getShort(is64 ? 0x3a : 0x2e) & 0xffff;
		int shnum = h.getShort(is64 ? 0x3c : 0x30) & 0xffff;
		Section[] sections = new Section[shnum];
		byte[] entry = new byte[shentsize];
		for (int i = 0; i < shnum; i++) {
			fFile.seek(shoff + (long) i * shentsize);
			fFile.readFully(entry);
			ByteBuffer e = ByteBuffer.wrap(entry).order(order);
			Section s = new Section();
			s.sh_flags = is64 ? e.getLong(0x08) : e.getInt(0x08) & 0xffffffffL;
			BigInteger addr = BigInteger.valueOf(is64 ? e.getLong(0x10) : e.getInt(0x0c) & 0xffffffffL);
			s.sh_addr = () -> addr;
			s.sh_size = is64 ? e.getLong(0x20) : e.getInt(0x14) & 0xffffffffL;
			sections[i] = s;
		}
		return sections;
	}

	@Override
	public void close() {
		try {
			fFile.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
