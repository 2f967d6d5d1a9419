/*
 * Swaps System.out for a buffer while the program's main runs and restores it in finally, so a
 * thrown error cannot leave later tests printing into the buffer.
 */
package com.gs.chipsetting.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** X5: the series search program prints every series, then the matches of "377" and "m5". */
class SeriesSearchMainTest {

	@Test
	void printsTheMatchesOfItsQueries() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The \R pattern splits on any line ending; the first line, which holds the full list, is
		// not compared.
		String[] lines = printed.toString().split("\\R");
		assertEquals(3, lines.length);
		assertEquals("[GS32F377S, GS32F377SH, GS32F377SH1, GS32F377D, GS32F377DH, GS32F377DH1]", lines[1]);
		assertEquals("[GS32FMT5800, GS32FMT5000A, GS32FMT5000]", lines[2]);
	}
}
