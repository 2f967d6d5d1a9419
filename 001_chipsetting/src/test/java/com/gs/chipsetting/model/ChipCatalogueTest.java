/*
 * Every test uses the one shared factory instance and its built-in series catalogue, so a change
 * one test makes to a series, such as an option's showValue, stays visible to later tests and
 * lookups.
 */
package com.gs.chipsetting.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.gs.chipsetting.model.IGSOPTBase.StoreOption;

/** The chip catalogue, core selection, change preview and part number resolution (C1-C3, C6). */
class ChipCatalogueTest {
	private static final GSModelFactory factory = GSModelFactory.getInstance();

	/**
	 * Flattens a series to the showValue of each option in list order, which is where the selected
	 * defines and linker scripts appear.
	 */
	private static List<String> values(AbstractSeriesBase series) {
		return series.getOPTS().stream().map(o -> o.showValue).collect(Collectors.toList());
	}

	@Test
	void catalogueHoldsEverySeriesAndSearchesBySubsequence() {
		// An empty query matches every series, so 94 is the catalogue size; the query with a space
		// and a hyphen must still find GS32F377DA.
		assertEquals(94, factory.getSearchSeries("").size());
		List<String> found = factory.getSearchSeries("f377 d-a").stream().map(AbstractSeriesBase::getSerieName)
				.collect(Collectors.toList());
		assertTrue(found.contains("GS32F377DA"), found.toString());
		assertFalse(found.contains("GS32F0025"));
		assertEquals("GS32F0025", factory.getSeriesByName("GS32F0025").getSerieName());
	}

	@Test
	void dualCoreSeriesTakesTheScriptsAndDefinesOfItsCore() {
		AbstractSeriesBase series = factory.getSeriesByName("GS32F377D");
		((IMultiCore) series).selectCore(IMultiCore.coreType.CPU2);
		// Selecting CPU2 must add its core defines and its own linker script, and switching back
		// to Single must remove them again.
		assertTrue(values(series).contains("SMP_CPU_CNT=1") && values(series).contains("BOOT_HARTID=1"));
		assertTrue(values(series).stream().anyMatch(v -> v.endsWith("gs32f3xx_dsp_cpu2_flashilm.ld")));
		((IMultiCore) series).selectCore(IMultiCore.coreType.Single);
		assertFalse(values(series).contains("SMP_CPU_CNT=1"));
	}

	@Test
	void previewListsTheChangesOfTheSelectedSeries() {
		String detail = factory.getChangeDetail(null, factory.getSeriesByName("GS32F0039"), "GS32F0025", null);
		assertTrue(detail.startsWith("=== Current Project Info ===\nModel: GS32F0025, 1 Core"), detail);
		assertTrue(detail.contains("GS32F0039_mem.ld"), detail);
		assertTrue(detail.contains("[OpenOCD Launch Configuration]"), detail);
	}

	@Test
	void hexPartNumbersResolveAlsoAfterPreviewRewroteThem() {
		// what a preview or apply does to the shared series when the SDK has gs32_partnum.h
		AbstractSeriesBase q = factory.getSeriesByName("GS32F00157-Q");
		// Only the hex define is rewritten to the name form, yet both hex spellings below must
		// still resolve; the set of memory scripts decides between the -Q series and GS32F00157.
		for (StoreOption opt : q.getOPTS()) {
			if (opt.showValue.startsWith("GS32_PART_NUM=0x")) {
				opt.showValue = "GS32_PART_NUM=GS32F00157-Q";
			}
		}
		assertEquals(q, ChipPartNumResolver.resolve("\"0xC157\"", Set.of("GS32F00157-Q_mem.ld", "x.ld")));
		assertEquals(q, ChipPartNumResolver.resolve("0x157", Set.of("GS32F00157-Q_mem.ld")));
		assertEquals("GS32F00157", ChipPartNumResolver.resolve("0x157", Set.of("GS32F00157_mem.ld")).getSerieName());
	}
}
