/*
 * Runs chip-setting steps on the host's example project and prints what they change. chipValues
 * snapshots the active configuration's defines, linker scripts and ISA extensions, plus every
 * attribute of launch configurations stored in the project, and printChanges diffs two snapshots.
 * printChipApply applies a chip through the model factory, and driveModelPage applies one by
 * driving the Properties dialog; both snapshot before and after. printChipResolve prints what the
 * project resolves to. driveOptionBytes runs the option-bytes command and presses a button in its
 * dialog.
 */
package com.gs.host;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.GSModelFactory;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.model.ProjectChipResolver;
import com.gs.chipsetting.page.GSModelPage;

/** The host's part for the chip setting jobs (C1-C7): the user's steps on the example project. */
public class ChipJobs {
	/** The values a chip sets: compiler defines, linker scripts, ISA extensions and the project's OpenOCD launch attributes. */
	private static Map<String, Object> chipValues(IProject project) throws Exception {
		// Only the first tool with each superclass id is read. A configuration without such a tool
		// throws ArrayIndexOutOfBoundsException, which the callers catch and print as a failure.
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(
				CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
		// A TreeMap keeps keys sorted, so printChanges reports in key order.
		Map<String, Object> values = new TreeMap<>();
		// List.of wraps the option array's elements, so before and after compare element by
		// element rather than by array identity.
		values.put("defines", List.of(cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.compiler")[0]
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs").getStringListValue()));
		values.put("scripts", List.of(cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.linker")[0]
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.linker.scriptfile").getStringListValue()));
		values.put("isa extensions", cfg.getToolChain()
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.isa.extensions").getValue());
		for (ILaunchConfiguration lc : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			// Only launch configurations stored as files in this project are read; local ones have
			// no file and are skipped.
			if (lc.getFile() != null && lc.getFile().getProject().equals(project)) {
				// Each attribute gets its own key, such as "launch <name>: <attribute>", so a
				// single changed attribute prints alone.
				lc.getAttributes().forEach((k, v) -> values.put("launch " + lc.getName() + ": " + k, v));
			}
		}
		return values;
	}

	private static void printChanges(Map<String, Object> before, Map<String, Object> after) {
		// Only keys present after the change are walked, so a key that disappears is never
		// printed, and a new key prints with "was null".
		after.forEach((k, v) -> {
			if (!v.equals(before.get(k))) {
				System.out.println(k + ":\n  was " + before.get(k) + "\n  now " + v);
			}
		});
	}

	/** C1-C4: the catalogue, a chip (--chip, default GS32F377D) with a core (--core, default CPU1), its preview, and applying it to the example project's active configuration. */
	static void printChipApply() {
		try {
			IProject project = Host.exampleProject();
			GSModelFactory factory = GSModelFactory.getInstance();
			String chip = Host.option("chip", "GS32F377D");
			// The empty search is taken as the whole catalogue for the count; the chip name then
			// lists the series that match it.
			System.out.println("catalogue: " + factory.getSearchSeries("").size() + " series; search \"" + chip + "\": "
					+ factory.getSearchSeries(chip).stream().map(AbstractSeriesBase::getSerieName).collect(Collectors.toList()));
			AbstractSeriesBase series = factory.getSeriesByName(chip);
			// Only a multi-core series takes a core, so --core is ignored for others. An unknown
			// core name makes valueOf throw, and the failure is printed.
			if (series instanceof IMultiCore) {
				((IMultiCore) series).selectCore(IMultiCore.coreType.valueOf(Host.option("core", "CPU1")));
			}
			ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project, false).getActiveConfiguration();
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
			// The current chip and core are read before setSerial so that the preview compares old
			// with new. current may be null, and then no old name is passed.
			AbstractSeriesBase current = ProjectChipResolver.getCurChipSeries(cfgd);
			System.out.println(factory.getChangeDetail(cfg, series, current == null ? null : current.getSerieName(),
					ProjectChipResolver.getCurCoreType(cfgd)));
			// The snapshot is taken before setSerial, so the printed diff shows only what applying
			// the chip and saving changed.
			Map<String, Object> before = chipValues(project);
			factory.setSerial(false, series, cfgd, cfg);
			System.out.println("saved: " + GSModelPage.saveProjectConfiguration(project, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()));
			printChanges(before, chipValues(project));
		} catch (Exception e) {
			System.out.println("chip-apply failed: " + e);
		}
	}

	/** C6: the chip, core and OpenOCD cfg of the example project's active configuration. */
	static void printChipResolve() {
		try {
			ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(Host.exampleProject()).getActiveConfiguration();
			AbstractSeriesBase series = ProjectChipResolver.getCurChipSeries(cfgd);
			IMultiCore.coreType core = ProjectChipResolver.getCurCoreType(cfgd);
			System.out.println("chip: " + (series == null ? null : series.getSerieName()) + ", core: " + core);
			// The cfg file is looked up by series name and core, so it is printed only when a chip
			// was resolved; the core may still be null.
			if (series != null) {
				System.out.println("cfg of the core: " + ProjectChipResolver.getCoreCfgFile(series.getSerieName(), core));
			}
		} catch (Exception e) {
			System.out.println("chip-resolve failed: " + e);
		}
	}

	/**
	 * C5: the example project's Properties dialog on the "Model" page: searches --chip (default
	 * GS32F377D), picks it and the --core radio (default CPU1), then presses Apply and confirms.
	 */
	static void driveModelPage() {
		try {
			IProject project = Host.exampleProject();
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(shell, project, "com.gs.chipsetting.page.Page_GS", null, null);
			// A non-blocking open returns at once, so the code below can fill in the dialog while
			// it is shown.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// A pause follows each UI action so the page can react before the next widget is
			// looked up.
			Host.settle(500);
			// the tab's search field: the editable text beside the read-only model field
			Text search = Host.widgets(dialog.getShell(), Text.class).stream().filter(t -> t.getEditable()
					&& Host.widgets(t.getParent(), Text.class).stream().anyMatch(o -> !o.getEditable())).findFirst().get();
			// The search field's grandparent is taken as the page area where the result list, core
			// buttons, status label and preview are found.
			Control area = search.getParent().getParent();
			search.setText(Host.option("chip", "GS32F377D"));
			// setText presses no key, so a Return traversal is sent to the field's listeners to
			// run the search.
			search.notifyListeners(SWT.Traverse, Host.traverseReturn());
			Host.settle(300);
			org.eclipse.swt.widgets.List list = Host.widgets(area, org.eclipse.swt.widgets.List.class).get(0);
			System.out.println("found: " + List.of(list.getItems()));
			// List.select fires no event, so a Selection event is sent by hand for the page to
			// take the first match.
			list.select(0);
			list.notifyListeners(SWT.Selection, new Event());
			Host.settle(300);
			Host.click(Host.button(area, Host.option("core", "CPU1")));
			Host.settle(300);
			// The first CLabel in the area is read as the status, and the first StyledText as the
			// change preview.
			System.out.println("status: " + Host.widgets(area, CLabel.class).get(0).getText());
			System.out.println(Host.widgets(area, StyledText.class).get(0).getText());
			Map<String, Object> before = chipValues(project);
			// The Yes click is queued before Apply is pressed, so it can run from the event loop
			// while the confirmation is open. It clicks only in a shell titled "Confirm Model
			// Change", and does nothing if no such shell is open when it runs.
			Display.getCurrent().asyncExec(() -> {
				for (Shell s : Display.getCurrent().getShells()) {
					if ("Confirm Model Change".equals(s.getText())) {
						Host.click(Host.button(s, "Yes"));
					}
				}
			});
			Host.click(Host.button(dialog.getShell(), "Apply"));
			Host.settle(500);
			// The after snapshot follows Apply and the pause, so the diff covers what Apply and
			// the confirmation stored.
			printChanges(before, chipValues(project));
			System.out.println("status after Apply: " + Host.widgets(area, CLabel.class).get(0).getText());
		} catch (Exception e) {
			System.out.println("chip-page failed: " + e);
		}
	}

	/** C7: the option-bytes command through the handler service; presses "Connect Test" and prints the Openocd console. */
	static void driveOptionBytes() {
		Display display = Display.getCurrent();
		// The clicks are queued before executeCommand, so they run from the event loop once the
		// command has opened the OptionBytes shell. If that shell is not open by then,
		// findFirst().get() throws inside the queued code.
		display.asyncExec(() -> {
			Shell dialog = Arrays.stream(display.getShells()).filter(s -> "OptionBytes".equals(s.getText())).findFirst().get();
			Host.click(Host.button(dialog, "Connect Test"));
			// Two seconds pass before the first StyledText of the dialog is printed as the console
			// and the dialog is closed.
			display.timerExec(2000, () -> {
				System.out.println(Host.widgets(dialog, StyledText.class).get(0).getText());
				dialog.close();
			});
		});
		try {
			// The command is run by id with no triggering SWT event.
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.chipsetting.opt", null);
		} catch (Exception e) {
			System.out.println("chip-opt failed: " + e);
		}
	}
}
