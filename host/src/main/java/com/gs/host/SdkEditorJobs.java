/*
 * Drives the SDK editor dialog from code the way a user would, then prints the files it wrote.
 * editSdk makes a throwaway firmware copy and queues drive on the UI thread before it runs the
 * editor's command. Because that command blocks while the dialog is open, the queued drive runs
 * inside the dialog's own event loop. drive finds widgets by their position and by tool item text.
 * The pick and press helpers select a widget and then fire SWT.Selection, so the dialog's own
 * listeners react. The copy is deleted in a finally block, whatever happens.
 */
package com.gs.host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.gs.sdk.editor.ui.SDKEditorDlg;

/** The host's part for the SDK editor dialog (S6). */
public class SdkEditorJobs {

	/**
	 * A second firmware of the SDK, packages/gs32_sdk_FW: a copy of gs32_sdk, so the editor can
	 * switch to it and change it while the installation's own SDK stays as it is.
	 */
	public static File copyFirmware(String fw) throws Exception {
		// The path of the install location URL is used as a plain file path, so packages sits
		// directly in the installation folder.
		File packages = new File(Platform.getInstallLocation().getURL().getPath(), "packages");
		File copy = new File(packages, "gs32_sdk_" + fw);
		// Deleting first keeps files left by an earlier failed run out of the fresh copy. For fw
		// "demo" the result is packages/gs32_sdk_demo.
		FileUtils.deleteDirectory(copy);
		FileUtils.copyDirectory(new File(packages, "gs32_sdk"), copy);
		return copy;
	}

