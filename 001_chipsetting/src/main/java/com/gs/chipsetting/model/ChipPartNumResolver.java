/*
 * Maps a GS32_PART_NUM value to a series from GSModelFactory. resolve trims whitespace and
 * optional quotes, then sends 0x-prefixed values to resolveLegacy and all others to
 * resolveModelName. Hex values are normalized and looked up in a cached table from hex to series
 * names, built once from each series' option template plus fixed aliases. Several candidates are
 * narrowed by linker script names, and any ambiguity yields null. matchCore separately classifies
 * a config file as single or dual core.
 */
package com.gs.chipsetting.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.gs.chipsetting.model.IGSOPTBase.StoreOption;

/**
 * GS32_PART_NUM 値 (型名、または 0x で始まる 16進型番) からシリーズを解決する。
 */
public final class ChipPartNumResolver {

	public static final String PART_NUM_MACRO = "GS32_PART_NUM";

	private static volatile Map<String, List<String>> fLegacyMap;

	private ChipPartNumResolver() {
	}

	/**
	 * GS32_PART_NUM 値 (ダブルクォーテーション付きも可) を
	 * シリーズへ解決する。解決できなければ null を返す。
	 *
	 * @param partNum GS32_PART_NUM 値
	 * @param linkerScriptFileNames リンカスクリプトファイル名の集合
	 *        (型名 + "_mem.ld" で照合)。null/空なら 0x型番の候補が複数ある場合は解決しない。
	 * @return 解決したシリーズ、または null
	 */
	public static AbstractSeriesBase resolve(String partNum, Set<String> linkerScriptFileNames) {
		if (partNum == null) {
			return null;
		}
		String value = partNum.trim();
		// The length check keeps a lone quote character from being stripped, where substring(1, 0)
		// would throw; a quoted, space-padded name yields the bare name.
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			value = value.substring(1, value.length() - 1).trim();
		}
		if (value.isEmpty()) {
			return null;
		}
		// Only an explicit 0x or 0X prefix selects the hex table; a bare 137 is looked up as a
		// series name.
		if (value.startsWith("0x") || value.startsWith("0X")) {
			return resolveLegacy(value, linkerScriptFileNames);
		}
		return resolveModelName(value);
	}

	/**
	 * 16進文字列 (0x 付きも可) を "0x" + 大文字16進のフォーマットへ正規化する。
	 * @param value 16進文字列
	 * @return 正規化した値、解析できなければ null
	 */
	public static String normalizeHex(String value) {
		try {
			String s = value.trim();
			if (s.startsWith("0x") || s.startsWith("0X")) {
				s = s.substring(2);
			}
			// Parsing then reformatting drops leading zeros and fixes case: 0x0137 parses to 311
			// and prints as 0x137, and 0x25a gives 0x25A, so table keys and inputs compare equal.
			long v = Long.parseLong(s, 16);
			return "0x" + Long.toHexString(v).toUpperCase(Locale.ROOT);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 設定ファイル名を single/dual の設定ファイル名と比較してコア種別を判定する。
	 * @param cfgFile 設定ファイル名
	 * @param resolvedCfgFile 設定ファイル名（解決後）
	 * @param singleCfg シングルコアの設定ファイル名
	 * @param singleResolvedCfg シングルコアの設定ファイル名（解決後）
	 * @param dualCfg デュアルコアの設定ファイル名
	 * @param dualResolvedCfg デュアルコアの設定ファイル名（解決後）
	 * @param cpu2Linker CPU2 用リンカかどうか
	 * @return シングルコア系 / デュアルコア系のいずれかが一意に一致すれば、その型。曖昧/不明なら null
	 */
	public static IMultiCore.coreType matchCore(String cfgFile, String resolvedCfgFile,
			String singleCfg, String singleResolvedCfg, String dualCfg, String dualResolvedCfg,
			boolean cpu2Linker) {
		boolean single = equalsIgnoreCase(cfgFile, singleCfg)
				|| equalsIgnoreCase(resolvedCfgFile, singleResolvedCfg);
		boolean dual = equalsIgnoreCase(cfgFile, dualCfg)
				|| equalsIgnoreCase(resolvedCfgFile, dualResolvedCfg);
		// Example: cfgFile equals singleCfg but neither dual name matches, so single is true and
		// dual false; with cpu2Linker true the result is SingleCPU2.
		if (single == dual) {
			return null; // both or neither -> ambiguous
		}
		if (single) {
			return cpu2Linker ? IMultiCore.coreType.SingleCPU2 : IMultiCore.coreType.Single;
		}
		return cpu2Linker ? IMultiCore.coreType.CPU2 : IMultiCore.coreType.CPU1;
	}

	private static boolean equalsIgnoreCase(String a, String b) {
		return a != null && b != null && a.equalsIgnoreCase(b);
	}

	private static AbstractSeriesBase resolveModelName(String value) {
		AbstractSeriesBase series = GSModelFactory.getInstance().getSeriesByName(value);
		if (series != null) {
			return series;
		}
		// Fallback for the shorter prefix: GS32MT5000A is retried as GS32FMT5000A; other names
		// without an exact match give null.
		if (value.startsWith("GS32MT")) {
			return GSModelFactory.getInstance().getSeriesByName(value.replaceFirst("^GS32MT", "GS32FMT"));
		}
		return null;
	}

	private static AbstractSeriesBase resolveLegacy(String value, Set<String> linkerScriptFileNames) {
		String key = normalizeHex(value);
		if (key == null) {
			return null;
		}
		// 同じ 0x 値に複数のシリーズが対応し得る
		List<String> candidates = legacyMap().get(key);
		if (candidates == null || candidates.isEmpty()) {
			return null;
		}
		if (candidates.size() == 1) {
			// 候補が一つなら確定
			return GSModelFactory.getInstance().getSeriesByName(candidates.get(0));
		}
		// 候補が複数: リンカスクリプト名で一意に絞り込む
		if (linkerScriptFileNames == null || linkerScriptFileNames.isEmpty()) {
			return null;
		}
		AbstractSeriesBase matched = null;
		// Example: candidates GS32F00137 and GS32F00137H with linker set {GS32F00137H_mem.ld} give
		// GS32F00137H; no match returns null, as does a second match.
		for (String series : candidates) {
			if (linkerScriptFileNames.contains(series + "_mem.ld")) {
				if (matched != null) {
					return null;
				}
				matched = GSModelFactory.getInstance().getSeriesByName(series);
			}
		}
		return matched;
	}

	private static Map<String, List<String>> legacyMap() {
		Map<String, List<String>> map = fLegacyMap;
		if (map != null) {
			return map;
		}
		synchronized (ChipPartNumResolver.class) {
			map = fLegacyMap;
			if (map != null) {
				return map;
			}
			map = new LinkedHashMap<String, List<String>>();
			for (AbstractSeriesBase series : GSModelFactory.getInstance().getSearchSeries(null)) {
				String serieName = series.getSerieName();
				// GS32FDefault (series "Default") is never a candidate; series without a parsable
				// GS32_PART_NUM template are skipped.
				if ("Default".equals(serieName)) {
					continue;
				}
				String partNum = templatePartNum(series);
				if (partNum == null) {
					continue;
				}
				String key = normalizeHex(partNum);
				if (key == null) {
					continue;
				}
				// Series whose templates normalize to the same hex share one list, in factory
				// order, with each name once.
				List<String> list = map.computeIfAbsent(key, k -> new ArrayList<String>());
				if (!list.contains(serieName)) {
					list.add(serieName);
				}
			}
			// 0x 型番の別名を追加
			addAlias(map, "0x137", "GS32F00137", "GS32F00137H");
			addAlias(map, "0x157", "GS32F00157", "GS32F00157H", "GS32F00157-Q");
			addAlias(map, "0x25A", "GS32F0025A");
			addAlias(map, "0x5000A", "GS32FMT5000A");
			// Assigned only after the map is complete, so readers of the volatile field never see
			// a partly filled table; later factory changes are not picked up.
			fLegacyMap = map;
			return map;
		}
	}

	private static String templatePartNum(AbstractSeriesBase series) {
		// Read from a fresh instance: preview and apply rewrite the shared series' value to its name.
		AbstractSeriesBase fresh;
		try {
			// Requires a no-argument constructor; a reflective failure returns null and the series
			// is left out of the table.
			fresh = series.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
		fresh.initOption();
		for (StoreOption opt : fresh.getOPTS()) {
			// An option shown as GS32_PART_NUM=0x137 yields 0x137; the first matching option wins,
			// and none yields null.
			if (opt.showValue != null && opt.showValue.startsWith(PART_NUM_MACRO + "=")) {
				return opt.showValue.substring(PART_NUM_MACRO.length() + 1).trim();
			}
		}
		return null;
	}

	private static void addAlias(Map<String, List<String>> map, String hex, String... names) {
		String key = normalizeHex(hex);
		if (key == null) {
			return;
		}
		// Aliases merge into any list built from templates without duplicating names; since 0x137
		// gets at least two names, resolving it always needs a linker script match.
		List<String> list = map.computeIfAbsent(key, k -> new ArrayList<String>());
		for (String name : names) {
			if (!list.contains(name)) {
				list.add(name);
			}
		}
	}
}
