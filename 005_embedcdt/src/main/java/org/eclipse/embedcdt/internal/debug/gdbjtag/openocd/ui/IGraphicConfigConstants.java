package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

/**
 * 图形化配置的属性常量,仅本插件内部使用。
 */
public interface IGraphicConfigConstants {
	/** 私有属性前缀 */
	String PREFIX = "com.gs.debug.gdbjtag.openocd";

	/** 图形化预览的覆盖值属性 key。 */
	String GRAPHIC_PREVIEW_OVERRIDE = PREFIX + ".graphicPreviewOverride";

	/** 核模式属性 key。 */
	String CORE_MODE = PREFIX + ".coreMode";

	// Core1(CPU2) GDB 端口默认值。
	int DEFAULT_CPU2_PORT = 3334;
}
