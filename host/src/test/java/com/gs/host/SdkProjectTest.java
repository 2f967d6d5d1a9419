/*
 * Reads the SDK's firmware and driver model straight from the install folder, and for the other
 * tests imports a fresh copy of the gpio_led example under a name of their own. On those copies it
 * drives the firmware/driver switch, the single-project resource manager, build-folder cleanup,
 * the project check and launch retargeting, then reads the results back through the CDT
 * description, its build variables and the workspace. Separate project names keep the tests apart
 * even though they share one workspace.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;
import com.gs.sdk.projectcheck.model.CheckOptionEntry;
import com.gs.sdk.projectcheck.model.CheckProjectEntry;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.FWAndDriverManager;
import com.gs.sdk.util.ProjectUtils;

/** The SDK model (S2), the firmware/driver switch (S3) and launch retargeting (S7) on copies of the SDK's example. */
class SdkProjectTest {
	private static final String EXAMPLE = "../stubs/install/packages/gs32_sdk/gs32_examples/gs32f0025_dsp/gpio_led";

	@BeforeAll
	static void start() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
	}

	/** A fresh copy of the example, imported as the project's own code does. */
	private static IProject example(String name) throws Exception {
		// Any project of this name is deleted with its contents, and the folder under the
		// workspace location is removed too, so the import starts from an empty folder.
		IProject old = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (old.exists()) {
			old.delete(true, true, null);
		}
		FileUtils.deleteDirectory(Platform.getLocation().append(name).toFile());
		// The example path is canonical so the importer is not handed a path containing "..".
		return ProjectUtils.importCProjectIntoWorkSpace(new File(EXAMPLE).getCanonicalPath(), name, null).getProject();
	}

	private static String driverPath() throws Exception {
		// Canonical so it compares equal to the linked folder's OS location.
		return new File("../stubs/install/packages/gs32_sdk/gs32_driver").getCanonicalPath();
	}

	@Test
	void sdkModelListsFirmwareExamplesAndDrivers() {
		assertEquals("Default", FWRootEntry.findFWList());
		assertEquals("Default:Default", DriverRootEntry.findDriverList());
		// Child 1 of the firmware root is the examples folder; its first child's first child is
		// the gpio_led project entry, whose key is 2.
		ProjEntry examples = FWRootEntry.getRootWithPath(FWRootEntry.getFWPath("Default")).Root.children.get(1);
		ProjEntry project = examples.children.get(0).children.get(0);
		assertEquals("gpio_led", project.name);
		assertEquals(2, project.key);
		assertEquals("GS32_DRIVERLIB", DriverRootEntry.getRoot("Default").driver.get(0).Symbols.get(0).name);
	}

	@Test
	void driverSwitchesToACopyAndBackToTheLink() throws Exception {
		IProject project = example("s3");
		FWAndDriverManager manager = new FWAndDriverManager(project);
		// With false the driver ends up as a real folder inside the project rather than a link,
		// added as a source entry, with its symbols in the settings file and GS32_DRIVER_PATH
		// pointing at ${ProjDirPath}/gs32_driver.
		manager.action("Default", "Default", false);
		IResource driver = project.findMember("gs32_driver");
		assertFalse(driver.isLinked());
		assertEquals("Default", DriverRootEntry.findDriverList(project));
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		assertTrue(List.of(cfgd.getSourceEntries()).stream().map(ICSourceEntry::getFullPath).toList()
				.contains(project.getFullPath().append("gs32_driver")));
		assertTrue(ProjectUtils.getHPECSettingsEntry(project).Symbols.contains("GS32_DRIVERLIB"));
		assertEquals("${ProjDirPath}/gs32_driver", CprojectUtils.getCVarValue(cfgd, "GS32_DRIVER_PATH"));

		// With true the driver becomes a link to the install's driver folder again, and
		// GS32_DRIVER_PATH goes back through ${GS32_FW_PATH}.
		manager.action("Default", "Default", true);
		driver = project.findMember("gs32_driver");
		assertTrue(driver.isLinked());
		assertEquals(driverPath(), driver.getLocation().toOSString());
		assertTrue(manager.isLightWeigh());
		// The description is read again because the switch replaced the one fetched before it.
		cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		assertEquals("${GS32_FW_PATH}/gs32_driver", CprojectUtils.getCVarValue(cfgd, "GS32_DRIVER_PATH"));
	}

	@Test
	void settingsFileIsReadAndWrittenThroughTheWorkspace() throws Exception {
		IProject project = example("settings");
		// The flag is written to the settings file through the workspace and read back from it;
		// the file must exist afterwards.
		ProjectUtils.setAutoUpdateLaunch(project, false);
		assertFalse(ProjectUtils.isAutoUpdateLaunch(project));
		assertTrue(project.getFile(ProjectUtils.HPECSettings).exists());
	}

	@Test
	void singleProjectAndCopiedScriptsUseTheProjectFolder() throws Exception {
		IProject project = example("single");
		ProjResourceManager util = new ProjResourceManager(CoreModel.getDefault().create(project));
		// The resource manager only records these choices; saveChanged writes them into the
		// project.
		util.setSDK("");
		util.setProjectSingle();
		util.setProjectLDSingle("ld");
		util.saveChanged();
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		// After the switch to a single project the driver path resolves into the project's own
		// gs32_driver folder.
		String resolved = CCorePlugin.getDefault().getCdtVariableManager().resolveValue("${GS32_DRIVER_PATH}", "", null, cfgd);
		assertEquals(project.getLocation().append("gs32_driver").toOSString(), resolved);
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
		String[] scripts = cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.linker")[0]
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.linker.scriptfile").getStringListValue();
		assertTrue(scripts.length > 0);
		for (String script : scripts) {
			// Quotes are stripped and variables resolved, so each linker script entry must name a
			// file that exists; the resolved path is the failure message.
			String file = CCorePlugin.getDefault().getCdtVariableManager().resolveValue(script.replace("\"", ""), "", null, cfgd);
			assertTrue(new File(file).isFile(), file);
		}
	}

	@Test
	void buildFoldersAreFoundByTheirAbsolutePaths() throws Exception {
		IProject project = example("build");
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(
				CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
		// The folder named after the active configuration, such as Debug_Flash, counts as a build
		// folder and is removed by removeBuildDirectories.
		project.getFolder(cfg.getName()).create(true, true, null);
		assertTrue(CprojectUtils.isBuildDirectory(project, project.getFolder(cfg.getName())));
		ProjectUtils.removeBuildDirectories(project);
		assertFalse(project.getFolder(cfg.getName()).exists());
	}

	@Test
	void firmwareLocationSetBySwitchPassesTheProjectCheck() throws Exception {
		IProject project = example("check");
		// The linked switch sets the firmware location that the check then inspects.
		new FWAndDriverManager(project).action("Default", "Default", true);
		CheckProjectEntry check = new CheckProjectEntry(CoreModel.getDefault().create(project));
		check.check(new org.eclipse.core.runtime.NullProgressMonitor());
		// get() throws if the check lists no GS32_FW_LOC entry at all.
		CheckOptionEntry fwLoc = check.list1.stream().filter(e -> e.name.contains("GS32_FW_LOC")).findFirst().get();
		assertFalse(fwLoc.isInProblem);
	}

	@Test
	void launchesFollowTheActiveConfigurationsProgram() throws Exception {
		IProject project = example("s7");
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("ilg.gnumcueclipse.debug.gdbjtag.openocd.launchConfigurationType")
				.newInstance(project, "s7 Debug");
		// A stale program path, so the test can see updateLaunch replace it.
		wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "Release/old.elf");
		ILaunchConfiguration config = wc.doSave();
		ProjectUtils.updateLaunch(project);
		// The program becomes the active configuration's folder plus the project name:
		// Debug_Flash/s7.elf.
		assertEquals("Debug_Flash/s7.elf", config.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""));
		assertEquals("s7", config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""));
	}
}
