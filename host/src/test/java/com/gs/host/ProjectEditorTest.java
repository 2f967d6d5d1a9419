/*
 * Drives the SDK's multi-page project settings editor through its widgets in the workbench. open
 * closes every editor and opens a fresh one on the project, so each test starts with a single
 * editor. Pages are reached by index: 0 is the tools page and 1 the configuration page. Fields are
 * found by the label placed before them. The tests check what the pages show, what Save or doSave
 * writes into .cproject, what Restore and the tool chain change do, and that the open-editors menu
 * activates the editor it lists.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.gs.sdk.handlers.DynamicEditorList;
import com.gs.sdk.projecteditor.HPECProjectMultiPageEditor;

/** S4 and S8: the project settings editor opened by its command, and the open-editors menu. */
class ProjectEditorTest {
	/**
	 * Label in front of the optimization level combo, shared by the tests that change that level.
	 */
	private static final String LEVEL = "Optimization Level : ";

	private static HPECProjectMultiPageEditor open(IProject project) throws Exception {
		// Closes without saving, so unsaved edits left by an earlier test are dropped.
		ProjectEditorJobs.page().closeAllEditors(false);
		HPECProjectMultiPageEditor editor = ProjectEditorJobs.open(project);
		assertNotNull(editor);
		return editor;
	}

	private static String cproject(IProject project) throws Exception {
		// Reads the file straight from disk, so the assertions see only what the editor has
		// actually saved.
		return Files.readString(project.getFile(".cproject").getLocation().toFile().toPath());
	}

	/** Picks another value than the shown one; returns its name. */
	private static String changeLevel(Combo level) {
		// Moves to the next item and wraps to the first after the last. For example, with 3 items
		// and index 2 shown, (2 + 1) % 3 picks index 0.
		ProjectEditorJobs.pick(level, level.getItem((level.getSelectionIndex() + 1) % level.getItemCount()));
		return level.getText();
	}

	@Test
	void toolsPageShowsPartNumberSdkAndLaunches() throws Exception {
		TestWorkbench.ui(() -> {
			Control tools = ProjectEditorJobs.showPage(open(Host.exampleProject()), 0);
			// The part number set by the example project, and the single stub SDK as the only SDK
			// choice.
			assertEquals("GS32F0025", ((Text) ProjectEditorJobs.after(tools, "Part Number:")).getText());
			assertEquals(List.of("gs32_sdk"), List.of(Host.widgets(tools, Combo.class).get(0).getItems()));
			Group debug = Host.widgets(tools, Group.class).stream().filter(g -> "Debug Tools".equals(g.getText())).findFirst().get();
			// The listed launch is the project's own debug configuration, named after the project.
			assertEquals("gpio_led Debug", Host.widgets(debug, org.eclipse.swt.custom.CLabel.class).get(0).getText());
		});
	}

