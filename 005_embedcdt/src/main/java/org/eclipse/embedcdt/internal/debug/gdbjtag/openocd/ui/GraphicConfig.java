package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

/**
 * GraphicConfig — 图形化面板的内存状态快照。
 * <p>
 * 各字段由 GraphicOption 渲染为命令行片段:
 * - chip 非空 -> `-c "set gs32_model xxx"`
 * - debugMode = Attach (2) -> `-c "set gs32_cfg_mode 2"`
 * - transport = jtag / cjtag -> `-c "set cJTAG 0"` / `-c "set cJTAG 1"`
 * - tckFreq 非空 -> `-c "set gs32_adapter_speed xxx"`
 * - verbose -> `-d`
 * - cleaned / cfgFile 非空 -> 原样附加
 */
public final class GraphicConfig {

	/**
	 * Fields default to the empty string, not null. render calls isEmpty or matches on them, and
	 * an exception there drops that option from the output.
	 */
	public String chip = "";
	public String debugMode = "";     // "1 - Download" / "2 - Attach"
	public String transport = "";     // "jtag" / "cjtag"
	public String tckFreq = "";
	public String chipFreq = "";
	public boolean verbose = false;
	public String gdbPort = "";
	public String cpu2Port = "";      // 双核芯片第2核 GDB 端口
	public String telnetPort = "";
	public String tclPort = "";

	public String core = "";
	// chip 是否双核;为 true 时才输出 dsp_gport1。
	public boolean dualCoreChip = false;
	public boolean editable = false;
	// 原样附加到命令行的 cfg 参数,空则不输出。
	public String cfgFile = "";
	// 原样附加到命令行的附加命令串,空则不输出。
	public String cleaned = "";

	// 由 decode 从 text 中最后一个 -f <x>.cfg 解析出的文件名(不含目录)。
	public String textCfgFile = "";

	public GraphicConfig() {
	}

	/**
	 * 是否 Attach 模式:debugMode 前缀为 '2'(如 "2 - Attach")。
	 */
	public boolean isAttach() {
		// Only the first character is tested, so any value starting with 2 counts as Attach.
		return debugMode != null && debugMode.startsWith("2");
	}

	/**
	 * Every field must be copied here. decode builds on this copy, so a field left out would be
	 * reset on each decode.
	 */
	public GraphicConfig copy() {
		GraphicConfig c = new GraphicConfig();
		c.chip = this.chip;
		c.debugMode = this.debugMode;
		c.transport = this.transport;
		c.tckFreq = this.tckFreq;
		c.chipFreq = this.chipFreq;
		c.verbose = this.verbose;
		c.gdbPort = this.gdbPort;
		c.cpu2Port = this.cpu2Port;
		c.telnetPort = this.telnetPort;
		c.tclPort = this.tclPort;
		c.core = this.core;
		c.editable = this.editable;
		c.dualCoreChip = this.dualCoreChip;
		c.cfgFile = this.cfgFile;
		c.cleaned = this.cleaned;
		c.textCfgFile = this.textCfgFile;
		return c;
	}
}
