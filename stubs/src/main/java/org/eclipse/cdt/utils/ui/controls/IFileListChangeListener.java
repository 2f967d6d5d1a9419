// Stand-in for CDT UI (not served here): listener of FileListControl's list changes.
package org.eclipse.cdt.utils.ui.controls;

public interface IFileListChangeListener {
	void fileListChanged(FileListControl fileList, String[] oldValue, String[] newValue);
}
