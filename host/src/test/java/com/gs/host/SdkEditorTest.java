/*
 * Each test copies the firmware named "test" from the SDK, opens the SDK editor dialog without
 * blocking, pulls out its controller by reflection and selects that firmware in the combo. After
 * each test the dialog is closed and the copy deleted, so edits never carry into the next test.
 * Tests press the controller's toolbar items through SdkEditorJobs and read back both the viewers
 * and the model objects behind them. The last test checks that Apply writes FW.json and the driver
 * data while the dialog stays open.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gs.sdk.editor.internal.CompConrol;
import com.gs.sdk.editor.ui.SDKEditorDlg;
import com.gs.sdk.model.ConfigEntry;
import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;

/** S6: the SDK editor dialog on a copied firmware (packages/gs32_sdk_test) of the stand-in SDK. */
class SdkEditorTest {
	private File fw;
	private SDKEditorDlg dlg;
	private CompConrol c;

	@BeforeEach
	void open() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		// The returned folder is the one deleted in close().
		fw = SdkEditorJobs.copyFirmware("test");
		dlg = new SDKEditorDlg(new Shell(Display.getDefault()));
		c = open(dlg);
		// Selecting "test" loads this copy into the viewers; every check below expects this copy's
		// path and contents, so the pick must follow open.
		SdkEditorJobs.pick(c.fwCombo, "test");
	}

	/** Opens the dialog as SDKEditorHandler does, without blocking; returns its controller. */
	private static CompConrol open(SDKEditorDlg dlg) throws Exception {
		// With blocking left on, open() would run the event loop until the dialog closed and the
		// test would hang.
		dlg.setBlockOnOpen(false);
		dlg.open();
		// The controller sits in the private field "control"; renaming that field makes this
		// lookup throw NoSuchFieldException.
		Field field = SDKEditorDlg.class.getDeclaredField("control");
		field.setAccessible(true);
		return (CompConrol) field.get(dlg);
	}

	@AfterEach
	void close() throws Exception {
		// The dialog is closed before its firmware folder is deleted.
		dlg.close();
		FileUtils.deleteDirectory(fw);
	}

	private ProjEntry node(int index) {
		// The tree item's data is the ProjEntry the viewer built it from; the cast fails if a row
		// holds anything else.
		return (ProjEntry) c.projSelfTreeViewer.getTree().getItem(index).getData();
	}

	private void select(Object element) {
		c.projSelfTreeViewer.setSelection(new StructuredSelection(element));
	}

	private List<ConfigEntry> symbols() {
		// Reads the live Symbols list of the first driver row, so each call reflects edits made
		// since the last one.
		return ((DriverEntry) c.driverViewer.getElementAt(0)).Symbols;
	}

	@Test
	void loadsFirmware() {
		assertTrue(List.of(c.fwCombo.getItems()).containsAll(List.of("Default", "test")));
		assertEquals(fw.getAbsolutePath(), c.fwShowLable.getText());
		assertEquals("gs32f0025_dsp", node(1).children.get(0).name);
		assertEquals("Default", ((DriverEntry) c.driverViewer.getElementAt(0)).name);
		assertEquals("GS32_DRIVERLIB", c.symbolsTableViewer.getTable().getItem(0).getText(0));
		assertEquals("gs32_driver", c.projFileTreeViewer.getTree().getItem(0).getText());
	}

	@Test
	void editsProjectTree() {
		ProjEntry template = node(0);
		select(template);
		// The chosen folder under the copy is taken in by inputProjItem as a child of the selected
		// template, stored with a path relative to the firmware root and marked as a project
		// folder.
		c.projFileTreeViewer.setSelection(new StructuredSelection(new File(fw, "gs32_examples/gs32f0025_dsp/gpio_led")), true);
		SdkEditorJobs.press(c.inputProjItem, null);
		ProjEntry input = template.children.get(0);
		assertEquals("gs32_examples/gs32f0025_dsp/gpio_led", input.path);
		assertEquals(ProjEntry.Project_Folder, input.key);
		select(template);
		// The string is the name given to the new or edited entry: "group" is added, renamed to
		// "group2" and moved up ahead of gpio_led, giving [group2, gpio_led].
		SdkEditorJobs.press(c.addProjItem, "group");
		SdkEditorJobs.press(c.editoProjItem, "group2");
		SdkEditorJobs.press(c.upProjItem, null);
		assertEquals("[group2, gpio_led]", template.children.stream().map(e -> e.name).toList().toString());
		select(input);
		// Deleting the selected gpio_led entry leaves only group2 under the template.
		SdkEditorJobs.press(c.delProjItem, null);
		assertEquals(1, template.children.size());
	}

	@Test
	void editsDriverTable() {
		// The new driver lands in row 1 after Default, and the edit renames it to "spi".
		SdkEditorJobs.press(c.addDriverItem, "uart");
		SdkEditorJobs.press(c.editDriverItem, "spi");
		assertEquals("spi", c.driverViewer.getTable().getItem(1).getText(0));
		// Typing in the description viewer updates column 1 of the driver table with no button
		// press.
		c.driverDescViewer.getTextWidget().setText("SPI driver");
		assertEquals("SPI driver", c.driverViewer.getTable().getItem(1).getText(1));
		// Deleting the selected row leaves only Default.
		SdkEditorJobs.press(c.delDriverItem, null);
		assertEquals(1, c.driverViewer.getTable().getItemCount());
	}

	@Test
	void editsDriverTabs() {
		c.tabFolder.setSelection(c.tbtmSymbols);
		// "A=1" is appended after GS32_DRIVERLIB at index 1; editing it to "B=2" splits into name
		// B and value 2, moving up puts it at index 0, and deleting it brings GS32_DRIVERLIB back
		// to index 0.
		SdkEditorJobs.press(c.addPathItem, "A=1");
		SdkEditorJobs.press(c.editoPathItem, "B=2");
		assertEquals("B", symbols().get(1).name);
		assertEquals("2", symbols().get(1).value);
		SdkEditorJobs.press(c.upPathItem, null);
		assertEquals("B", symbols().get(0).name);
		SdkEditorJobs.press(c.delPathItem, null);
		assertEquals("GS32_DRIVERLIB", symbols().get(0).name);

		c.tabFolder.setSelection(c.tbtmIncludes);
		// A driver folder picked from the file tree is stored in variable form,
		// ${GS32_DRIVER_LOC}/driverlib, not as an absolute path.
		c.pathTreeViewer.setSelection(new StructuredSelection(new File(fw, "gs32_driver/driverlib")));
		SdkEditorJobs.press(c.inputPathItem, null);
		assertEquals("${GS32_DRIVER_LOC}/driverlib", c.includesTableViewer.getTable().getItem(0).getText(0));
	}

	@Test
	void applySavesWithoutClosing() throws Exception {
		select(node(0));
		SdkEditorJobs.press(c.addProjItem, "saved_node");
		c.tabFolder.setSelection(c.tbtmLibraries);
		SdkEditorJobs.press(c.addPathItem, "libdriver.a");
		// Apply must save while leaving the shell open; the checks read FW.json as text and again
		// through the firmware and driver models.
		Host.click(Host.button(dlg.getShell(), "Apply"));
		assertTrue(Files.readString(new File(fw, "FW.json").toPath()).contains("\"saved_node\""));
		assertEquals("saved_node", FWRootEntry.getRootWithPath(fw).Template.get(0).name);
		assertEquals("libdriver.a", DriverRootEntry.getRoot("test").driver.get(0).Libraries.get(0).name);
		assertTrue(!dlg.getShell().isDisposed());
	}
}
