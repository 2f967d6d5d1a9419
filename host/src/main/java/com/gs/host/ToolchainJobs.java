/*
 * Exercises the linker's custom link-order option editor outside the project properties dialog,
 * and the applicability calculator of its two options. linkOrder makes sure the example project
 * has an extra source and finds the active configuration's linker tool. It hosts the editor, found
 * through the build definitions UI extension, in a shell of its own. It then drives the checkbox,
 * the table and the tool bar, printing the stored option values after each step, and saves the
 * project description at the end. notForCommandLine reads the same two options from the extension
 * project type rather than from a project.
 */
package com.gs.host;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.properties.ICustomBuildOptionEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

import com.valrevex.toolchains.NotForCommandLine;

/** The host's part for the tool chain jobs: the Tool Settings page's custom option editor (T1, T2). */
public class ToolchainJobs {
	/**
	 * Superclass ids, looked up with the getBySuperClassId methods, so they still match a
	 * project's derived tool and option ids.
	 */
	static final String LINKER = "com.valrevex.toolchains.riscv.tool.c.linker";
	static final String LINK_ORDER_ENABLED = "com.valrevex.tool.option.base.linker.objfile.linkOrderEnabled";
	static final String LINK_ORDER = "com.valrevex.tool.option.base.linker.objfile.linkOrder";

	/** Selects the project in the Project Explorer, as a user does before opening its settings. */
	public static void select(IProject project) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart explorer = page.showView(IPageLayout.ID_PROJECT_EXPLORER);
		Display display = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty. Draining it lets the newly shown
		// explorer fill its tree before selectReveal looks for the project.
		while (display.readAndDispatch()) {
			// let the explorer fill its tree
		}
		((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(project));
	}

	/**
	 * Opens the custom editor of the linker's link-order option, as the Tool Settings page does
	 * (the option's fieldEditor id in the build definitions UI registry), in a shell of its own.
	 */
	public static FieldEditor openLinkOrderEditor(ITool linker, Composite parent) throws Exception {
		// The custom editor is registered on the enabled-flag option, not on the order option.
		IOption option = linker.getOptionBySuperClassId(LINK_ORDER_ENABLED);
		for (IConfigurationElement el : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.cdt.managedbuilder.ui.buildDefUI")) {
			// The first buildDefUI element whose id equals the option's field editor id is
			// instantiated. Without a match the method returns null.
			if (option.getFieldEditorId().equals(el.getAttribute("id"))) {
				ICustomBuildOptionEditor editor = (ICustomBuildOptionEditor) el.createExecutableExtension("class");
				// No extra argument is passed, and the option's id serves as the preference name.
				editor.init(option, null, option.getId(), parent);
				FieldEditor fieldEditor = (FieldEditor) editor;
				fieldEditor.setPreferenceStore(fieldEditor.getPreferenceStore());
				// load fills the editor from its store so it shows the option's current values.
				fieldEditor.load();
				return fieldEditor;
			}
		}
		return null;
	}

	static void linkOrder() throws Exception {
		IProject project = Host.exampleProject();
		IFile util = project.getFile("src/util.c");
		// The file is created only when missing, so reruns do not fail. It gives the project
		// another source to build an object from.
		if (!util.exists()) {
			util.create(new ByteArrayInputStream("int util(void) { return 1; }\n".getBytes()), true, null);
		}
		select(project);
		ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(project);
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(desc.getActiveConfiguration());
		// The first matching linker is used. An array index exception follows when the toolchain
		// has none.
		ITool linker = cfg.getToolsBySuperClassId(LINKER)[0];
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		shell.setText("Link order of " + project.getName() + " / " + cfg.getName());
		shell.setLayout(new FillLayout());
		Composite parent = new Composite(shell, SWT.NONE);
		openLinkOrderEditor(linker, parent);
		shell.setSize(500, 350);
		shell.open();

		// Ticking the checkbox turns the custom order on. The last table row is then selected and
		// the first tool bar's first item pressed with that row selected.
		Host.click(Host.button(parent, "Enable custom obj file link order"));
		Table table = Host.widgets(parent, Table.class).get(0);
		System.out.println("objects: " + Arrays.stream(table.getItems()).map(TableItem::getText).toList());
		table.setSelection(table.getItemCount() - 1);
		table.notifyListeners(SWT.Selection, new Event());
		SdkEditorJobs.press(Host.widgets(parent, ToolBar.class).get(0).getItem(0), null);
		// Values are read straight from the tool's options, showing what the editor has written
		// into the configuration so far.
		System.out.println("stored " + LINK_ORDER + " = " + linker.getOptionBySuperClassId(LINK_ORDER).getValue());
		System.out.println("stored " + LINK_ORDER_ENABLED + " = " + linker.getOptionBySuperClassId(LINK_ORDER_ENABLED).getValue());
		// A second click unticks the box, and the next print shows both options after that.
		Host.click(Host.button(parent, "Enable custom obj file link order"));
		System.out.println("unticked: " + LINK_ORDER_ENABLED + " = "
				+ linker.getOptionBySuperClassId(LINK_ORDER_ENABLED).getValue() + ", " + LINK_ORDER + " = "
				+ linker.getOptionBySuperClassId(LINK_ORDER).getValue());
		// Saving writes the configuration changed through desc back to the project.
		CoreModel.getDefault().setProjectDescription(project, desc);
	}

	static void notForCommandLine() {
		// The first configuration of the extension project type is the build definition itself,
		// not a project's copy of it.
		IConfiguration cfg = ManagedBuildManager.getExtensionProjectType("com.valrevex.toolchains.riscv.target.elf")
				.getConfigurations()[0];
		for (String id : new String[] { LINK_ORDER_ENABLED, LINK_ORDER }) {
			IOption option = cfg.getToolsBySuperClassId(LINKER)[0].getOptionBySuperClassId(id);
			// The cast assumes both options use NotForCommandLine and throws ClassCastException
			// otherwise.
			NotForCommandLine calc = (NotForCommandLine) option.getApplicabilityCalculator();
			System.out.println(id + ": on the command line " + calc.isOptionUsedInCommandLine(cfg, option.getOptionHolder(), option)
					+ ", visible " + calc.isOptionVisible(cfg, option.getOptionHolder(), option)
					+ ", enabled " + calc.isOptionEnabled(cfg, option.getOptionHolder(), option));
		}
	}
}
