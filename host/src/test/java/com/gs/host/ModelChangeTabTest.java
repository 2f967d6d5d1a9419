/*
 * Opens the project's chip-setting property page in a non-blocking dialog and drives its Model tab
 * through SWT widgets: searching a part number, picking a model and a core, and pressing Apply.
 * Apply may raise a confirmation dialog. A task queued on the display before the click answers it,
 * and confirmShown records whether it appeared. Private members of the CDT tab are reached by
 * reflection, to read the indexer flag and to reload data after options change outside the page.
 * Each test imports the example and starts the workbench first, and the dialog is closed after
 * each test.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.newui.AbstractCPropertyTab;
import org.eclipse.cdt.ui.newui.AbstractPage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gs.chipsetting.model.IMultiCore;

/** The "Model" property page of the example project, driven through its widgets (C5). */
class ModelChangeTabTest {
	private PreferenceDialog dialog;
	private Composite tab;
	/**
	 * Set by the queued task in pressApply when a shell titled Confirm Model Change exists. It is
	 * reset at the start of every pressApply.
	 */
	private boolean confirmShown;

	@BeforeEach
	void display() throws Exception {
		ChipSettingTest.importExample();
		Host.startWorkbench();
	}

	@AfterEach
	void close() throws Exception {
		TestWorkbench.ui(() -> dialog.close());
	}

	private void openPage() {
		dialog = PreferencesUtil.createPropertyDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				ChipSettingTest.project, "com.gs.chipsetting.page.Page_GS", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Gives the dialog time to build its pages before any widget is looked up.
		Host.settle(500);
		// The search field is told apart as the first editable text that has a read-only text
		// among its siblings. The tab is that field's grandparent.
		Text search = Host.widgets(dialog.getShell(), Text.class).stream().filter(t -> t.getEditable()
				&& Host.widgets(t.getParent(), Text.class).stream().anyMatch(o -> !o.getEditable())).findFirst().get();
		tab = search.getParent().getParent();
	}

	private Text model() {
		return Host.widgets(tab, Text.class).get(0);
	}

	/** Presses Apply and answers the confirmation with the given button, if it comes. */
	private void pressApply(String answer) {
		confirmShown = false;
		// Queued before the click because Apply may open a modal confirmation. The task runs once
		// the display processes events, which includes that dialog's own loop, and it then presses
		// the given answer.
		Display.getCurrent().asyncExec(() -> {
			for (Shell s : Display.getCurrent().getShells()) {
				if ("Confirm Model Change".equals(s.getText())) {
					confirmShown = true;
					Host.click(Host.button(s, answer));
				}
			}
		});
		Host.click(Host.button(dialog.getShell(), "Apply"));
		Host.settle(300);
	}

	private AbstractCPropertyTab tabObject() throws Exception {
		// Reads the page's private tabs list. The Model tab is taken to be the first entry.
		Field tabs = AbstractPage.class.getDeclaredField("tabs");
		tabs.setAccessible(true);
		return ((List<AbstractCPropertyTab>) tabs.get(dialog.getSelectedPage())).get(0);
	}

	/**
	 * Invokes a declared method of AbstractCPropertyTab on the current tab. A null type selects a
	 * method without parameters, and arg is then ignored.
	 */
	private Object call(String name, Class<?> type, Object arg) throws Exception {
		Method m = AbstractCPropertyTab.class.getDeclaredMethod(name, type == null ? new Class<?>[0] : new Class<?>[] { type });
		m.setAccessible(true);
		return type == null ? m.invoke(tabObject()) : m.invoke(tabObject(), arg);
	}

	@Test
	void searchPickCoreAndApply() throws Exception {
		TestWorkbench.ui(() -> {
			openPage();
			Text search = Host.widgets(tab, Text.class).get(1);
			// Pressing Return in the search field filters the model list. "377da" must match
			// exactly the two parts asserted below.
			search.setText("377da");
			search.notifyListeners(SWT.Traverse, Host.traverseReturn());
			Host.settle(300);
			org.eclipse.swt.widgets.List list = Host.widgets(tab, org.eclipse.swt.widgets.List.class).get(0);
			assertEquals(List.of("GS32F377DA", "GS32F377DHA"), List.of(list.getItems()));
			list.select(0);
			list.notifyListeners(SWT.Selection, null);
			Host.settle(300);
			Host.click(Host.button(tab, "CPU2"));
			Host.settle(300);
			assertTrue(Host.widgets(tab, StyledText.class).get(0).getText().contains("gs32f3xxa_cpu2_flashilm.ld"));
			pressApply("Yes");
		});
		// Read after the UI block, once Apply has written .cproject. Picking CPU2 must bring in
		// both the CPU2 linker script and BOOT_HARTID=1.
		String cproject = ChipSettingTest.read(".cproject");
		assertTrue(cproject.contains("gs32f3xxa_cpu2_flashilm.ld") && cproject.contains("value=\"BOOT_HARTID=1\""));
	}

	@Test
	void showsTheProjectsMtSeriesAndItsCs23Core() throws Exception {
		// Stores GS32FMT8500 on CPU2 before the page opens, so the page must load both values from
		// the project.
		ChipSettingTest.apply(false, "GS32FMT8500", IMultiCore.coreType.CPU2);
		TestWorkbench.ui(() -> {
			openPage();
			assertEquals("GS32FMT8500", model().getText());
			assertTrue(Host.button(tab, "CPU2").getSelection());
			assertTrue(Host.widgets(tab, StyledText.class).get(0).getText().contains("Model: GS32FMT8500, 2 Cores, CPU2"));
		});
	}

	@Test
	void yesAfterNoReindexes() throws Exception {
		TestWorkbench.ui(() -> {
			openPage();
			// Declining first and accepting afterwards must still leave the tab reporting the
			// indexer as affected.
			pressApply("No");
			pressApply("Yes");
		});
		assertTrue((Boolean) call("isIndexerAffected", null, null));
	}

	@Test
	void switchingOffForAConfigurationWithoutScripts() throws Exception {
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(ChipSettingTest.active());
		TestWorkbench.ui(() -> openPage());
		for (String lang : new String[] { "c", "cpp" }) {
			ITool linker = cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool." + lang + ".linker")[0];
			// Empties the script file option of both the C and C++ linkers of the active
			// configuration, outside the open page.
			ManagedBuildManager.setOption(cfg, linker,
					linker.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option." + lang + ".linker.scriptfile"), new String[0]);
		}
		TestWorkbench.ui(() -> {
			// updateData makes the open tab reload from the changed description. With no scripts
			// left, Apply must not ask for confirmation.
			call("updateData", ICResourceDescription.class, ChipSettingTest.active().getRootFolderDescription());
			Host.settle(300);
			pressApply("No");
		});
		assertFalse(confirmShown);
	}
}