	@Test
	void runButtonLaunchesInDebugMode() throws Exception {
		TestWorkbench.ui(() -> {
			List<ILaunch> added = new ArrayList<>();
			// Records every launch added while the test runs, so the launch started by the button
			// can be inspected.
			DebugPlugin.getDefault().getLaunchManager().addLaunchListener(new ILaunchesListener() {
				public void launchesAdded(ILaunch[] launches) {
					added.addAll(List.of(launches));
				}

				public void launchesRemoved(ILaunch[] launches) {
				}

				public void launchesChanged(ILaunch[] launches) {
				}
			});
			Control tools = ProjectEditorJobs.showPage(open(Host.exampleProject()), 0);
			Group debug = Host.widgets(tools, Group.class).stream().filter(g -> "Debug Tools".equals(g.getText())).findFirst().get();
			Host.widgets(debug, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
			// Gives the launch time to be registered before it is inspected.
			Host.settle(1000);
			// While a build runs the launch waits for it, and its name says so.
			assertTrue(added.get(0).getLaunchConfiguration().getName().startsWith("gpio_led Debug"));
			assertEquals("debug", added.get(0).getLaunchMode());
		});
	}

	@Test
	void configurationPageSavesSymbolScriptAndActive() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			Control page = ProjectEditorJobs.showPage(open(project), 1);
			// Debug_RAM is picked first, so the symbol, the script and Set Active all apply to it.
			Combo cfgs = (Combo) ProjectEditorJobs.after(page, "Configuration:");
			ProjectEditorJobs.pick(cfgs, "Debug_RAM");
			// Each answer is given before the click that opens its dialog, with the dialog's title
			// and the values to enter.
			ProjectEditorJobs.answer("Add Symbol", "TEST_SYMBOL", "7");
			Host.click(Host.button(page, "Add"));
			ProjectEditorJobs.answer("Add Script files (-T)", "../test.ld");
			Host.click(Host.button(page, "Add..."));
			Host.click(Host.button(page, "Set Active"));
			Host.click(Host.button(page, "Save Settings (ctrl+s)"));
			String saved = cproject(project);
			assertTrue(saved.contains("TEST_SYMBOL=7"));
			assertTrue(saved.contains("../test.ld"));
			assertEquals("Debug_RAM", CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration().getName());
		});
	}

	/** The editor is dirty from its configuration page: Ctrl+S (the editor's doSave) must write it. */
	@Test
	void editorSaveWritesThePagesEdits() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			HPECProjectMultiPageEditor editor = open(project);
			// Snapshot of the saved file before the change, used to show that doSave wrote
			// something.
			String before = cproject(project);
			changeLevel((Combo) ProjectEditorJobs.after(ProjectEditorJobs.showPage(editor, 1), LEVEL));
			assertTrue(editor.isDirty());
			editor.doSave(null);
			assertNotEquals(before, cproject(project));
			assertFalse(editor.isDirty());
		});
	}

	/** Restore reopens the editor on what is saved, not on the unsaved change. */
	@Test
	void restoreShowsTheSavedValue() throws Exception {
		TestWorkbench.ui(() -> {
			Control page = ProjectEditorJobs.showPage(open(Host.exampleProject()), 1);
			Combo level = (Combo) ProjectEditorJobs.after(page, LEVEL);
			String saved = level.getText();
			changeLevel(level);
			// Fires the listeners directly instead of clicking, then waits while the editor
			// reopens.
			Host.button(page, "Restore").notifyListeners(SWT.Selection, new Event());
			Host.settle(500);
			HPECProjectMultiPageEditor reopened = (HPECProjectMultiPageEditor) ProjectEditorJobs.page().getActiveEditor();
			assertEquals(saved, ((Combo) ProjectEditorJobs.after(ProjectEditorJobs.showPage(reopened, 1), LEVEL)).getText());
			assertFalse(reopened.isDirty());
		});
	}

	/** After Save the fields still show the configuration the combo names, not the active one. */
	@Test
	void saveKeepsThePickedConfiguration() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			ICConfigurationDescription active = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
			Control page = ProjectEditorJobs.showPage(open(project), 1);
			Combo cfgs = (Combo) ProjectEditorJobs.after(page, "Configuration:");
			// The first configuration not marked [Active], so the check can tell it apart from the
			// active one.
			String other = List.of(cfgs.getItems()).stream().filter(n -> !n.endsWith("[Active]")).findFirst().get();
			ProjectEditorJobs.pick(cfgs, other);
			Combo level = (Combo) ProjectEditorJobs.after(page, LEVEL);
			// The level is chosen to differ from the active configuration's. If the page showed
			// the active configuration after Save, the combo would show a different value.
			IOption activeLevel = ManagedBuildManager.getConfigurationForDescription(active).getToolChain()
					.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.level");
			String activeName = activeLevel.getEnumName(activeLevel.getSelectedEnum());
			String picked = List.of(level.getItems()).stream().filter(n -> !n.equals(activeName)).findFirst().get();
			ProjectEditorJobs.pick(level, picked);
			Host.click(Host.button(page, "Save Settings (ctrl+s)"));
			assertEquals(other, cfgs.getText());
			assertEquals(picked, level.getText());
		});
	}

	/** The SDK's Arm example gets the Arm configuration page, which saves what is changed there. */
	@Test
	void armPageSavesAnOptionChange() throws Exception {
		TestWorkbench.ui(() -> {
			// The Arm example sits on its own path inside the SDK examples.
			IProject project = Host.exampleProject("gs32f377d_arm/gpio_led_arm");
			Control page = ProjectEditorJobs.showPage(open(project), 1);
			String abi = changeLevel((Combo) ProjectEditorJobs.after(page, "Float ABI : "));
			Host.click(Host.button(page, "Save Settings (ctrl+s)"));
			// The saved value is the enumerated id of the picked name, looked up on the Arm tool
			// chain's float ABI option.
			IOption option = ManagedBuildManager.getExtensionToolChain("com.valrevex.arm.toolchain.elf")
					.getOptionBySuperClassId("com.valrevex.arm.option.arm.target.fpu.abi");
			assertTrue(cproject(project).contains("value=\"" + option.getEnumeratedId(abi) + "\""));
		});
	}

	/** "Change ToolChain To GS" makes the other cross tool chain's configurations GS ones that keep their values. */
	@Test
	void changeToolChainToGsKeepsTheValues() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = ProjectEditorJobs.crossProject();
			// Clicks the editor's tool chain change control, then waits for the conversion to
			// finish.
			Host.click(ProjectEditorJobs.toolChainFix(open(project)));
			Host.settle(500);
			IConfiguration debug = ManagedBuildManager.getConfigurationForDescription(
					CoreModel.getDefault().getProjectDescription(project, false).getConfigurationByName("Debug"));
			assertEquals("GS RISC-V GCC", debug.getToolChain().getName());
			// The pre-build step, the debug level and the DEBUG symbol of the cross project's
			// Debug configuration must all survive the change.
			assertEquals("Checking the sources", debug.getPreannouncebuildStep());
			IOption level = debug.getToolChain().getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.debugging.level");
			assertEquals("Maximum (-g3)", level.getEnumName(level.getSelectedEnum()));
			IOption defs = debug.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.compiler")[0]
					.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs");
			assertTrue(List.of(defs.getStringListValue()).contains("DEBUG"));
		});
	}

	/** A C project whose tool chain is neither Arm nor RISC-V gets the tools and check pages. */
	@Test
	void otherToolChainGetsToolsAndCheckPages() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			// The private name field of the superclass tool chains is changed by reflection, so
			// they read as a foreign tool chain.
			Field name = HoldsOptions.class.getDeclaredField("name");
			name.setAccessible(true);
			// The editor reads its own copy of the description: the defined tool chains are renamed.
			Map<HoldsOptions, Object> chains = new HashMap<>();
			for (ICConfigurationDescription cfgd : CoreModel.getDefault().getProjectDescription(project, false).getConfigurations()) {
				HoldsOptions chain = (HoldsOptions) ManagedBuildManager.getConfigurationForDescription(cfgd).getToolChain().getSuperClass();
				// Keyed by tool chain, so a superclass shared by several configurations is stored
				// only once, together with its original name.
				chains.putIfAbsent(chain, name.get(chain));
			}
			try {
				for (HoldsOptions chain : chains.keySet()) {
					name.set(chain, "Other GCC");
				}
				HPECProjectMultiPageEditor editor = open(project);
				// Finds the editor's tab folder by its first tab, GS Tools. It must hold exactly
				// the tools page and the check page.
				CTabFolder folder = Host.widgets(editor.getSite().getShell(), CTabFolder.class).stream()
						.filter(f -> f.getItemCount() > 0 && "GS Tools".equals(f.getItem(0).getText())).findFirst().get();
				assertEquals(2, folder.getItemCount());
				assertEquals("Project Settings Check", folder.getItem(1).getText());
			} finally {
				// Restores every original name, so later tests see the real tool chains even when
				// an assertion above fails.
				for (Map.Entry<HoldsOptions, Object> chain : chains.entrySet()) {
					name.set(chain.getKey(), chain.getValue());
				}
			}
		});
	}

	@Test
	void plainProjectShowsWhyItIsNoCProject() throws Exception {
		TestWorkbench.ui(() -> {
			// A project without C nature or a .cproject gets a text page that gives both reasons.
			Control page = ProjectEditorJobs.showPage(open(ProjectEditorJobs.plain()), 0);
			String text = Host.widgets(page, StyledText.class).get(0).getText();
			assertTrue(text.contains("no C nature"), text);
			assertTrue(text.contains("no .cproject"), text);
		});
	}

	/** Each item of the open-editors menu activates the editor it lists. */
	@Test
	void editorListItemActivatesItsEditor() throws Exception {
		TestWorkbench.ui(() -> {
			open(Host.exampleProject());
			// A second editor on the plain project, opened directly so that the first editor stays
			// open.
			ProjectEditorJobs.open(ProjectEditorJobs.plain());
			IEditorPart[] editors = ProjectEditorJobs.page().getEditors();
			assertEquals(2, editors.length);
			// Activates the first editor, so choosing the menu item for the second editor must
			// change which editor is active.
			ProjectEditorJobs.page().activate(editors[0]);
			Menu menu = new Menu(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			new DynamicEditorList().fill(menu, 0);
			// Item 1 must carry the mnemonic &1 and the second editor's title.
			assertEquals("&1 " + editors[1].getTitle(), menu.getItem(1).getText());
			menu.getItem(1).notifyListeners(SWT.Selection, new Event());
			assertSame(editors[1], ProjectEditorJobs.page().getActiveEditor());
			// Disposes the menu made above for this test.
			menu.dispose();
		});
	}
}
