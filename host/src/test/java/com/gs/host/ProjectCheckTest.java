/*
 * Runs the project check against the gpio_led project made by the new-project wizard and asserts
 * on single results, picked by their numeric type from the project-level list or from one
 * configuration's list. Most tests first check a fresh project, then damage it and check again,
 * expecting the matching rows to flip to isInProblem. Damage here means renaming main.c,
 * ProjectCheckJobs.breakConfiguration, or a folder-level folderInfo added to .cproject. Other
 * tests press Check and Quick Fix on a check page or in the settings editor and assert what was
 * repaired. The last test starts the platform itself, runs the check-all handler over a folder of
 * copied examples, and waits for the job named Check.
 */
package com.gs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;

import com.gs.sdk.handlers.CheckProjectHandler;
import com.gs.sdk.projectcheck.model.CheckConfigurationEntry;
import com.gs.sdk.projectcheck.model.CheckOptionEntry;
import com.gs.sdk.projectcheck.model.CheckProjectEntry;
import com.gs.sdk.projecteditor.HPECProjectMultiPageEditor;
import com.gs.sdk.util.FWAndDriverManager;

/** S5: the project check (project and configuration checks, quick fix) and the check-all command. */
class ProjectCheckTest {
	/**
	 * Label text passed to ProjectEditorJobs.after to reach the combo on the settings editor's
	 * page 1.
	 */
	private static final String LEVEL = "Optimization Level : ";

	/** A fresh project made by the new-project wizard (job new-project). */
	private static IProject wizardProject() throws Exception {
		// Both the workspace project and any folder left on disk are removed, so each test starts
		// from a wizard-made project and not one renamed or edited by an earlier test.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("gpio_led");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		FileUtils.deleteDirectory(Platform.getLocation().append("gpio_led").toFile());
		Host.newProject();
		// The handle was taken before creation; it refers to the project by name, so it is valid
		// once newProject has made it.
		return project;
	}

	private static CheckProjectEntry check(IProject project) {
		// The check runs synchronously with a null monitor, so the result fields can be read as
		// soon as it returns.
		CheckProjectEntry entry = new CheckProjectEntry(CoreModel.getDefault().create(project));
		entry.check(new NullProgressMonitor());
		return entry;
	}

	private static CheckOptionEntry project(CheckProjectEntry entry, int type) {
		// get() throws if no result has this type, so a missing check fails the test instead of
		// passing it.
		return entry.list1.stream().filter(o -> o.type == type).findFirst().get();
	}

	private static CheckOptionEntry configuration(CheckProjectEntry entry, String cfg, int type) {
		// Finds the configuration by cfgName first, then the result of that type inside it; either
		// get() fails the test when nothing matches.
		return entry.list2.stream().filter(c -> c.cfgName.equals(cfg)).findFirst().get().list1.stream()
				.filter(o -> o.type == type).findFirst().get();
	}

