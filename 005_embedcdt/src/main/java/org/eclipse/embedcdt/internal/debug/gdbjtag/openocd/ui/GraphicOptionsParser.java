package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GraphicOption 的文本逆向与剥离。
 * <ul>
 * <li>{@link #decode} —— 文本中的图形化 option 字段 → GraphicConfig。
 * <li>{@link #strip} —— 去掉图形化方案管理的 token:{@code -c "set <key> ..."} +
 *     {@code -d} + {@code -f <x>.cfg},剩余即用户附加命令。
 * </ul>
 * 只剥带 key 的 option 对应的 set 行,不吞未知的 {@code set X}。
 */
public final class GraphicOptionsParser {

	private GraphicOptionsParser() {
	}

	/** cfg 文件名字符集(字母数字 + 下划线/点/横杠/斜杠)。 */
	public static final String CFG_FILE_CHARS = "[A-Za-z0-9_.\\-/]+";
	/** 独立 `-d` 的匹配:前后为行首/行尾或空白。 */
	private static final Pattern VERBOSE_PATTERN =
			Pattern.compile("(^|\\s)-d(\\s|$)", Pattern.DOTALL);
	/** 剥离 -f <x>.cfg 参数(连同尾随空白)。 */
	private static final Pattern CFG_FILE_PATTERN = Pattern.compile(
			"-f\\s+\"?" + CFG_FILE_CHARS + "\\.cfg\"?\\s*");
	// 提取 -f <x>.cfg 中的文件名,decode 解析为 textCfgFile,不入 strip。
	private static final Pattern TEXT_CFG_FILE_PATTERN = Pattern.compile(
			"-f\\s+\"?(" + CFG_FILE_CHARS + ")\\.cfg\"?");

	/**
	 * @param text   命令文本;null 视为空串
	 * @param base   上一次 config 快照;null -> 新建默认
	 */
	public static GraphicConfig decode(String text, GraphicConfig base) {
		// Starting from a copy of base means any field with no set line in the text keeps its
		// previous value.
		GraphicConfig cfg = base != null ? base.copy() : new GraphicConfig();
		String src = text != null ? text : "";
		// 对每个带 key 的 option 查找 set 行,找到则写回 cfg。
		for (GraphicOption opt : GraphicOption.values()) {
			String key = opt.getKey();
			if (key == null) {
				continue;
			}
			String rawValue = matchSetValue(src, key);
			if (rawValue != null) {
				opt.applyValue(rawValue, cfg);
			}
		}
		// 独立 -d 锚定在开头或空白之后。
		if (VERBOSE_PATTERN.matcher(src).find()) {
			GraphicOption.VERBOSE.applyValue("", cfg);
		}
		// 取最后一个 -f <x>.cfg 的文件名作为 textCfgFile。
		Matcher cm = TEXT_CFG_FILE_PATTERN.matcher(src);
		// Each match overwrites the previous one, so the final -f wins. For example, -f
		// "target/a.cfg" yields a.cfg.
		while (cm.find()) {
			cfg.textCfgFile = lastFileName(cm.group(1) + ".cfg");
		}
		return cfg;
	}

	/**
	 * 剥除图形化 option 注入的 token:所有带 key 的
	 * {@code set <key>} 行 + 独立 -d(VERBOSE) + cfg 文件参数(-f <x>.cfg)。
	 */
	public static String strip(String text) {
		if (text == null) {
			return "";
		}
		String result = text;
		for (GraphicOption opt : GraphicOption.values()) {
			String key = opt.getKey();
			if (key == null) {
				continue;
			}
			result = removeSet(result, key);
		}
		// Each match is replaced by a space so neighbouring tokens do not join; the final trim
		// removes the edge spaces.
		result = VERBOSE_PATTERN.matcher(result).replaceAll(" ");
		result = CFG_FILE_PATTERN.matcher(result).replaceAll(" ");
		return result.trim();
	}

	/** 提取 `-c "set <key> <value>"` 的 value,无则 null。 */
	private static String matchSetValue(String text, String key) {
		// The key must be followed by whitespace, so dsp_gport does not match a dsp_gport1 line.
		// Only the first occurrence is read, and the value ends at the next double quote.
		Pattern p = Pattern.compile(
				"-c\\s+\"set\\s+" + Pattern.quote(key) + "\\s+([^\"]*)\"");
		Matcher m = p.matcher(text);
		return m.find() ? m.group(1).trim() : null;
	}

	/**
	 * 删除所有 `-c "set <key> <value>"` 段(连同尾随空白),key 需后跟空白才匹配。
	 */
	private static String removeSet(String text, String key) {
		return text.replaceAll(
				"-c\\s+\"set\\s+" + Pattern.quote(key) + "\\s+[^\"]*\"\\s*", " ");
	}

	private static String lastFileName(String path) {
		if (path == null) {
			return "";
		}
		// Both slash kinds are checked, so only the last path segment is kept whichever separator
		// is used.
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return slash >= 0 ? path.substring(slash + 1) : path;
	}
}
