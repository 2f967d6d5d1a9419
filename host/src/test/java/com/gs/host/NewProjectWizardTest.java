/*
 * Runs the SDK's new-project wizard from start to Finish. It finds the wizard in the newWizards
 * registry by id, opens it non-blocking, picks the first tree item on each of two pages, and
 * presses Finish. It then waits for the gpio_led project to open with GS32_FW_LOC defined. Finally
 * it checks the source file, the path variable and the resolved build variables against the stub
 * SDK folder.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.INewWizard;
import org.junit.jupiter.api.Test;

/** S1: the new-project wizard of the new-wizard extensions, through its pages to Finish, on the real workspace. */
class NewProjectWizardTest {

	@Test
	void finishImportsTheExampleOnTheSdk() throws Exception {
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("gpio_led");
		// Removes the project from any earlier run, and its folder too even when no project is
		// left, so the wizard creates gpio_led from scratch.
		if (project.exists()) {
			project.delete(true, true, null);
		}
		FileUtils.deleteDirectory(Platform.getLocation().append("gpio_led").toFile());
		IConfigurationElement element = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards")) {
			if ("com.gs.sdk.wizards.GSProjectCreateWizard".equals(e.getAttribute("id"))) {
				element = e;
			}
		}
		Display display = Display.getDefault();
		// element stays null when no extension carries that id, and this call then throws.
		INewWizard wizard = (INewWizard) element.createExecutableExtension("class");
		wizard.init(null, StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(null, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Each of the two pages gets a tree selection followed by an explicit Selection event,
		// because setSelection alone notifies no listeners.
		for (int page = 0; page < 2; page++) {
			Tree tree = Host.find(dialog.getCurrentPage().getControl(), Tree.class);
			tree.setSelection(tree.getItem(0));
			tree.notifyListeners(SWT.Selection, Host.selectionEvent(tree.getItem(0)));
			Host.settle();
			assertTrue(Host.select(dialog.getShell(), Button.class, "Next >"));
			Host.settle();
		}
		assertTrue(Host.select(dialog.getShell(), Button.class, "Finish"));
		// Polls up to 100 settle rounds and stops as soon as the project is open and defines
		// GS32_FW_LOC.
		for (int i = 0; i < 100 && !(project.isOpen() && project.getPathVariableManager().isDefined("GS32_FW_LOC")); i++) {
			Host.settle();
		}
		Host.settle();
		assertTrue(project.getFile("src/main.c").exists());
		String sdk = new File("../stubs/install/packages/gs32_sdk").getCanonicalPath();
		assertEquals(new File(sdk).toURI(), project.getPathVariableManager()
				.resolveURI(project.getPathVariableManager().getURIValue("GS32_FW_LOC")));
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		// Both variables must resolve under the canonical SDK path. They are joined by a literal |
		// so one comparison covers both.
		assertEquals(sdk + "/gs32_driver|" + sdk, CCorePlugin.getDefault().getCdtVariableManager()
				.resolveValue("${GS32_DRIVER_PATH}|${GS32_FW_PATH}", "", null, cfgd));
		display.dispose();
	}
}
