/*
 * Tests applying a chip and core to the example project's active build configuration. It checks
 * what lands in .cproject and the launch file, what resolves back from the project, and the
 * option-bytes dialog's console. Every test starts from a freshly imported project, so one test's
 * settings never leak into another. apply selects the core on the series, sets the series on both
 * configuration descriptions, then saves through the chip page's static save.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.GSModelFactory;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.model.ProjectChipResolver;
import com.gs.chipsetting.page.GSModelPage;

/** Applying a chip to the example project, resolving it back, and the option-bytes dialog (C4, C6-C8). */
class ChipSettingTest {
	/**
	 * Reassigned by importExample before each test; the static helpers read it.
	 */
	static IProject project;

	@BeforeEach
	void setUp() throws Exception {
		importExample();
	}

	/** A fresh copy of the example project, imported as the host does. */
	static void importExample() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		IProject old = ResourcesPlugin.getWorkspace().getRoot().getProject("gpio_led");
		// The old project is deleted with its contents and forced, so Host.exampleProject imports
		// a clean copy instead of reusing changed files.
		if (old.exists()) {
			old.delete(true, true, null);
		}
		project = Host.exampleProject();
	}

	static ICConfigurationDescription active() {
		// The read-only description is enough to find the active configuration. It is fetched
		// again on each call, so it reflects the latest save.
		return CoreModel.getDefault().getProjectDescription(project, false).getActiveConfiguration();
	}

	/** Applies a chip with a core to the active configuration and saves it as the page does. */
	static void apply(boolean isDefault, String chip, IMultiCore.coreType core) throws Exception {
		AbstractSeriesBase series = GSModelFactory.getInstance().getSeriesByName(chip);
		((IMultiCore) series).selectCore(core);
		GSModelFactory.getInstance().setSerial(isDefault, series, active(), ManagedBuildManager.getConfigurationForDescription(active()));
		// The save must return true. It runs through TestWorkbench.ui with a new Shell as parent.
		TestWorkbench.ui(() -> assertTrue(GSModelPage.saveProjectConfiguration(project, new Shell())));
	}

	static String read(String file) throws Exception {
		// The file is read from disk through its location, so the check sees what the save wrote.
		return Files.readString(project.getFile(file).getLocation().toFile().toPath());
	}

	@Test
	void chipWithCoreIsSavedToCprojectAndLaunch() throws Exception {
		apply(false, "GS32F377D", IMultiCore.coreType.CPU1);
		String cproject = read(".cproject");
		// The single-core count, the CPU1 flash linker script and a toolchain value must all
		// appear in .cproject, and the launch file must name the SMP cfg.
		assertTrue(cproject.contains("value=\"SMP_CPU_CNT=1\""));
		assertTrue(cproject.contains("gs32f3xx_dsp_cpu1_flashilm.ld"));
		assertTrue(cproject.contains("value=\"_xgsdicc\""));
		assertTrue(read("gpio_led Debug.launch").contains("cs22_ftdi_dsp_smp.cfg"));
	}

	/** The part number goes in by series name where the driver has the part-number header, else in hex. */
	@Test
	void partNumberFollowsTheHeaderOfEachTarget() throws Exception {
		apply(false, "GS32F377D", IMultiCore.coreType.CPU1);
		assertTrue(read(".cproject").contains("value=\"GS32_PART_NUM=GS32F377D\""));
		AbstractSeriesBase series = GSModelFactory.getInstance().getSeriesByName("GS32F377D");
		// For the same series, getChangeDetail gives the hex form GS32_PART_NUM=0x0377, while the
		// project's .cproject holds the series name.
		assertTrue(GSModelFactory.getInstance().getChangeDetail(null, series, null, IMultiCore.coreType.CPU1).contains("GS32_PART_NUM=0x0377"));
	}

	@Test
	void setDefaultStartsFromTheDefaultSeries() throws Exception {
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(active());
		IOption limit = cfg.getToolChain().getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.smalldatalimit");
		// Setting 16 first shows that a default apply replaces the project's value with the
		// default series value 8, instead of keeping it.
		ManagedBuildManager.setOption(cfg, cfg.getToolChain(), limit, "16");
		apply(true, "GS32F377D", IMultiCore.coreType.Single);
		// The whole .cproject is passed as the failure message.
		assertTrue(read(".cproject").contains("superClass=\"com.valrevex.toolchains.riscv.option.target.smalldatalimit\" value=\"8\""), read(".cproject"));
	}

	@Test
	void chipCoreAndCfgResolveFromTheProject() throws Exception {
		apply(false, "GS32F377DA", IMultiCore.coreType.CPU1);
		assertEquals("GS32F377DA", ProjectChipResolver.getCurChipSeries(active()).getSerieName());
		assertEquals(IMultiCore.coreType.CPU1, ProjectChipResolver.getCurCoreType(active()));
		assertEquals("gs32f3xxa_ftdi_dualcore.cfg", ProjectChipResolver.getCoreCfgFile("GS32F377DA", IMultiCore.coreType.CPU1));
	}

	@Test
	void connectTestAndExecuteRunOpenocdIntoTheDialogConsole() throws Exception {
		Display display = Host.startWorkbench();
		// A one-element array carries the console text out of the lambda.
		String[] console = new String[1];
		TestWorkbench.ui(() -> {
			// Queued before the command because the option-bytes dialog blocks. The runnable then
			// runs in that dialog's event loop.
			display.asyncExec(() -> {
				Shell dialog = Arrays.stream(display.getShells()).filter(s -> "OptionBytes".equals(s.getText())).findFirst().get();
				Host.click(Host.button(dialog, "Connect Test"));
				Host.settle(2000);
				Host.click(Host.button(dialog, "Execute configuration"));
				Host.settle(2000);
				console[0] = Host.widgets(dialog, StyledText.class).get(0).getText();
				// Closing the dialog lets executeCommand return, so the assertions run afterwards.
				dialog.close();
			});
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.chipsetting.opt", null);
		});
		// The console must start with the RDP line followed by the openocd command, then contain
		// openocd's banner and the RDP value line.
		assertTrue(console[0].startsWith("Set RDP \n/usr/bin/openocd\n"), console[0]);
		assertTrue(console[0].contains("Open On-Chip Debugger"), console[0]);
		assertTrue(console[0].contains("Set RDP 0xaa\n"), console[0]);
	}
}
