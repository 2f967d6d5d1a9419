package com.gs.host;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

import com.gs.sdk.editor.internal.CompConrol;
import com.gs.sdk.editor.ui.SDKEditorDlg;
import com.gs.sdk.model.ProjEntry;

/** The host's part for the SDK editor dialog (S6). */
public class SdkEditorJobs {

	/**
	 * A second firmware of the SDK, packages/gs32_sdk_FW: a copy of gs32_sdk, so the editor can
	 * switch to it and change it while the installation's own SDK stays as it is.
	 */
	public static File copyFirmware(String fw) throws Exception {
		File packages = new File(Platform.getInstallLocation().getURL().getPath(), "packages");
		File copy = new File(packages, "gs32_sdk_" + fw);
		FileUtils.deleteDirectory(copy);
		FileUtils.copyDirectory(new File(packages, "gs32_sdk"), copy);
		return copy;
	}

	/** Opens the dialog as SDKEditorHandler does, without blocking; returns its controller. */
	public static CompConrol open(SDKEditorDlg dlg) throws Exception {
		dlg.setBlockOnOpen(false);
		dlg.open();
		Field field = SDKEditorDlg.class.getDeclaredField("control");
		field.setAccessible(true);
		return (CompConrol) field.get(dlg);
	}

	public static void pick(Combo combo, String text) {
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks a tool item; the input dialog it opens, if any, gets this answer and OK. */
	public static void press(ToolItem item, String answer) {
		Display display = item.getDisplay();
		if (answer != null) {
			display.asyncExec(() -> {
				for (Shell shell : display.getShells()) {
					if (!Host.widgets(shell, Text.class).isEmpty() && Host.button(shell, "OK") != null) {
						Host.widgets(shell, Text.class).get(0).setText(answer);
						Host.click(Host.button(shell, "OK"));
					}
				}
			});
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Opens the SDK editor, switches to a copied firmware, adds a project entry from its folders
	 * and a named node, moves the node up, adds a driver symbol, presses Close (OK) and prints the
	 * written FW.json and driver.json; the copied firmware is removed afterwards.
	 */
	static void editSdk() throws Exception {
		File fw = copyFirmware("demo");
		try {
			SDKEditorDlg dlg = new SDKEditorDlg(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			CompConrol c = open(dlg);
			System.out.println("firmwares: " + String.join(", ", c.fwCombo.getItems()));
			pick(c.fwCombo, "demo");
			System.out.println("firmware folder: " + c.fwShowLable.getText());

			Object template = c.projSelfTreeViewer.getTree().getItem(0).getData();
			c.projSelfTreeViewer.setSelection(new StructuredSelection(template));
			c.projFileTreeViewer.setSelection(new StructuredSelection(new File(fw, "gs32_examples/gs32f0025_dsp/gpio_led")), true);
			press(c.inputProjItem, null);
			c.projSelfTreeViewer.setSelection(new StructuredSelection(template));
			press(c.addProjItem, "demo_group");
			System.out.println("project tree: Template " + names((ProjEntry) template));
			press(c.upProjItem, null);
			System.out.println("after up: Template " + names((ProjEntry) template));

			c.tabFolder.setSelection(c.tbtmSymbols);
			press(c.addPathItem, "GS32_DEMO=2");
			Host.settle(3000);
			Host.click(Host.button(dlg.getShell(), "Close"));
			System.out.println("FW.json:\n" + Files.readString(new File(fw, "FW.json").toPath()));
			System.out.println("driver.json:\n" + Files.readString(new File(fw, "gs32_driver/driver.json").toPath()));
		} finally {
			FileUtils.deleteDirectory(fw);
		}
	}

	private static String names(ProjEntry entry) {
		return entry.children.stream().map(e -> e.name).toList().toString();
	}
}
