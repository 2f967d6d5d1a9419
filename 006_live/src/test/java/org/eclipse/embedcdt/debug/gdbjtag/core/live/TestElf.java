/*
 * Compiles live.c into an ELF for each DWARF version under target, and runs command-line tools,
 * returning their merged output as lines. symbols turns nm output into the
 * name-to-address-and-size map that the index tests compare against.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Builds the test ELF from src/test/resources/live.c with the machine's gcc and runs binutils on it. */
final class TestElf {

	private TestElf() {
	}

	/** A freestanding executable of the host arch with DWARF of the given version. */
	static String build(int dwarfVersion) throws Exception {
		File elf = new File("target/live-dwarf" + dwarfVersion + ".elf").getAbsoluteFile();
		// -O0 keeps every variable and function. -nostdlib with -static leaves only live.c's code,
		// so the expected name sets stay exact and live.c itself supplies _start.
		run("gcc", "-g", "-gdwarf-" + dwarfVersion, "-O0", "-nostdlib", "-static", "-o", elf.getPath(),
				new File("src/test/resources/live.c").getAbsolutePath());
		return elf.getPath();
	}

	/** The output lines of a command; fails on a nonzero exit. */
	static List<String> run(String... command) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Stdout and stderr share one stream, which is read to the end before waitFor, so a full
		// pipe cannot stall the process.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException(String.join(" ", command) + ": " + out);
		}
		// A trailing newline gives no extra element, because split drops trailing empty strings.
		return new ArrayList<>(List.of(out.split("\n")));
	}

	/** nm -S: name to {address, size} of each symbol with a size. */
	static java.util.Map<String, long[]> symbols(String elf) throws Exception {
		java.util.Map<String, long[]> map = new java.util.HashMap<>();
		for (String line : run("nm", "-S", elf)) {
			String[] f = line.trim().split("\\s+");
			// Only symbols with a size print four fields (address, size, type, name); the rest are
			// skipped.
			if (f.length == 4) {
				map.put(f[3], new long[] { Long.parseLong(f[0], 16), Long.parseLong(f[1], 16) });
			}
		}
		return map;
	}
}
