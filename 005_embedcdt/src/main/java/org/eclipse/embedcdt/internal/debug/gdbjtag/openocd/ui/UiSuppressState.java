package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui;

/**
 * 抑制状态:嵌套的抑制区间计数 + 编辑模式标志。
 */
public final class UiSuppressState {

	/** 抑制区间引用计数(suppress 各 +1,release 各 -1)。 */
	private int fDepth;

	/** 是否处于编辑模式。 */
	private boolean fEditMode;

	public UiSuppressState() {
	}

	/** 进入一次抑制区间。 */
	public void suppress() {
		fDepth++;
	}

	/** 退出一次抑制区间;计数不会低于 0。 */
	public void release() {
		// An unmatched release is ignored, so the count never goes negative; each suppress still
		// needs its own release.
		if (fDepth > 0) {
			fDepth--;
		}
	}

	/** 是否处于抑制区间内。 */
	public boolean isSuppressed() {
		return fDepth > 0;
	}

	/** 设置编辑模式。 */
	public void setEditMode(boolean editing) {
		fEditMode = editing;
	}

	public boolean isEditMode() {
		return fEditMode;
	}

	/** 抑制区间内 OR 编辑模式。 */
	public boolean isBlocked() {
		// Edit mode blocks on its own, whatever the count is.
		return fDepth > 0 || fEditMode;
	}
}
