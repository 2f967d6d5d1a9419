/*
 * Registry of the twelve command-line fragments that the graphical panel controls. Each constant
 * pairs a render step with an optional reverse applyValue. CommandTextRenderer walks values() in
 * declaration order to build the command. GraphicOptionsParser uses the non-null keys to read set
 * lines back into a GraphicConfig and to strip them from the text.
 */
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

/**
 * 图形化面板字段渲染注册表 — 按声明顺序遍历追加。
 * 带 key 的选项渲染为 {@code -c "set <key> <value>"},并可由 applyValue 逆向写回 GraphicConfig。
 */
public enum GraphicOption {

	DSP_GPORT(1, "dsp_gport") {
		@Override
		public String render(GraphicConfig cfg) {
			// Only an all-digit port renders: "3333" gives the set line, while "" or "33a" gives
			// null. A null field throws here, and the renderer drops that fragment.
			return cfg.gdbPort.matches("\\d+") ? set("dsp_gport", cfg.gdbPort) : null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.gdbPort = value;
		}
	},

	DSP_GPORT1(2, "dsp_gport1") {
		@Override
		public String render(GraphicConfig cfg) {
			// The second-core port is emitted only for dual-core chips, and unlike DSP_GPORT any
			// non-empty text passes.
			return (cfg.dualCoreChip && !cfg.cpu2Port.isEmpty())
					? set("dsp_gport1", cfg.cpu2Port) : null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.cpu2Port = value;
		}
	},

	TELNET_PORT(3, "gs32_telnet_port") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.telnetPort.matches("\\d+") ? set("gs32_telnet_port", cfg.telnetPort) : null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.telnetPort = value;
		}
	},

	TCL_PORT(4, "gs32_tcl_port") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.tclPort.isEmpty() ? null : set("gs32_tcl_port", cfg.tclPort);
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.tclPort = value;
		}
	},

	MODEL(5, "gs32_model") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.chip.isEmpty() ? null : set("gs32_model", cfg.chip);
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.chip = value;
		}
	},

	CFG_MODE(6, "gs32_cfg_mode") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.isAttach() ? set("gs32_cfg_mode", "2") : null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			// Any value other than "2", such as "1" or "3", falls back to Download.
			cfg.debugMode = "2".equals(value.trim()) ? "2 - Attach" : "1 - Download";
		}
	},

	// transport "jtag" -> set cJTAG 0,"cjtag" -> set cJTAG 1,其他不输出。
	CJTAG(7, "cJTAG") {
		@Override
		public String render(GraphicConfig cfg) {
			if ("jtag".equals(cfg.transport)) {
				return set("cJTAG", "0");
			}
			if ("cjtag".equals(cfg.transport)) {
				return set("cJTAG", "1");
			}
			return null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			// Values other than "0" and "1" leave transport as it was.
			if ("0".equals(value.trim())) {
				cfg.transport = "jtag";
			}
			else if ("1".equals(value.trim())) {
				cfg.transport = "cjtag";
			}
		}
	},

	ADAPTER_SPEED(8, "gs32_adapter_speed") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.tckFreq.isEmpty() ? null : set("gs32_adapter_speed", cfg.tckFreq);
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.tckFreq = value;
		}
	},

	CHIP_FREQ(9, "gs32_chip_freq") {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.chipFreq.isEmpty() ? null : set("gs32_chip_freq", cfg.chipFreq);
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			cfg.chipFreq = value;
		}
	},

	VERBOSE(10, null) {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.verbose ? "-d" : null;
		}
		@Override
		public void applyValue(String value, GraphicConfig cfg) {
			// The value is ignored: decode calls this with "" when it finds a standalone -d, and
			// nothing here ever sets verbose back to false.
			cfg.verbose = true;
		}
	},

	/**
	 * 附加命令串 cleaned,非空时原样输出。
	 */
	CLEANED(11, null) {
		// No key and no applyValue override, so decode never restores this field from text.
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.cleaned.isEmpty() ? null : cfg.cleaned;
		}
	},

	/**
	 * cfg 参数 cfgFile,非空时原样输出。
	 */
	CFG_FILE(12, null) {
		@Override
		public String render(GraphicConfig cfg) {
			return cfg.cfgFile.isEmpty() ? null : cfg.cfgFile;
		}
	};

	/**
	 * The stored order runs 1 to 12, matching declaration order; encode and decode both iterate
	 * values() rather than sorting by it.
	 */
	private final int fOrder;
	private final String fKey;

	GraphicOption(int order, String key) {
		fOrder = order;
		fKey = key;
	}

	public int getOrder() {
		return fOrder;
	}

	public String getKey() {
		return fKey;
	}

	public abstract String render(GraphicConfig cfg);

	/**
	 * option→GraphicConfig 逆向。默认 no-op;由 GraphicOptionsParser.decode 在
	 * matchSetValue(key) != null 时调用。
	 */
	public void applyValue(String value, GraphicConfig cfg) {
	}

	/**
	 * For example, set("gs32_adapter_speed", "4000") yields -c "set gs32_adapter_speed 4000", the
	 * shape that matchSetValue and removeSet look for.
	 */
	protected static String set(String key, String value) {
		return "-c \"set " + key + " " + value + "\"";
	}
}