	/**
	 * Combo.select raises no event, so Selection is fired by hand for the dialog's listeners. If
	 * the text is absent, indexOf gives -1, SWT ignores that out-of-range index, and the listeners
	 * still run on the unchanged selection.
	 */
	public static void pick(Combo combo, String text) {
		Host.checkEnabled(combo, text);
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks a tool item; the input dialog it opens, if any, gets this answer and OK. */
	public static void press(ToolItem item, String answer) {
		Display display = item.getDisplay();
		if (answer != null) {
			// The answer is queued before the click because the click's listener may open a modal
			// input dialog that blocks. The queued runnable then runs inside that dialog's event
			// loop.
			display.asyncExec(() -> {
				for (Shell shell : display.getShells()) {
					// Any open shell that has a Text and an OK button counts as the input dialog.
					// Each such shell gets the answer in its first Text field and is confirmed.
					if (!Host.widgets(shell, Text.class).isEmpty() && Host.button(shell, "OK") != null) {
						Host.widgets(shell, Text.class).get(0).setText(answer);
						Host.click(Host.button(shell, "OK"));
					}
				}
			});
		}
		Host.checkEnabled(item, item.getText());
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs the SDK editor's command (its dialog blocks until closed): switches to a copied firmware,
	 * adds a project entry from its folders and a named node, moves the node up, adds a driver
	 * symbol, presses Close (OK) and prints the written FW.json and driver.json; the copied firmware
	 * is removed afterwards.
	 */
	static void editSdk() throws Exception {
		File fw = copyFirmware("demo");
		Display display = Display.getCurrent();
		try {
			display.asyncExec(() -> {
				// The dialog is recognised by its shell data being an SDKEditorDlg. get() throws
				// if the runnable is dispatched before the command has opened it.
				Shell dlg = List.of(display.getShells()).stream().filter(s -> s.getData() instanceof SDKEditorDlg).findFirst().get();
				try {
					drive(dlg);
				} finally {
					// Closing in finally lets the blocking executeCommand return even when a step
					// throws. When Close has already disposed the shell, this is skipped.
					if (!dlg.isDisposed()) {
						dlg.close();
					}
				}
			});
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.sdk.commands.sdkEditor", null);
			// These are read only after the command returns, which means after the dialog has
			// closed and written into the copied firmware.
			System.out.println("FW.json:\n" + Files.readString(new File(fw, "FW.json").toPath()));
			System.out.println("driver.json:\n" + Files.readString(new File(fw, "gs32_driver/driver.json").toPath()));
		} finally {
			// This runs even when the command or the reads fail, so no copied firmware stays in
			// packages.
			FileUtils.deleteDirectory(fw);
		}
	}

	/** The steps of editSdk in the open dialog, through its widgets. */
	private static void drive(Shell dlg) {
		// The first Combo in the dialog is taken as the firmware list. The rest of drive likewise
		// assumes the widgets keep a fixed order.
		Combo fwCombo = Host.widgets(dlg, Combo.class).get(0);
		System.out.println("firmwares: " + String.join(", ", fwCombo.getItems()));
		pick(fwCombo, "demo");
		System.out.println("firmware folder: " + ((Label) ProjectEditorJobs.next(fwCombo)).getText());
		List<Tree> trees = Host.widgets(dlg, Tree.class);
		// Only tool bars with an item named input are kept. The first one serves the project tree
		// and the second the Driver symbols.
		List<ToolBar> bars = Host.widgets(dlg, ToolBar.class).stream().filter(b -> item(b, "input") != null).toList();
		// The first tree holds the firmware's folders and the second the project entries.
		Tree folders = trees.get(0), project = trees.get(1);
		// The project root is selected before the folder, so pressing input has both selections to
		// work from. A null answer queues nothing, for items that open no input dialog.
		pick(project, project.getItem(0));
		pick(folders, "gs32_examples", "gs32f0025_dsp", "gpio_led");
		press(item(bars.get(0), "input"), null);
		pick(project, project.getItem(0));
		// The root is selected again so the new node goes under it. demo_group is typed into the
		// name dialog that add opens.
		press(item(bars.get(0), "add"), "demo_group");
		System.out.println("project tree: Template " + names(project.getItem(0)));
		// up acts on the current selection. The two printed child lists show the node order before
		// and after the move.
		press(item(bars.get(0), "up"), null);
		System.out.println("after up: Template " + names(project.getItem(0)));

		List<TabFolder> tabs = Host.widgets(dlg, TabFolder.class);
		// tabs.get(0) is the outer folder holding the Driver tab, and tabs.get(1) the inner one
		// holding Symbols.
		pick(tabs.get(0), "Driver");
		pick(tabs.get(1), "Symbols");
		press(item(bars.get(1), "add"), "GS32_DEMO=2");
		Host.settle(3000);
		// Per editSdk's description, Close acts as OK and writes FW.json and driver.json.
		Host.click(Host.button(dlg, "Close"));
	}

	private static ToolItem item(ToolBar bar, String text) {
		// Returns null when no item has this text, which is how drive's filter tells whether a bar
		// has an input item.
		return List.of(bar.getItems()).stream().filter(i -> text.equals(i.getText())).findFirst().orElse(null);
	}

	/** Clicks the tab with this text. */
	private static void pick(TabFolder folder, String text) {
		// get() throws NoSuchElementException when no tab has this text.
		TabItem item = List.of(folder.getItems()).stream().filter(i -> text.equals(i.getText())).findFirst().get();
		Host.checkEnabled(folder, text);
		folder.setSelection(item);
		// setSelection raises no event, so Selection is sent with an event built by
		// Host.selectionEvent for the item, for listeners that read it.
		folder.notifyListeners(SWT.Selection, Host.selectionEvent(item));
	}

	/** Opens the tree down this path of item texts and clicks the last one. */
	private static void pick(Tree tree, String... path) {
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		for (String name : path) {
			if (item != null) {
				// SWT.Expand is sent before setExpanded so a tree that fills children on expansion
				// has created them before getItems is read. For the path gs32_examples,
				// gs32f0025_dsp, gpio_led, each name is looked up among the children of the one
				// before.
				tree.notifyListeners(SWT.Expand, Host.selectionEvent(item));
				item.setExpanded(true);
				items = item.getItems();
			}
			// get() throws when a level has no item with this name. An empty path leaves item
			// null, and the final pick then fails.
			item = List.of(items).stream().filter(i -> name.equals(i.getText())).findFirst().get();
		}
		pick(tree, item);
	}

	private static void pick(Tree tree, TreeItem item) {
		Host.checkEnabled(tree, item.getText());
		tree.setSelection(item);
		tree.notifyListeners(SWT.Selection, Host.selectionEvent(item));
	}

	private static String names(TreeItem item) {
		// Gives the direct children's texts in list form, for example [a, b].
		return List.of(item.getItems()).stream().map(TreeItem::getText).toList().toString();
	}

}
