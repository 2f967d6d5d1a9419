package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.GSModelFactory;
import com.gs.chipsetting.model.IGSOPTBase;
import com.gs.chipsetting.model.IMultiCore;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;

/**
 * 把芯片名(及核选择)解析为 "-f xxx.cfg" 形式的 cfg 参数串。
 *
 * <ul>
 * <li>{@code getSeriesByName(chipName)} 取系列,再新建同类实例并 {@code setModel};
 * <li>多核系列用 {@code selectCore(coreType)} 选核,单核系列调用 {@code initOption()};
 * <li>{@code getOpenOCDLaunchOPTSWithModel()} 中的 cfg 行给出 wrapper 名,
 *     再按 wrapper 文件中的 {@code source [find xxx.cfg]} 解析为真实 cfg 名(见 {@link #resolveCfgName})。
 * </ul>
 */
public final class ChipModelProvider {

	// 只解析 -f "xxx.cfg" 这种写法,不匹配 -f [find xxx]。
	private static final Pattern CFG_PATTERN = Pattern.compile("-f\\s+\"?([A-Za-z0-9_.\\-/]+)\\.cfg\"?");

	// wrapper .cfg 里的 "source [find xxx.cfg]" 解析器,把 wrapper 名解析为真实 cfg 名。
	private static final Pattern WRAPPER_SOURCE_PATTERN = Pattern.compile("source\\s+\\[find\\s+(\\S+)\\]");

	// (chip|core) -> cfg-line 缓存,避免重复查模型
	private final Map<String, String> fCfgCache = new HashMap<>();

	public ChipModelProvider() {
	}

	/**
	 * Results are cached per chip and core, including an empty string from a failed lookup, so a
	 * failure is not retried later. A null core and an empty core share one key.
	 */
	public String configFile(String chipName, String core) {
		if (chipName == null || chipName.isEmpty()) {
			return "";
		}
		String key = chipName + "|" + (core == null ? "" : core);
		String cached = fCfgCache.get(key);
		if (cached != null) {
			return cached;
		}
		String result = computeConfigFile(chipName, core);
		fCfgCache.put(key, result);
		return result;
	}

	/**
	 * 查模型得到 cfg 参数串;任何异常都返回空串。
	 */
	private String computeConfigFile(String chipName, String core) {
		// Any exception from the model or from reflection ends in the empty string; this method
		// never throws.
		try {
			// 用 fresh instance 应用核选择,拿到对应核的 cfg 选项。
			AbstractSeriesBase baseSeries = GSModelFactory.getInstance()
					.getSeriesByName(chipName);
			if (baseSeries == null) {
				return "";
			}
			AbstractSeriesBase series = fromFreshInstance(baseSeries, core);
			String fromFresh = extractCfg(series);
			if (!fromFresh.isEmpty()) {
				return fromFresh;
			}
			// 兜底:fresh 没产出 cfg,退回共享 series 的解析。
			return extractCfg(baseSeries);
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * 新建与 base 同类的实例并重放核选择,不改动共享的 series 对象。
	 */
	private AbstractSeriesBase fromFreshInstance(AbstractSeriesBase base, String core) throws Exception {
		// 通过无参构造反射新建同类实例。
		Class<? extends AbstractSeriesBase> seriesClass = base.getClass();
		// The series class needs a no-argument constructor reachable by reflection. Without one,
		// the exception falls through to the empty result.
		AbstractSeriesBase fresh = seriesClass.getDeclaredConstructor().newInstance();
		fresh.setModel(base.getModel());
		if (fresh instanceof IMultiCore) {
			((IMultiCore) fresh).selectCore(mapCore(core));
		}
		else {
			// 单核系列:直接初始化选项。
			fresh.initOption();
		}
		return fresh;
	}

	/**
	 * Core1 maps to CPU2 and Core0 maps to CPU1. Any other value, null included, falls back to
	 * Single.
	 */
	private static IMultiCore.coreType mapCore(String core) {
		if ("Core1".equals(core)) {
			return IMultiCore.coreType.CPU2;
		}
		if ("Core0".equals(core)) {
			return IMultiCore.coreType.CPU1;
		}
		if ("SingleCPU2".equals(core)) {
			return IMultiCore.coreType.SingleCPU2;
		}
		return IMultiCore.coreType.Single;
	}

	/**
	 * 从 series 的 cfg 行里抽出 wrapper 名(如 `-f "xxx.cfg"`),
	 * 然后查 openocd scripts 目录下的 wrapper 内容,解析出真实 cfg 名,
	 * 输出格式:`-f "<真实 cfg 名>"`。
	 * 解析不到 wrapper/源文件 -> 退回 `-f "<wrapper 名>"`。
	 */
	private String extractCfg(AbstractSeriesBase series) {
		if (series == null) {
			return "";
		}
		// Only the first gdbServerOther option whose value has a matching -f argument is used;
		// later ones are ignored.
		for (IGSOPTBase.StoreLaunchOption option : series.getOpenOCDLaunchOPTSWithModel()) {
			if (!"ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther".equals(option.key)) {
				continue;
			}
			if (option.value == null) {
				continue;
			}
			Matcher m = CFG_PATTERN.matcher(option.value);
			if (m.find()) {
				// The pattern group leaves out the extension, so it is added back here. For
				// example, -f "foo.cfg" gives foo.cfg.
				String wrapperCfg = m.group(1) + ".cfg";
				String resolved = resolveWrapperCfg(wrapperCfg);
				if (resolved != null) {
					return "-f \"" + resolved + "\"";
				}
				return "-f \"" + wrapperCfg + "\"";
			}
		}
		return "";
	}

	/**
	 * 解析 wrapper .cfg 中第一条 "source [find xxx.cfg]",返回真实 cfg 名;
	 * wrapper 或目标文件不存在、或目标不是 .cfg -> null。
	 */
	private String resolveWrapperCfg(String wrapperName) {
		try {
			// Any exception here, including a missing install location, gives null, so the caller
			// keeps the wrapper name.
			URL eclipsePath = Platform.getInstallLocation().getURL();
			if (eclipsePath == null) {
				return null;
			}
			String path = normalizePath(eclipsePath);
			if (path == null) {
				return null;
			}
			String scriptsDir = path + "/toolchain/openocd/scripts/";
			File wrapperFile = new File(scriptsDir, wrapperName);
			if (!wrapperFile.isFile()) {
				return null;
			}
			String content = new String(Files.readAllBytes(wrapperFile.toPath()),
					StandardCharsets.UTF_8);
			// Only the first source line counts. Its target must be a .cfg file that exists in the
			// same scripts directory.
			Matcher sm = WRAPPER_SOURCE_PATTERN.matcher(content);
			if (!sm.find()) {
				return null;
			}
			String realCfg = sm.group(1);
			if (!realCfg.endsWith(".cfg")) {
				return null;
			}
			File realFile = new File(scriptsDir, realCfg);
			if (!realFile.isFile()) {
				return null;
			}
			return realCfg;
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 公共解析入口:把 wrapper 名解析为真实 cfg 名。
	 */
	public String resolveCfgName(String wrapperName) {
		return resolveWrapperCfg(wrapperName);
	}

	private static String normalizePath(URL url) {
		try {
			URI uri = url.toURI();
			return new File(uri).getPath();
		}
		catch (Exception e) {
			// toURI fails on URLs with unescaped characters such as spaces. The raw path is used
			// instead, and /C:/eclipse becomes C:/eclipse.
			String path = url.getPath();
			// 去掉 "/C:/..." 形式路径的前导斜杠
			if (path != null && path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':') {
				path = path.substring(1);
			}
			return path;
		}
	}
}
