/*
 * Runs workbench-level checks on the UI thread through TestWorkbench: the debug perspective's
 * views, variable resolution for the selected project, and the console output of TestHandler,
 * GSModelUtil.main and TestModelSelectDlg.main. Printed output is captured by swapping System.out
 * for a buffer around the block.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

import com.gs.sdk.handlers.TestHandler;
import com.gs.sdk.wizards.createproject.GSModelUtil;
import com.gs.sdk.wizards.createproject.TestModelSelectDlg;

/** S9 (Debug perspective, variable resolvers, TestHandler), X2 and X4. */
class SdkToolsTest {

	/** What a block prints to standard output. */
	private static String printed(TestWorkbench.UiBlock block) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, so text printed through println is in the buffer before it is read.
		System.setOut(new PrintStream(bytes, true));
		try {
			TestWorkbench.ui(block);
		} finally {
			// Restored in finally, so a failing block never leaves later tests printing into a
			// dead buffer.
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void debugPerspectiveLaysOutItsViews() throws Exception {
		TestWorkbench.ui(() -> {
			IWorkbenchPage page = SdkToolJobs.openDebugPerspective();
			assertEquals(SdkToolJobs.PERSPECTIVE, page.getPerspective().getId());
			List<String> views = Arrays.stream(page.getViewReferences()).map(IViewReference::getId).collect(Collectors.toList());
			assertTrue(views.containsAll(List.of("org.eclipse.debug.ui.DebugView", "org.eclipse.ui.console.ConsoleView",
					"org.eclipse.debug.ui.VariableView", "org.eclipse.debug.ui.BreakpointView")), views.toString());
		});
	}

	@Test
	void resolversAnswerForTheSelectedProject() throws Exception {
		TestWorkbench.ui(() -> {
			SdkToolJobs.sdkProject();
			assertEquals(new File(Platform.getInstallLocation().getURL().getPath(), "packages/gs32_sdk").getPath(),
					SdkToolJobs.resolve("${GS32_FW_PATH}"));
			// A variable that does not resolve comes back as an empty string.
			assertEquals("", SdkToolJobs.resolve("${BuildArtifactFileBaseName1:gpio_led}"));
		});
	}

	@Test
	void testHandlerPrintsTheSelectedProjectsLinkedResources() throws Exception {
		assertTrue(printed(SdkToolJobs::runTestHandler).contains("gs32_driver fullPath:/gpio_led/gs32_driver"));
	}

	/** The slip: the option dump fell through its cases and named libs, symbols and enumerations wrongly. */
	@Test
	void testHandlerNamesEachOptionType() throws Exception {
		String out = printed(() -> {
			// printOption is private, so it is called by reflection on every option of every tool
			// in the example's active configuration.
			Method printOption = TestHandler.class.getDeclaredMethod("printOption", IOption.class);
			printOption.setAccessible(true);
			for (ITool tool : ManagedBuildManager.getConfigurationForDescription(CoreModel.getDefault()
					.getProjectDescription(Host.exampleProject()).getActiveConfiguration()).getTools()) {
				for (IOption option : tool.getOptions()) {
					printOption.invoke(new TestHandler(), option);
				}
			}
		});
		// The whole dump is the failure message, so a missing or wrong type label can be seen
		// directly.
		assertTrue(out.contains("Type:LIBRARIES") && out.contains("Type:PREPROCESSOR_SYMBOLS") && out.contains("Type:ENUMERATED"), out);
		assertFalse(out.contains("Type:UNDEF_MACRO_FILES") || out.contains("Type:TREE"), out);
	}

	@Test
	void modelUtilMainPrintsTheInstallationsExamples() throws Exception {
		String out = printed(() -> GSModelUtil.main(new String[0]));
		// The output starts with the example's name, its location under the SDK and its two
		// configurations.
		assertTrue(out.startsWith("gpio_led\nLocation:/gs32_examples/gs32f0025_dsp/gpio_led\nConfig:[Debug_Flash, Debug_RAM]"), out);
	}

	@Test
	void modelSelectWindowShowsTheSelectedModel() throws Exception {
		// The array lets the timer code store what it reads so the assertions can check it after
		// ui returns.
		String[] shown = new String[2];
		TestWorkbench.ui(() -> {
			Display display = Display.getCurrent();
			// Queued before main is called, this runs inside the event loop while the window
			// titled "SWT Application" is open; disposing the shell at the end lets main return.
			display.timerExec(500, () -> {
				Shell shell = Arrays.stream(display.getShells()).filter(s -> "SWT Application".equals(s.getText())).findFirst().get();
				Tree tree = Host.find(shell, Tree.class);
				shown[0] = tree.getItem(0).getText();
				tree.setSelection(tree.getItem(0));
				// SWT's setSelection does not fire Selection listeners, so the event is sent by
				// hand.
				tree.notifyListeners(org.eclipse.swt.SWT.Selection, Host.selectionEvent(tree.getItem(0)));
				// Gives the selection handler time to fill the text widget before it is read.
				Host.settle(300);
				shown[1] = Host.find(shell, StyledText.class).getText();
				shell.dispose();
			});
			TestModelSelectDlg.main(new String[0]);
		});
		assertEquals("gs32f0025_dsp", shown[0]);
		assertTrue(shown[1].contains("================\ngpio_led"), shown[1]);
	}
}
