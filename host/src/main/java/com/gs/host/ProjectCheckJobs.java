/*
 * Drives the project check scenarios from the host: one opens the check editor in a shell of its
 * own on a workspace project, presses its buttons and prints its option rows for a clean project,
 * for a deliberately broken one and after Quick Fix; the other fills a folder with copied examples
 * and runs the check-all command over it. checkPage builds the shell and a proxied editor site,
 * press and rows drive and read that shell, and printRows and printChanged report what they find.
 * The .cproject and .project texts read right after breaking the project are the baseline that
 * printChanged compares against.
 */
package com.gs.host;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.FileEditorInput;

import com.gs.sdk.projectcheck.model.CheckConfigurationEntry;
import com.gs.sdk.projectcheck.model.CheckOptionEntry;
import com.gs.sdk.projecteditor.CheckEditor;
import com.gs.sdk.util.CprojectUtils;

/** The host's part for the project check jobs (S5): the check page of the project editor and the check-all command. */
public class ProjectCheckJobs {

	/** The check page (CheckEditor) of the project in a shell of its own, the host standing in for the project editor that holds it. */
	static Shell checkPage(IProject project) {
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		shell.setLayout(new FillLayout());
		CheckEditor editor = new CheckEditor(CoreModel.getDefault().create(project));
		// The proxy answers only getShell, with the new shell, and getPage, with the active
		// workbench page; every other IEditorSite method returns null, so the editor's init and
		// createPartControl may use no more of the site than these two.
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(ProjectCheckJobs.class.getClassLoader(), new Class<?>[] { IEditorSite.class },
				(p, m, a) -> m.getName().equals("getShell") ? shell : m.getName().equals("getPage")
						? PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() : null);
		try {
			// Any exception from init is rethrown unchecked, so checkPage declares none; init
			// comes before createPartControl, as in the usual editor part lifecycle.
			editor.init(site, new FileEditorInput(project.getFile(".cproject")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		editor.createPartControl(shell);
		shell.setSize(1000, 700);
		shell.open();
		return shell;
	}

	/** Presses a button of the check page and lets the UI settle. */
	static void press(Shell page, String text) throws InterruptedException {
		Host.click(Host.button(page, text));
		Host.settle();
	}

	/** The rows of the check page's tree: options of the project, then each configuration's options. */
	static List<TreeItem> rows(Shell page) {
		// Only the first tree is expanded, but the items of every tree in the shell are collected.
		Tree tree = Host.widgets(page, Tree.class).get(0);
		tree.setRedraw(true);
		expand(tree.getItems());
		return Host.widgets(page, Tree.class).stream().flatMap(t -> items(t.getItems()).stream()).toList();
	}

	/**
	 * Expands every level recursively, so nested option rows become reachable through getItems.
	 */
	private static void expand(TreeItem[] items) {
		for (TreeItem item : items) {
			item.setExpanded(true);
			expand(item.getItems());
		}
	}

	/**
	 * Collects items depth-first, each parent before its children: a root A with children B and C,
	 * where B holds D, gives A, B, D, C.
	 */
	private static List<TreeItem> items(TreeItem[] items) {
		List<TreeItem> all = new java.util.ArrayList<>();
		for (TreeItem item : items) {
			all.add(item);
			all.addAll(items(item.getItems()));
		}
		return all;
	}

	private static void printRows(Shell page) {
		for (TreeItem row : rows(page)) {
			// Option rows name their configuration, or "project" when config is null, and show
			// only the first line of their status text.
			if (row.getData() instanceof CheckOptionEntry op) {
				System.out.println("  " + (op.config == null ? "project" : op.config.cfgName) + " " + op.type + " " + op.name + ": "
						+ op.getStatusInfo().split("\n")[0]);
			} else if (row.getData() instanceof CheckConfigurationEntry cfg) {
				System.out.println("  configuration " + cfg.cfgName + " (" + cfg.GS32F_ALL + "=" + cfg.GS32FValue_ALL + ")");
				// A configuration row also prints the options in its list1, indented one level
				// deeper.
				for (CheckOptionEntry op : cfg.list1) {
					System.out.println("    " + op.type + " " + op.name + ": " + op.getStatusInfo().split("\n")[0]);
				}
			}
		}
	}

	/**
	 * S5: the project of new-project (made when missing) on the check page: Check, then three
	 * things broken on purpose (an upper-case .C file, a wrong build variable, an option value
	 * switched off), Check again, Quick Fix; prints the rows each time and what the fix changed in
	 * .cproject and .project.
	 */
	static void checkProject() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("gpio_led");
		if (!project.exists()) {
			// Host.newProject is relied on to create the project named gpio_led.
			Host.newProject();
		}
		Shell page = checkPage(project);
		press(page, "Check");
		System.out.println("check of " + project.getName() + ":");
		printRows(page);

		// First breakage: the source file gets an upper-case .C extension; the move overwrites a
		// file already at the target.
		project.getFile("src/main.c").move(project.getFile("src/main.C").getFullPath(), true, null);
		System.out.println("broken: src/main.C, GS32_FW_PATH=/nowhere/gs32_sdk in " + breakConfiguration(project) + ", function sections off");
		// Snapshots are taken after breaking and before Quick Fix, so printChanged shows only what
		// the fix altered.
		String cproject = Files.readString(project.getFile(".cproject").getLocation().toFile().toPath());
		String dotProject = Files.readString(project.getFile(".project").getLocation().toFile().toPath());
		press(page, "Check");
		System.out.println("check again:");
		printRows(page);
		press(page, "Quick Fix");
		System.out.println("after Quick Fix (saved):");
		printRows(page);
		// Brings the resource tree in line with the disk before the exists() checks on both
		// spellings of the file name.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		System.out.println("src/main.c " + project.getFile("src/main.c").exists() + ", src/main.C " + project.getFile("src/main.C").exists());
		printChanged(".cproject", cproject, Files.readString(project.getFile(".cproject").getLocation().toFile().toPath()));
		printChanged(".project", dotProject, Files.readString(project.getFile(".project").getLocation().toFile().toPath()));
		page.close();
	}

	/** Sets a build variable and switches function sections off in the active configuration, saved; returns its name. */
	static String breakConfiguration(IProject project) throws Exception {
		// A writable description is requested; the variable and option changes take effect only
		// when it is stored again through setProjectDescription.
		ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(project, true);
		ICConfigurationDescription cfgd = desc.getActiveConfiguration();
		CprojectUtils.setCVar(cfgd, "GS32_FW_PATH", "/nowhere/gs32_sdk");
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
		// Passing false turns the function-sections option of the active configuration's tool
		// chain off.
		cfg.setOption(cfg.getToolChain(), cfg.getToolChain().getOptionBySuperClassId(
				"com.valrevex.toolchains.riscv.option.optimization.functionsections"), false);
		CoreModel.getDefault().setProjectDescription(project, desc);
		return cfgd.getName();
	}

	/** The lines of a file that the fix changed. */
	private static void printChanged(String file, String before, String after) {
		// Lines are stripped and compared by membership, so reordering and indentation are ignored
		// and a duplicate line going away is not reported: before [a, b] and after [b, c] print "-
		// a" and then "+ c".
		List<String> was = before.lines().map(String::strip).toList();
		List<String> now = after.lines().map(String::strip).toList();
		was.stream().filter(l -> !now.contains(l)).forEach(l -> System.out.println(file + " - " + l));
		now.stream().filter(l -> !was.contains(l)).forEach(l -> System.out.println(file + " + " + l));
	}

	/**
	 * S5: the check-all command (CheckProjectHandler, through its command id) on a folder of
	 * example projects: copies of the SDK's examples, named by the setting gs.checkall.dir.
	 */
	static void checkAll() throws Exception {
		// The folder sits beside the workspace directory and is deleted first, so every run starts
		// from fresh copies.
		File dir = new File(Platform.getLocation().toFile().getParentFile(), "checkall");
		FileUtils.deleteDirectory(dir);
		File examples = new File(Platform.getInstallLocation().getURL().getPath(), "packages/gs32_sdk/gs32_examples");
		FileUtils.copyDirectory(new File(examples, "gs32f0025_dsp/gpio_led"), new File(dir, "gpio_led_a"));
		FileUtils.copyDirectory(new File(examples, "gs32f0025_dsp/gpio_led"), new File(dir, "gpio_led_b"));
		// The second copy gets an upper-case .C source, so exactly one of the two projects has a
		// file-name problem.
		new File(dir, "gpio_led_b/src/main.c").renameTo(new File(dir, "gpio_led_b/src/main.C"));
		// The command learns which folder to check only from this system property, so it has to be
		// set before executeCommand.
		System.setProperty("gs.checkall.dir", dir.getPath());
		System.out.println("check all under " + dir);
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.sdk.commands.checkProject", null);
		// Waits for the job named "Check" before listing what the command left in the workspace.
		Host.waitForJob("Check");
		System.out.println("workspace projects after: " + List.of(ResourcesPlugin.getWorkspace().getRoot().getProjects()).stream()
				.map(IProject::getName).toList());
	}
}
