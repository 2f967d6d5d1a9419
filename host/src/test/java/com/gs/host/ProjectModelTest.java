/*
 * Imports a copy of the SDK's gpio_led example into a fresh Eclipse workspace once, then exercises
 * the CDT managed-build model on that single shared project. The save test changes linker options
 * and gcc macro entries, writes the description, then closes and reopens the project to prove the
 * values come back from .cproject. The other tests resolve CDT build variables and ask the
 * link-order option's applicability calculator how it is used. Because every test reads the same
 * static project, edits made by one test stay in place for any test that runs after it in the same
 * JVM.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The CDT project model over the SDK's example project and the GS tool chain definitions. */
class ProjectModelTest {
	/**
	 * Superclass ids of the C linker tool and two of its options, matched through
	 * getToolsBySuperClassId and getOptionBySuperClassId rather than by the configuration's own
	 * tool and option ids.
	 */
	private static final String LINKER = "com.valrevex.toolchains.riscv.tool.c.linker";
	private static final String SCRIPTS = "com.valrevex.toolchains.riscv.option.c.linker.scriptfile";
	private static final String LINK_ORDER_ENABLED = "com.valrevex.tool.option.base.linker.objfile.linkOrderEnabled";

	private static IProject project;

	@BeforeAll
	static void importExample() throws Exception {
		// Must run before ResourcesPlugin.getWorkspace() below, which needs a running platform and
		// workspace.
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		// The tests save into this copy, so the example under the install folder is never changed;
		// deleting the old copy first lets every run start from the example's own .cproject.
		File copy = new File("target/test-projects/gpio_led").getAbsoluteFile();
		FileUtils.deleteDirectory(copy);
		FileUtils.copyDirectory(new File("../stubs/install/packages/gs32_sdk/gs32_examples/gs32f0025_dsp/gpio_led"), copy);
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// The loaded description carries the copy folder as its location, so create() opens the
		// project over the copy instead of inside the workspace folder.
		IProjectDescription desc = ws.loadProjectDescription(new Path(copy.getPath()).append(".project"));
		project = ws.getRoot().getProject(desc.getName());
		// A project left by an earlier run is removed from the workspace without deleting its
		// files (deleteContent false, force true); the copy was already rebuilt above.
		if (project.exists()) {
			project.delete(false, true, null);
		}
		project.create(desc, null);
		project.open(null);
	}

	/**
	 * Reads the description from CoreModel on every call, so after a close and reopen it returns
	 * the reloaded configuration.
	 */
	private static IConfiguration active() {
		return ManagedBuildManager.getConfigurationForDescription(
				CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
	}

	@Test
	void optionsAndMacrosSurviveSaveCloseAndReopen() throws Exception {
		// Edits to cfg and the language setting below change only this description object; nothing
		// reaches disk until setProjectDescription is called.
		ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(project);
		ICConfigurationDescription cfgd = desc.getActiveConfiguration();
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
		assertEquals("Debug_Flash", cfg.getName());
		ITool linker = cfg.getToolsBySuperClassId(LINKER)[0];
		// The example's linker option starts with three scripts; the test later replaces them with
		// two.
		assertEquals(3, linker.getOptionBySuperClassId(SCRIPTS).getStringListValue().length);

		ManagedBuildManager.setOption(cfg, linker, linker.getOptionBySuperClassId(SCRIPTS), new String[] { "a.ld", "b.ld" });
		ManagedBuildManager.setOption(cfg, linker, linker.getOptionBySuperClassId(LINK_ORDER_ENABLED), true);
		// The gcc C language setting of the root folder; get() throws if the active configuration
		// has none.
		ICLanguageSetting c = Arrays.stream(cfgd.getRootFolderDescription().getLanguageSettings())
				.filter(s -> s.getLanguageId().equals("org.eclipse.cdt.core.gcc")).findFirst().get();
		// Copied into a new list so one macro can be appended and the whole list written back with
		// setSettingEntries.
		List<ICLanguageSettingEntry> macros = new ArrayList<>(c.getSettingEntriesList(ICSettingEntry.MACRO));
		assertTrue(macros.contains(new CMacroEntry("GS32_PART_NUM", "GS32F0025", 0)));
		macros.add(new CMacroEntry("TEST_MACRO", "7", 0));
		c.setSettingEntries(ICSettingEntry.MACRO, macros);
		// Commits the option and macro edits; skipping this call would let the close below throw
		// them away.
		CoreModel.getDefault().setProjectDescription(project, desc);

		// Closing and reopening forces the configuration to be rebuilt from the saved .cproject.
		project.close(null);
		project.open(null);
		IConfiguration back = active();
		// A different object proves the values below were read back from disk, not from the edited
		// configuration.
		assertTrue(back != cfg);
		ITool linkerBack = back.getToolsBySuperClassId(LINKER)[0];
		assertEquals(List.of("a.ld", "b.ld"), List.of(linkerBack.getOptionBySuperClassId(SCRIPTS).getStringListValue()));
		assertTrue(linkerBack.getOptionBySuperClassId(LINK_ORDER_ENABLED).getBooleanValue());
		// The macro added as a language-setting entry appears among the compiler's defined symbols
		// in NAME=VALUE form, here "TEST_MACRO=7".
		ITool compiler = back.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.compiler")[0];
		assertTrue(List.of(compiler.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs")
				.getDefinedSymbols()).contains("TEST_MACRO=7"));
		// Reads the raw file to confirm both edits were written as option values.
		String cproject = Files.readString(project.getFile(".cproject").getLocation().toFile().toPath());
		assertTrue(cproject.contains("value=\"b.ld\""));
		assertTrue(cproject.contains("value=\"TEST_MACRO=7\""));
	}

	@Test
	void buildVariablesResolveThroughTheInstallFolder() throws Exception {
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		// The second argument is what unknown variables become: GS32_DRIVER_PATH gives the driver
		// folder under the install, ProjName gives gpio_led and ${unknown} gives "?", so the
		// string becomes "<install>/packages/gs32_sdk/gs32_driver/driverlib|gpio_led|?".
		String resolved = org.eclipse.cdt.core.CCorePlugin.getDefault().getCdtVariableManager()
				.resolveValue("${GS32_DRIVER_PATH}/driverlib|${ProjName}|${unknown}", "?", null, cfgd);
		// Canonical, so the ".." of the relative path is gone and it matches the absolute path the
		// variable resolves to.
		String install = new File("../stubs/install").getCanonicalPath();
		assertEquals(install + "/packages/gs32_sdk/gs32_driver/driverlib|gpio_led|?", resolved);
	}

	@Test
	void linkOrderOptionsStayOffTheCommandLine() {
		IOption enabled = active().getToolsBySuperClassId(LINKER)[0].getOptionBySuperClassId(LINK_ORDER_ENABLED);
		// The link-order option is hidden from the generated command line but still visible in the
		// settings UI.
		assertFalse(enabled.getApplicabilityCalculator().isOptionUsedInCommandLine(active(), enabled.getOptionHolder(), enabled));
		assertTrue(enabled.getApplicabilityCalculator().isOptionVisible(active(), enabled.getOptionHolder(), enabled));
	}
}
