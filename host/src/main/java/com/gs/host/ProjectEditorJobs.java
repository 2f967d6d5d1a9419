/*
 * Drives the project settings editor in the host's workbench window: it opens the editor through
 * its command on a selected project, switches pages, finds controls by label or button text,
 * answers dialogs and prints what each step changed in .cproject and .project. Each scenario
 * method closes all editors first, opens a project through open and then acts on the returned
 * editor's pages. printFiles keeps the last lines it saw of each file in the static seen map, so
 * what it prints depends on the earlier calls for the same project in the same run;
 * printToolChains reads the configurations through the CDT model instead. Host.settle waits and
 * timed callbacks let asynchronous UI work finish before the next read.
 */
package com.gs.host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.part.FileEditorInput;

import com.gs.sdk.handlers.DynamicEditorList;
import com.gs.sdk.projecteditor.HPECProjectMultiPageEditor;

/** The host's part for the project settings editor (S4) and the open-editors menu (S8). */
public class ProjectEditorJobs {
	static final String OPEN_COMMAND = "com.gs.sdk.commands.projectEditor";
	static final String PERSPECTIVE = "org.eclipse.debug.ui.DebugPerspective";
	/**
	 * Normalized file lines from the latest printFiles call, keyed by project name plus file name,
	 * such as "gpio_led.cproject".
	 */
	private static final Map<String, List<String>> seen = new HashMap<>();
	/** The options whose values "Change ToolChain To GS" carries over, by name. */
	private static final List<String> CARRIED = List.of("Architecture", "Optimization Level", "Debug level", "Defined symbols (-D)",
			"Include paths (-I)", "Script files (-T)");

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Selects the project in the Project Explorer and runs the settings command, as its menu entry does. */
	public static HPECProjectMultiPageEditor open(IProject project) throws Exception {
		if (page().getPerspective() == null) {
			// The host's window starts with no perspective, hence no editor area.
			page().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(PERSPECTIVE));
		}
		ToolchainJobs.select(project);
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(OPEN_COMMAND, null);
		Host.settle(500);
		// The editor is looked up by its input, the project's ExtSetting file; the result is null
		// if the command opened no editor on that input.
		return (HPECProjectMultiPageEditor) page().findEditor(new FileEditorInput(project.getFile("ExtSetting")));
	}

	/** Shows the editor's page and returns its control (the editor's tab folder item). */
	public static Control showPage(HPECProjectMultiPageEditor editor, int index) {
		editor.switchToPage(index);
		Host.settle(200);
		for (CTabFolder folder : Host.widgets(editor.getSite().getShell(), CTabFolder.class)) {
			// The folder must be visible, hold more items than the index and have "GS Tools" as
			// its first tab, which picks the editor's own folder among every tab folder in the
			// window; null when none matches.
			if (folder.isVisible() && folder.getItemCount() > index && "GS Tools".equals(folder.getItem(0).getText())) {
				return folder.getItem(index).getControl();
			}
		}
		return null;
	}

	/** The control right after the label with this text. */
	public static Control after(Control root, String label) {
		for (Label l : Host.widgets(root, Label.class)) {
			if (label.equals(l.getText())) {
				return next(l);
			}
		}
		return null;
	}

	/** The control after this one in its parent. */
	static Control next(Control control) {
		Control[] siblings = control.getParent().getChildren();
		// Takes the following sibling; a control that is the last child of its parent pushes the
		// index past the array, which throws.
		return siblings[List.of(siblings).indexOf(control) + 1];
	}

	/** Answers the dialog with this title, opened by what runs next: fills its text fields and presses OK. */
	public static void answer(String title, String... values) {
		Display display = Display.getCurrent();
		// The answer is queued, not run, so it executes when the event loop next turns, inside the
		// modal loop of the dialog opened by the click that follows; answer must be called before
		// that click. The values fill the dialog's text fields in order, and any shell with this
		// title is answered.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (title.equals(shell.getText())) {
					List<Text> texts = Host.widgets(shell, Text.class);
					for (int i = 0; i < values.length; i++) {
						texts.get(i).setText(values[i]);
					}
					Host.click(Host.button(shell, "OK"));
				}
			}
		});
	}

	public static void pick(Combo combo, String text) {
		Host.checkEnabled(combo, text);
		// When the text is not an item, indexOf gives -1, which select ignores, yet the listeners
		// below still fire.
		combo.select(combo.indexOf(text));
		// A programmatic select sends no Selection event, so the listeners are notified by hand,
		// as a user's choice would do.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Prints the lines of the project's .cproject and .project that changed since the last call. */
	static void printFiles(IProject project, String step) throws Exception {
		System.out.println("== " + step);
		for (String name : new String[] { ".cproject", ".project" }) {
			List<String> lines = Files.readAllLines(new File(project.getLocation().toFile(), name).toPath()).stream()
					.map(l -> l.trim().replace("&quot;", "'").replaceAll("\\.\\d+\"", "\"")).toList();
			List<String> before = seen.put(project.getName() + name, lines);
			// The first call for a project and file records a baseline and prints only its line
			// count.
			if (before == null) {
				System.out.println("  " + name + ": " + lines.size() + " lines");
				continue;
			}
			// Removed lines print before added ones; comparison is by membership, so order is
			// ignored.
			before.stream().filter(l -> !lines.contains(l)).forEach(l -> System.out.println("  " + name + " - " + l));
			lines.stream().filter(l -> !before.contains(l)).forEach(l -> System.out.println("  " + name + " + " + l));
		}
	}

	/** S4: the example project's settings editor (--example: another SDK example), page by page. */
	static void editSettings() throws Exception {
		page().closeAllEditors(false);
		// The example option picks another SDK example; without it, Host.exampleProject() gives
		// the default one.
		String example = Host.option("example", null);
		IProject project = example == null ? Host.exampleProject() : Host.exampleProject(example);
		// The .cproject in the stand-in's own layout first, so that only the editor's changes show.
		CoreModel.getDefault().setProjectDescription(project, CoreModel.getDefault().getProjectDescription(project));
		printFiles(project, "before");
		HPECProjectMultiPageEditor editor = open(project);
		System.out.println("editor: " + editor.getTitle() + " on " + editor.getEditorInput().getName());
		page().setPartState(page().getReference(editor), IWorkbenchPage.STATE_MAXIMIZED);
		Control tools = showPage(editor, 0);
		System.out.println("part number: " + ((Text) after(tools, "Part Number:")).getText());
		Combo sdk = Host.widgets(tools, Combo.class).get(0);
		System.out.println("SDKs: " + List.of(sdk.getItems()) + ", is default " + Host.button(tools, "Is Default").getSelection());
		// Toggles "Is Default" and selects the first SDK when the combo has any, then Modify
		// applies the choice.
		Host.click(Host.button(tools, "Is Default"));
		if (sdk.getItemCount() > 0) {
			sdk.select(0);
		}
		Host.click(Host.button(tools, "Modify"));
		printFiles(project, "SDK set to '" + sdk.getText() + "' (Modify)");
		for (String code : new String[] { "UTF8", "GBK" }) {
			Host.click(Host.button(tools, code));
			// Waits for the IDE's encoding job, so the charset read next reflects the button just
			// pressed.
			Host.waitForJob(IDEWorkbenchMessages.IDEEncoding_EncodingJob);
			System.out.println("pressed " + code + ": default charset " + project.getDefaultCharset());
		}
		Group debug = Host.widgets(tools, Group.class).stream().filter(g -> "Debug Tools".equals(g.getText())).findFirst().get();
		Host.widgets(debug, CLabel.class).forEach(l -> System.out.println("launch: " + l.getText()));
		Display display = Display.getCurrent();
		// The timer is set before the click because the launch dialog it opens is modal and
		// blocks; after a second the callback finds the dialog through its shell data, prints its
		// mode and tabs, and cancels it.
		display.timerExec(1000, () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof LaunchConfigurationsDialog dialog) {
					System.out.println("open button: dialog \"" + shell.getText() + "\", mode " + dialog.getMode() + ", tabs "
							+ List.of(dialog.getTabs()).stream().map(t -> t.getName()).toList());
					Host.click(Host.button(shell, "Cancel"));
				}
			}
		});
		if (!Host.widgets(debug, Button.class).isEmpty()) {
			// Presses the group's second button, while runLaunch presses the first; a group with
			// only one button would make get(1) throw.
			Host.click(Host.widgets(debug, Button.class).get(1));
			Host.settle(2000);
		}

		Control cfgPage = showPage(editor, 1);
		Combo cfgCombo = (Combo) after(cfgPage, "Configuration:");
		System.out.println("configurations: " + List.of(cfgCombo.getItems()));
		// The last configuration in the combo is the one edited, then made active and saved.
		String other = cfgCombo.getItem(cfgCombo.getItemCount() - 1);
		pick(cfgCombo, other);
		Combo level = (Combo) after(cfgPage, "Optimization Level : ");
		System.out.println(other + ": optimization level " + level.getText() + " of " + List.of(level.getItems()));
		pick(level, level.getItem(0));
		// Each dialog answer is queued just before the click that opens that dialog.
		answer("Add Symbol", "DEMO_SYMBOL", "1");
		Host.click(Host.button(cfgPage, "Add"));
		answer("Add Script files (-T)", "../demo.ld");
		Host.click(Host.button(cfgPage, "Add..."));
		Host.settle(300);
		System.out.println("dirty: " + editor.isDirty());
		Host.click(Host.button(cfgPage, "Set Active"));
		System.out.println("after Set Active: " + List.of(cfgCombo.getItems()));
		Host.click(Host.button(cfgPage, "Save Settings (ctrl+s)"));
		System.out.println("saved, dirty: " + editor.isDirty() + ", combo " + cfgCombo.getText());
		printFiles(project, "changed option, symbol, script, active, saved");
		System.out.println("  active configuration: " + CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration().getName());
		// Changing the level again after saving makes the editor dirty, so Restore has something
		// to undo.
		pick(level, level.getItem(level.getItemCount() - 1));
		System.out.println("changed level to " + level.getText() + ", dirty: " + editor.isDirty());
		// Restore acts on the mouse-up and closes the editor.
		Host.click(Host.button(cfgPage, "Restore"));
		Host.settle(500);
		// Restore closed the old editor, so the reopened one is taken from the active editor
		// rather than from the old reference.
		HPECProjectMultiPageEditor reopened = (HPECProjectMultiPageEditor) page().getActiveEditor();
		Combo restored = (Combo) after(showPage(reopened, 1), "Optimization Level : ");
		System.out.println("restored: level " + restored.getText() + ", dirty: " + reopened.isDirty());
		printFiles(project, "restore");
		showPage(reopened, 2);
	}

	/** The installation's project of the other (non-GS) cross tool chain, copied into the workspace afresh. */
	static IProject crossProject() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("gpio_led_cross");
		if (project.exists()) {
			// The existing copy is deleted with its content and imported again from the
			// installation's samples, so each run starts from the shipped project.
			project.delete(true, true, null);
		}
		return Host.importProject(new File(Platform.getInstallLocation().getURL().getPath(), "samples/gpio_led_cross"));
	}

	/** The "GS Tools" page's tool chain label and button. */
	static Button toolChainFix(HPECProjectMultiPageEditor editor) {
		Control tools = showPage(editor, 0);
		Button fix = Host.button(tools, "Change ToolChain To GS");
		// The label read is the first child of the button's parent composite.
		System.out.println("label: " + ((Label) fix.getParent().getChildren()[0]).getText() + ", button enabled: " + fix.isEnabled());
		return fix;
	}

	/** Each configuration's tool chain, build steps and the values of the options that the change carries over. */
	static void printToolChains(IProject project, String step) throws Exception {
		System.out.println("== " + step);
		for (ICConfigurationDescription cfgd : CoreModel.getDefault().getProjectDescription(project, false).getConfigurations()) {
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
			System.out.println(cfg.getName() + ": " + cfg.getToolChain().getName() + (cfgd.isActive() ? " (active)" : ""));
			System.out.println("  pre-build '" + cfg.getPreannouncebuildStep() + "' " + cfg.getPrebuildStep() + ", post-build '"
					+ cfg.getPostannouncebuildStep() + "' " + cfg.getPostbuildStep() + ", parallel " + cfg.getBuilder().isParallelBuildOn()
					+ " (" + cfg.getBuilder().getParallelizationNum() + " jobs)");
			// The tool chain's own options are scanned first, then each tool's.
			List<IHoldsOptions> holders = new ArrayList<>(List.of(cfg.getToolChain()));
			holders.addAll(List.of(cfg.getTools()));
			for (IHoldsOptions holder : holders) {
				for (IOption o : holder.getOptions()) {
					// Enumerated options print the name of the selected entry; all others print
					// their raw value.
					Object value = o.getValueType() == IOption.ENUMERATED ? o.getEnumName(o.getSelectedEnum()) : o.getValue();
					// Only the carried-over options are shown, and an empty list value, such as
					// include paths with no entries, prints nothing.
					if (CARRIED.contains(o.getName()) && !List.of().equals(value)) {
						System.out.println("  " + holder.getName() + " / " + o.getName() + ": " + value);
					}
				}
			}
		}
	}

	/** S4: "Change ToolChain To GS" on the "GS Tools" page of a project of the other cross tool chain. */
	static void fixToolChain() throws Exception {
		page().closeAllEditors(false);
		IProject project = crossProject();
		printToolChains(project, "before");
		Host.click(toolChainFix(open(project)));
		// The editor closes and opens again on the changed project.
		Host.settle(1000);
		printToolChains(project, "after Change ToolChain To GS");
		// Called again on the reopened editor, to print the label and the button's state after the
		// change.
		toolChainFix((HPECProjectMultiPageEditor) page().getActiveEditor());
	}

	/** S4: a plain project (no C nature, no .cproject) in the settings editor. */
	static void plainProject() throws Exception {
		page().closeAllEditors(false);
		IProject project = plain();
		HPECProjectMultiPageEditor editor = open(project);
		Control page = showPage(editor, 0);
		for (Label l : Host.widgets(page, Label.class)) {
			System.out.println(l.getText());
		}
		// Prints the first styled text of the page as it stands, with no added line break.
		System.out.print(Host.widgets(page, org.eclipse.swt.custom.StyledText.class).get(0).getText());
	}

	/**
	 * Creates the project from a bare description, so it has no natures and no .cproject; it is
	 * opened on every call because an existing project may be closed.
	 */
	static IProject plain() throws Exception {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IProject project = ws.getRoot().getProject("plain");
		if (!project.exists()) {
			IProjectDescription desc = ws.newProjectDescription("plain");
			project.create(desc, null);
		}
		project.open(null);
		return project;
	}

	/** S8: the open-editors menu with two editors open; the second one's item is chosen. */
	static void editorList() throws Exception {
		page().closeAllEditors(false);
		open(Host.exampleProject());
		open(plain());
		Menu menu = new Menu(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		// Fills the menu with items for the open editors; item 1 corresponds to the second editor
		// opened.
		new DynamicEditorList().fill(menu, 0);
		for (MenuItem item : menu.getItems()) {
			System.out.println("menu item: " + item.getText());
		}
		// Activating the first editor beforehand means that choosing item 1 has a visible effect
		// on the active editor.
		page().activate(page().getEditors()[0]);
		System.out.println("active before: " + page().getActiveEditor().getTitle());
		menu.getItem(1).notifyListeners(SWT.Selection, new Event());
		Host.settle(200);
		System.out.println("active after item 1: " + page().getActiveEditor().getTitle());
		menu.dispose();
	}

	/** The Tools page's run button of the first launch. */
	static void runLaunch() throws Exception {
		page().closeAllEditors(false);
		// The listener stays registered for the rest of the run, so every later launch is printed
		// as well.
		DebugPlugin.getDefault().getLaunchManager().addLaunchListener(new ILaunchesListener() {
			public void launchesAdded(ILaunch[] launches) {
				for (ILaunch l : launches) {
					try {
						System.out.println("launched: " + l.getLaunchConfiguration().getName() + " (" + l.getLaunchConfiguration().getType().getName()
								+ "), mode " + l.getLaunchMode());
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}

			public void launchesRemoved(ILaunch[] launches) {
			}

			public void launchesChanged(ILaunch[] launches) {
			}
		});
		Control tools = showPage(open(Host.exampleProject()), 0);
		for (Group group : Host.widgets(tools, Group.class)) {
			if ("Debug Tools".equals(group.getText())) {
				System.out.println("run: " + Host.widgets(group, CLabel.class).get(0).getText());
				// Presses the first button of the Debug Tools group, then waits for the launch to
				// be reported.
				Host.click(Host.widgets(group, Button.class).get(0));
			}
		}
		Host.settle(1000);
	}
}
