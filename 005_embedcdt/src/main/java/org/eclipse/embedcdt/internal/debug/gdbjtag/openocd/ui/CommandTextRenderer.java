/*
 * Builds one OpenOCD argument string from a GraphicConfig by joining each non-empty GraphicOption
 * fragment; a null config yields an empty string.
 */
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

/**
 * 把 GraphicConfig 的字段值渲染为 OpenOCD 内联命令行。
 * 按枚举 GraphicOption 声明顺序遍历,render() 非空则以空格追加;
 * render() 抛出的 RuntimeException 视为无输出。
 */
public final class CommandTextRenderer {

	private CommandTextRenderer() {
	}

	public static String encode(GraphicConfig cfg) {
		if (cfg == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (GraphicOption opt : GraphicOption.values()) {
			String fragment;
			try {
				fragment = opt.render(cfg);
			}
			catch (RuntimeException e) {
				fragment = null;
			}
			if (fragment == null || fragment.isEmpty()) {
				continue;
			}
			// The separator goes only between fragments, so MODEL then VERBOSE gives -c "set
			// gs32_model X" -d with no leading blank.
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(fragment);
		}
		return sb.toString().trim();
	}
}
