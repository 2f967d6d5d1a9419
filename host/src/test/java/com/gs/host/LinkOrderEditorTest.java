/*
 * Drives the linker's link-order editor through its SWT widgets. The example project is selected,
 * the editor is opened into a fresh composite, and its table, checkbox and tool bar are found by
 * type or label. One test reorders the object files while the box is ticked and reads the linker
 * options back from the active configuration. The other clears the explorer selection and checks
 * that the table stays empty.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.jupiter.api.Test;

/** T1: the link-order editor as the linker option's custom field editor, on the selected project. */
class LinkOrderEditorTest {

	/**
	 * Takes the first tool of the active configuration whose superclass is the linker id. The [0]
	 * requires at least one such tool to exist.
	 */
	private static ITool linker(IProject project) {
		return ManagedBuildManager.getConfigurationForDescription(CoreModel.getDefault().getProjectDescription(project, false)
				.getActiveConfiguration()).getToolsBySuperClassId(ToolchainJobs.LINKER)[0];
	}

	@Test
	void reorderIsStoredWhileTickedAndClearedWhenUnticked() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			IFile util = project.getFile("src/util.c");
			// Creates util.c only when it is absent, so a rerun on the same workspace does not
			// fail on an existing file. With main.c this gives the two table rows expected below.
			if (!util.exists()) {
				util.create(new ByteArrayInputStream("int util;\n".getBytes()), true, null);
			}
			ToolchainJobs.select(project);
			Composite parent = new Composite(new Shell(), SWT.NONE);
			assertNotNull(ToolchainJobs.openLinkOrderEditor(linker(project), parent));
			Table table = Host.widgets(parent, Table.class).get(0);
			assertEquals(2, table.getItemCount());
			Button box = Host.button(parent, "Enable custom obj file link order");
			Host.click(box);
			// Selecting row 1 (util.c) and pressing the first tool bar item must put it above
			// main.c, giving the order util.c, main.c asserted below.
			table.setSelection(1);
			table.notifyListeners(SWT.Selection, new Event());
			Host.widgets(parent, ToolBar.class).get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
			ITool linker = linker(project);
			assertEquals(List.of("src/util.c", "src/main.c"), linker.getOptionBySuperClassId(ToolchainJobs.LINK_ORDER).getValue());
			assertTrue(linker.getOptionBySuperClassId(ToolchainJobs.LINK_ORDER_ENABLED).getBooleanValue());
			// Unticking the box must clear both the enabled flag and the stored order.
			Host.click(box);
			assertFalse(linker.getOptionBySuperClassId(ToolchainJobs.LINK_ORDER_ENABLED).getBooleanValue());
			assertEquals(List.of(), linker.getOptionBySuperClassId(ToolchainJobs.LINK_ORDER).getValue());
		});
	}

	@Test
	void withNoProjectSelectedTheEditorSkipsLoading() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = Host.exampleProject();
			((ISetSelectionTarget) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView(IPageLayout.ID_PROJECT_EXPLORER)).selectReveal(StructuredSelection.EMPTY);
			// The Project Explorer now has no selection. The editor is still given the project's
			// linker, but it must fill no rows.
			Composite parent = new Composite(new Shell(), SWT.NONE);
			ToolchainJobs.openLinkOrderEditor(linker(project), parent);
			assertEquals(0, Host.widgets(parent, Table.class).get(0).getItemCount());
		});
	}
}