	@Test
	void projectChecksPassOnTheWizardsProjectAndFlagAnUpperCaseCFile() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = wizardProject();
			CheckProjectEntry entry = check(project);
			assertFalse(project(entry, 5).isInProblem);
			assertFalse(project(entry, 6).isInProblem, "GS32_FW_LOC as the wizard writes it");
			// A new check is needed after the rename, since the earlier entry keeps its old
			// results.
			project.getFile("src/main.c").move(project.getFile("src/main.C").getFullPath(), true, null);
			assertTrue(project(check(project), 5).isInProblem);
		});
	}

	@Test
	void configurationChecksPassOnWizardAndSwitchValuesAndFlagBrokenOnes() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = wizardProject();
			// Configuration results are looked up by name, so the active configuration's name is
			// read once before checking.
			String active = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration().getName();
			CheckProjectEntry entry = check(project);
			assertFalse(configuration(entry, active, 3).isInProblem, "build variables as the wizard writes them");
			assertFalse(configuration(entry, active, 16).isInProblem, "GS32_PART_NUM of the C language");
			// Rewrites the project's settings through the firmware manager; the checks that follow
			// expect type 3 and project type 6 to still pass after it.
			new FWAndDriverManager(project).action("Default", "Default", false);
			entry = check(project);
			assertFalse(configuration(entry, active, 3).isInProblem, "build variables as the firmware switch writes them");
			assertFalse(project(entry, 6).isInProblem);
			ProjectCheckJobs.breakConfiguration(project);
			entry = check(project);
			assertTrue(configuration(entry, active, 3).isInProblem);
			assertTrue(configuration(entry, active, 8).isInProblem);
		});
	}

	@Test
	void quickFixRepairsWhatIsOnAndLeavesRowsSwitchedOff() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = wizardProject();
			project.getFile("src/main.c").move(project.getFile("src/main.C").getFullPath(), true, null);
			// breakConfiguration also returns the active configuration's name, used for the
			// lookups after the fix.
			String active = ProjectCheckJobs.breakConfiguration(project);
			Shell page = ProjectCheckJobs.checkPage(project);
			ProjectCheckJobs.press(page, "Check");
			for (TreeItem row : ProjectCheckJobs.rows(page)) {
				// Only the project-level row of type 5 (config null) is switched off, so Quick Fix
				// must leave main.C alone while still repairing the configuration rows.
				if (row.getData() instanceof CheckOptionEntry op && op.config == null && op.type == 5) {
					op.shouldAutoFix = false;
				}
			}
			ProjectCheckJobs.press(page, "Quick Fix");
			page.close();
			// Checked on disk through java.io.File rather than through the workspace.
			assertTrue(new File(project.getLocation().toFile(), "src/main.C").exists(), "the row switched off stays unfixed");
			CheckProjectEntry entry = check(project);
			assertFalse(configuration(entry, active, 3).isInProblem);
			assertFalse(configuration(entry, active, 8).isInProblem);
		});
	}

	/** A project whose folder src has settings of its own (check 11, fixed by a close and reopen). */
	private static IProject folderOfItsOwn() throws Exception {
		IProject project = wizardProject();
		File cproject = project.getFile(".cproject").getLocation().toFile();
		String text = FileUtils.readFileToString(cproject, "UTF-8");
		// Finds the end of the first closing folderInfo tag, where a second folderInfo for
		// resourcePath src is inserted.
		int root = text.indexOf("</folderInfo>") + "</folderInfo>".length();
		FileUtils.writeStringToFile(cproject, text.substring(0, root) + "<folderInfo id=\"own.src\" name=\"/\" resourcePath=\"src\"/>"
				+ text.substring(root), "UTF-8");
		// Closing and reopening makes the project load the edited .cproject from disk.
		project.close(null);
		project.open(null);
		return project;
	}

	@Test
	void fixRemovesTheSettingsOfAFolderOfItsOwn() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = folderOfItsOwn();
			CheckOptionEntry own = project(check(project), 11);
			assertTrue(own.isInProblem);
			// The project is closed and reopened before rechecking, so the result comes from the
			// settings as reloaded after the fix.
			own.fix(new NullProgressMonitor());
			project.close(null);
			project.open(null);
			assertFalse(project(check(project), 11).isInProblem);
		});
	}

	/** Quick Fix on the settings editor's check page, with a fix that closes the editor: its unsaved edit is kept. */
	@Test
	void quickFixThatClosesTheEditorKeepsItsUnsavedEdit() throws Exception {
		TestWorkbench.ui(() -> {
			IProject project = folderOfItsOwn();
			HPECProjectMultiPageEditor editor = ProjectEditorJobs.open(project);
			Combo level = (Combo) ProjectEditorJobs.after(ProjectEditorJobs.showPage(editor, 1), LEVEL);
			// Picks the next item, wrapping with the modulo: with 3 items and index 2 selected it
			// picks index 0, so the combo holds an unsaved change.
			ProjectEditorJobs.pick(level, level.getItem((level.getSelectionIndex() + 1) % level.getItemCount()));
			String edited = level.getText();
			Control checks = ProjectEditorJobs.showPage(editor, 2);
			Host.click(Host.button(checks, "Check"));
			// settle lets the UI events from each click run before the next step.
			Host.settle();
			Host.click(Host.button(checks, "Quick Fix"));
			Host.settle();
			// The fix closes the editor, so the editor for the ExtSetting file is looked up again;
			// its page 1 must show the edited level.
			HPECProjectMultiPageEditor reopened = (HPECProjectMultiPageEditor) ProjectEditorJobs.page()
					.findEditor(new FileEditorInput(project.getFile("ExtSetting")));
			assertEquals(edited, ((Combo) ProjectEditorJobs.after(ProjectEditorJobs.showPage(reopened, 1), LEVEL)).getText());
			assertFalse(project(check(project), 11).isInProblem);
		});
	}

	@Test
	void checkAllRunsOnEveryProjectOfTheFolder() throws Exception {
		// This test runs outside TestWorkbench.ui and starts the platform with its own workspace
		// and the stub install.
		Host.startPlatform(new File("target/test-workspace"), new File("../stubs/install"));
		File dir = new File("target/checkall").getCanonicalFile();
		FileUtils.deleteDirectory(dir);
		File example = new File("../stubs/install/packages/gs32_sdk/gs32_examples/gs32f0025_dsp/gpio_led");
		for (String name : new String[] { "a", "b" }) {
			FileUtils.copyDirectory(example, new File(dir, name));
			File dotProject = new File(dir, name + "/.project");
			// Each copy gets its own name in .project (all_a, all_b), so the two copies do not
			// share a project name.
			FileUtils.writeStringToFile(dotProject, FileUtils.readFileToString(dotProject, "UTF-8")
					.replace("<name>gpio_led</name>", "<name>all_" + name + "</name>"), "UTF-8");
		}
		// The check-all handler is given the folder to scan through this system property.
		System.setProperty("gs.checkall.dir", dir.getPath());
		List<String> removed = new ArrayList<>();
		// Records the name of each resource the workspace is about to delete; the test expects
		// both copied projects among them.
		IResourceChangeListener listener = e -> removed.add(e.getResource().getName());
		ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.PRE_DELETE);
		// One-element array, so the anonymous listener can hand the job result back.
		IStatus[] result = new IStatus[1];
		JobChangeAdapter done = new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				// Only the job named Check is watched; other jobs that finish meanwhile are
				// ignored.
				if (event.getJob().getName().equals("Check")) {
					result[0] = event.getResult();
				}
			}
		};
		Job.getJobManager().addJobChangeListener(done);
		new CheckProjectHandler().execute(new ExecutionEvent());
		// Polls every 100 ms for up to 600 rounds, about 60 seconds; if the job never ends,
		// result[0] stays null and the assertion below fails.
		for (int i = 0; i < 600 && result[0] == null; i++) {
			Thread.sleep(100);
		}
		// Both listeners are removed before the assertions, so a failure cannot leave them
		// registered.
		Job.getJobManager().removeJobChangeListener(done);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
		assertTrue(result[0].isOK(), String.valueOf(result[0]));
		// Sorted because the order in which the projects are deleted is not fixed.
		assertEquals(List.of("all_a", "all_b"), removed.stream().sorted().toList());
	}
}
