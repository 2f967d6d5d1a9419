/*
 * Runs the Eclipse platform inside one JVM for scripted checks of the project's plug-ins. main
 * parses the command line into options and starts the OSGi framework through Atomos. It then
 * either calls a named class's main, or opens a real workbench and runs one named job on the UI
 * thread once the window is up. The static framework, set once by startPlatform, is shared by
 * bundle(), runWorkbench and stopPlatform. The UI helpers find, select and click widgets the way a
 * user would, and throw Disabled where a user could not act. The settle and waitFor helpers pump
 * the display so dialogs, listeners and background jobs can catch up.
 */
package com.gs.host;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import java.math.BigInteger;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.apache.felix.atomos.Atomos;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.utils.debug.DebugEnumField;
import org.eclipse.cdt.utils.debug.DebugEnumType;
import org.eclipse.cdt.utils.debug.DebugField;
import org.eclipse.cdt.utils.debug.DebugStructType;
import org.eclipse.cdt.utils.debug.DebugType;
import org.eclipse.core.runtime.IPath;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui.ChipModelProvider;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui.CommandTextRenderer;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui.GraphicConfig;
import org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.ui.GraphicOptionsParser;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.core.resources.IFolder;
import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.FWTreeEntry;
import com.gs.sdk.model.ProjEntry;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.FWAndDriverManager;
import com.gs.sdk.util.ProjectUtils;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

import com.gs.debug.ui.config.Attribute;
import com.gs.debug.ui.config.Chip;
import com.gs.debug.ui.config.ChipConfig;
import com.gs.debug.ui.config.ConfigParser;
import com.gs.debug.ui.memory.GsMemoryBlock;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.AbstractLiveView;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveDwarfParser;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveDwarfTypeBuilder;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveSectionMemoryRange;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveService;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveServiceManager;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveTypeIndex;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * The host example: does the host IDE's part. It starts the Eclipse platform in-process
 * (Equinox through Atomos, every bundle of the class path), then the real workbench, and once
 * the window is up runs one job named on the command line the way a user would trigger it.
 *
 * Usage: Host [--workspace DIR] [--install DIR] [--job NAME] [--elf FILE] [--close]
 *   or: Host [--workspace DIR] [--install DIR] --main CLASS [-- ARGS...] (a program's main on the platform)
 */
public class Host {
	/** The project's own plug-ins and the stand-ins, as bundles. */
	public static final String[] OWN_BUNDLES = { "gs32.stubs", "org.eclipse.embedcdt.debug.gdbjtag.core.live",
			"com.gs.debug.ui", "com.gs.chipsetting", "com.valrevex.toolchains",
			"org.eclipse.embedcdt.debug.gdbjtag.openocd.ui", "com.gs.sdk" };

	/** Started before the rest: the others' activators use their services. */
	private static final String[] FIRST_BUNDLES = { "org.apache.felix.scr", "org.eclipse.equinox.common",
			"org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.equinox.security",
			"org.eclipse.core.runtime" };

	/**
	 * The one framework of this JVM: null until startPlatform runs, then reused by every later
	 * call and read by bundle(), runWorkbench and stopPlatform.
	 */
	private static Framework framework;

	/** The command line options (--name value). */
	private static final Map<String, String> options = new HashMap<>();

	/** A command line option's value, or the default. */
	static String option(String name, String defaultValue) {
		// Example: for "--chip GS32F0039A", option("chip", "GS32F377DA") answers "GS32F0039A";
		// without that flag it answers the default.
		return options.getOrDefault(name, defaultValue);
	}

	/**
	 * Fills options, starts the platform, then runs either a class's main or a workbench job, and
	 * always ends the JVM through System.exit with the run's code.
	 */
	public static void main(String[] args) throws Exception {
		// Everything after a bare "--" goes unchanged to the --main program, so its own flags are
		// not read as options here.
		String[] mainArgs = new String[0];
		// Example: "--job memory --close -- a b" gives options job=memory and close=true, and
		// mainArgs ["a", "b"].
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--")) {
				mainArgs = Arrays.copyOfRange(args, i + 1, args.length);
				break;
			} else if (args[i].equals("--close")) {
				// --close takes no value, so it is matched before the general case, which would
				// otherwise swallow the next argument as its value.
				options.put("close", "true");
			} else if (args[i].startsWith("--") && i + 1 < args.length) {
				// A "--name" flag consumes the following argument as its value (the ++i skips it).
				// A trailing flag with no value, and any argument without "--", is ignored.
				options.put(args[i].substring(2), args[++i]);
			}
		}
		// Relative defaults resolve against the working directory of the JVM.
		File workspace = new File(options.getOrDefault("workspace", "target/workspace"));
		File install = new File(options.getOrDefault("install", "../stubs/install"));
		// The platform is started before either path, so a --main program finds the registry,
		// preferences and workspace already running.
		startPlatform(workspace, install);
		if (options.containsKey("main")) {
			// a stand-alone program of the plug-ins, run on the started platform without the workbench
			int rc = 0;
			try {
				// Looked up through this class's loader and called statically with mainArgs as the
				// single String[] argument. The cast to Object stops varargs from spreading the
				// array into separate arguments.
				Class.forName(options.get("main")).getMethod("main", String[].class).invoke(null, (Object) mainArgs);
			} catch (InvocationTargetException e) {
				// the program threw: the platform still stops and the exit code tells
				e.getCause().printStackTrace();
				// Only a throw from inside the program is caught here. A missing class or main
				// method escapes from main itself.
				rc = 1;
			}
			// Stopping saves the workspace first, so the program's resource changes reach the disk
			// before the exit.
			stopPlatform();
			System.exit(rc);
		}
		// With no --job, the status job runs.
		String job = options.getOrDefault("job", "status");
		// runWorkbench blocks until the workbench closes. The lambda runs once on the UI thread
		// after the window opens.
		int rc = runWorkbench(() -> {
			runJob(job);
			if (options.containsKey("close")) {
				// Closing is delayed by three seconds so the job's dialogs and late output can
				// finish. Once closed, runWorkbench returns and the platform stops.
				Display.getCurrent().timerExec(3000, () -> PlatformUI.getWorkbench().close());
			}
		});
		stopPlatform();
		System.exit(rc);
	}

	/**
	 * Starts the platform once per JVM: the workspace is the instance area, the install folder
	 * is what Platform.getInstallLocation() answers. Every bundle but fragments is started;
	 * org.eclipse.debug.ui only once a workbench exists (its activator needs one).
	 */
	public static synchronized Framework startPlatform(File workspace, File install) throws Exception {
		// A second call, for example from another test, returns the running framework and ignores
		// its arguments.
		if (framework != null) {
			return framework;
		}
		workspace.mkdirs();
		install.mkdirs();
		Map<String, String> props = new HashMap<>();
		props.put("osgi.instance.area", workspace.getAbsoluteFile().toURI().toString());
		props.put("osgi.install.area", install.getAbsoluteFile().toURI().toString());
		// The framework's own cache sits under target/osgi and is cleaned on its first init, so
		// bundles persisted by an earlier run are not reused.
		props.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi").getAbsolutePath());
		props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		props.put("eclipse.noRegistryCache", "true");
		// Atomos is told not to start its bundles itself, so the order below decides:
		// FIRST_BUNDLES, then every other bundle.
		props.put(Atomos.ATOMOS_CONTENT_START, "false");
		// Host::headers lets a few jars of the class path get bundle headers that they lack or
		// that differ from their own.
		Framework fw = Atomos.newAtomos(Host::headers).newFramework(props);
		fw.start();
		// Set before the loops because bundle(), used by them, reads this field.
		framework = fw;
		for (String name : FIRST_BUNDLES) {
			start(bundle(name));
		}
		// The second pass also meets the already started FIRST_BUNDLES. Starting an active bundle
		// again has no effect under OSGi.
		for (Bundle bundle : fw.getBundleContext().getBundles()) {
			// Fragments cannot be started, since they attach to their host. org.eclipse.debug.ui
			// waits for postWindowOpen in runWorkbench.
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null
					&& !"org.eclipse.debug.ui".equals(bundle.getSymbolicName())) {
				start(bundle);
			}
		}
		return fw;
	}

	/** Saves the workspace, as the IDE does on exit, then stops the framework. */
	private static void stopPlatform() throws Exception {
		// The workspace is saved while its bundle is still active. Once the framework has stopped,
		// ResourcesPlugin is gone.
		ResourcesPlugin.getWorkspace().save(true, null);
		framework.stop();
		// Waits up to ten seconds, so main's System.exit follows a finished shutdown in the usual
		// case.
		framework.waitForStop(10000);
	}

	/** Bundle headers for the jars that lack them or ask for what is not there. */
	private static Optional<Map<String, String>> headers(String location, Map<String, String> headers) {
		// Works on a copy so the incoming headers map is left as it was.
		Map<String, String> h = new HashMap<>(headers);
		// Matched by substring of the jar location, so any file name containing "xml-apis-ext",
		// whatever its version suffix, gets these headers.
		if (location.contains("xml-apis-ext")) {
			h.put(Constants.BUNDLE_MANIFESTVERSION, "2");
			h.put(Constants.BUNDLE_SYMBOLICNAME, "org.w3c.css.sac");
			h.put(Constants.BUNDLE_VERSION, "1.3.0");
			h.put(Constants.EXPORT_PACKAGE, "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
		} else if (location.contains("batik-css")) {
			h.put(Constants.BUNDLE_MANIFESTVERSION, "2");
			h.put(Constants.BUNDLE_SYMBOLICNAME, "org.apache.batik.css");
			h.put(Constants.BUNDLE_VERSION, "1.19.0");
		} else if (location.contains("jsvg")) {
			// For jsvg, the jar's own headers are kept but its Require-Capability is dropped, so
			// the bundle can resolve here.
			h.remove(Constants.REQUIRE_CAPABILITY);
		} else {
			// Every other jar gets an empty answer, and only the three matches above have altered
			// headers.
			return Optional.empty();
		}
		return Optional.of(h);
	}

	/**
	 * Starts one bundle and reports a failure on stderr instead of throwing, so one bundle that
	 * cannot start does not stop the rest of the platform's start.
	 */
	private static void start(Bundle bundle) {
		try {
			bundle.start();
		} catch (BundleException | RuntimeException e) {
			System.err.println("not started: " + bundle.getSymbolicName() + ": " + e.getMessage());
		}
	}

	/**
	 * A linear search over installed bundles by symbolic name. The first match wins, and the
	 * answer is null when no bundle has that name.
	 */
	public static Bundle bundle(String symbolicName) {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * Starts the workbench once per JVM on a thread of its own (for tests that drive its UI) and
	 * returns its display once the window is open.
	 */
	public static synchronized Display startWorkbench() throws InterruptedException {
		// Only the first caller creates the thread. Later calls, and calls after main's own
		// workbench is running, just return the running display.
		if (!PlatformUI.isWorkbenchRunning()) {
			CountDownLatch open = new CountDownLatch(1);
			// The workbench runs on this thread for good, and it becomes that display's UI thread.
			// open is counted down by postWindowOpen through whenOpen.
			Thread ui = new Thread(() -> runWorkbench(open::countDown), "workbench");
			// A daemon thread, so a test JVM can exit while the workbench is still running.
			ui.setDaemon(true);
			ui.start();
			// Waits at most 60 seconds and does not check whether the latch reached zero.
			open.await(60, TimeUnit.SECONDS);
		}
		return PlatformUI.getWorkbench().getDisplay();
	}

	/** Runs the workbench until it is closed; whenOpen runs once its window is open. */
	public static int runWorkbench(Runnable whenOpen) {
		// No Eclipse application launcher runs here, so this registers the IApplicationContext
		// service such a launcher would provide. It has empty application arguments and a branding
		// name, and everything else is null or a no-op.
		framework.getBundleContext().registerService(IApplicationContext.class, new IApplicationContext() {
			@Override
			public Map<String, Object> getArguments() {
				return Map.of(IApplicationContext.APPLICATION_ARGS, new String[0]);
			}

			@Override
			public void applicationRunning() {
			}

			@Override
			public String getBrandingApplication() {
				return null;
			}

			@Override
			public String getBrandingName() {
				return "GS32 host example";
			}

			@Override
			public String getBrandingDescription() {
				return null;
			}

			@Override
			public String getBrandingId() {
				return null;
			}

			@Override
			public String getBrandingProperty(String key) {
				return null;
			}

			@Override
			public Bundle getBrandingBundle() {
				return null;
			}

			@Override
			public void setResult(Object result, IApplication application) {
			}
		}, null);
		// The display is created on the calling thread, which becomes the UI thread for the rest
		// of the run.
		Display display = PlatformUI.createDisplay();
		// Blocks until the workbench closes and answers its return code, which main passes to
		// System.exit.
		return PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				// No initial perspective id is given here.
				return null;
			}

			@Override
			public void initialize(IWorkbenchConfigurer configurer) {
				// Registers the IDE's adapters so workspace resources adapt for the IDE's views.
				IDE.registerAdapters();
			}

			@Override
			public IAdaptable getDefaultPageInput() {
				// The workspace root is each page's input, as in the IDE, so resource views show
				// the projects.
				return ResourcesPlugin.getWorkspace().getRoot();
			}

			@Override
			public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
				configurer.setTitle("GS32 host example");
				return new WorkbenchWindowAdvisor(configurer) {
					@Override
					public void postWindowOpen() {
						// Deferred until now because that bundle's activator needs a running
						// workbench. startPlatform skipped it for this reason.
						start(bundle("org.eclipse.debug.ui"));
						// asyncExec queues whenOpen behind the rest of the window-open work on the
						// UI thread, instead of running it inside this callback.
						display.asyncExec(whenOpen);
					}
				};
			}
		});
	}

	/** Runs one job the way a user would trigger it, and prints its result. */
	static void runJob(String job) {
		// Failures of a job never leave this method, so the workbench keeps running and --close
		// still closes it.
		try {
			runJobOrFail(job);
		} catch (Disabled e) {
			// Example: pressing a disabled "Apply" prints "\"Apply\" is disabled: a user can't
			// press it, the job stops here".
			System.out.println(e.getMessage() + ": a user can't press it, the job stops here");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Thrown where a job would press a disabled control. */
	static class Disabled extends RuntimeException {
		/**
		 * The quoted control text becomes the message that runJob prints.
		 */
		Disabled(String what) {
			super("\"" + what + "\" is disabled");
		}
	}

	/** Stops the job where a user could not press the control: it or a parent of it is disabled. */
	static void checkEnabled(Widget w, String text) {
		// Control.isEnabled, unlike getEnabled, is also false when an ancestor is disabled, which
		// matches what a user can click. Any other kind of widget passes.
		if (w instanceof Control c ? !c.isEnabled() : w instanceof ToolItem t && !t.isEnabled()) {
			throw new Disabled(text);
		}
	}

	private static void runJobOrFail(String job) throws Exception {
		// Maps the --job name to its routine. Several are in helper classes of this package, and
		// an unknown name prints a line instead of failing.
		switch (job) {
		case "status":
			printStatus();
			break;
		case "chip-apply":
			ChipJobs.printChipApply();
			break;
		case "chip-page":
			ChipJobs.driveModelPage();
			break;
		case "chip-resolve":
			ChipJobs.printChipResolve();
			break;
		case "chip-opt":
			ChipJobs.driveOptionBytes();
			break;
		case "chip-cfg":
			// Prints, for one chip (from --chip, or GS32F377DA by default), the config file the
			// provider answers for each of three core names.
			for (String core : new String[] { "Core0", "Core1", "SingleCPU2" }) {
				String chip = option("chip", "GS32F377DA");
				System.out.println(chip + " " + core + ": " + new ChipModelProvider().configFile(chip, core));
			}
			break;
		case "sdk-editor":
			SdkEditorJobs.editSdk();
			break;
		case "link-order":
			ToolchainJobs.linkOrder();
			break;
		case "not-for-command-line":
			ToolchainJobs.notForCommandLine();
			break;
		case "live-index":
			printLiveIndex();
			break;
		case "live-dies":
			printLiveDies();
			break;
		case "live-sections":
			printLiveSections();
			break;
		case "live-bind":
			printLiveBind();
			break;
		case "debugger-tab":
			// Each of the launchDialog cases names the tab and what to pick there. A null chip or
			// startup means nothing is picked on that tab.
			launchDialog("Debugger", "GS32F379DHA", "chain", null);
			break;
		case "chip-config":
			launchDialog("Debugger", "GS32F0039A", "dsa", null);
			break;
		case "startup-tab":
			launchDialog("Startup", null, null, "Debug in RAM");
			break;
		case "main-tab":
			launchDialog("Main", null, null, null);
			break;
		case "startup-hook":
			runStartupHook();
			break;
		case "memory":
			readMemory();
			break;
		case "graphic-options":
			graphicOptions();
			break;
		case "new-project":
			newProject();
			break;
		case "sdk-model":
			sdkModel();
			break;
		case "fw-switch":
			fwSwitch();
			break;
		case "retarget-launch":
			retargetLaunch();
			break;
		case "debug-perspective":
			SdkToolJobs.debugPerspective();
			break;
		case "variables":
			SdkToolJobs.variables();
			break;
		case "test-handler":
			SdkToolJobs.runTestHandler();
			break;
		case "project-check":
			ProjectCheckJobs.checkProject();
			break;
		case "check-all":
			ProjectCheckJobs.checkAll();
			break;
		case "project-editor":
			ProjectEditorJobs.editSettings();
			break;
		case "fix-toolchain":
			ProjectEditorJobs.fixToolChain();
			break;
		case "project-editor-plain":
			ProjectEditorJobs.plainProject();
			break;
		case "editor-list":
			ProjectEditorJobs.editorList();
			break;
		case "run-launch":
			ProjectEditorJobs.runLaunch();
			break;
		default:
			System.out.println("unknown job: " + job);
		}
	}

	/**
	 * Opens the launch configuration dialog on an OpenOCD launch configuration, shows the named tab,
	 * picks a chip and an option (Debugger) or a startup entry (Startup) as a user would, presses
	 * Apply once the tab has enabled it (nothing picked, nothing to apply) and prints the saved
	 * attributes. The dialog closes after two seconds.
	 */
	private static void launchDialog(String tabName, String chip, String option, String startup) {
		// Each call saves another configuration named "demo_openocd" of the OpenOCD launch type,
		// without a project, and opens the dialog on it.
		try {
			ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("ilg.gnumcueclipse.debug.gdbjtag.openocd.launchConfigurationType")
					.newInstance(null, "demo_openocd");
			ILaunchConfiguration config = wc.doSave();
			LaunchConfigurationsDialog dialog = new LaunchConfigurationsDialog(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), DebugUIPlugin.getDefault()
							.getLaunchConfigurationManager().getLaunchGroup(IDebugUIConstants.ID_DEBUG_LAUNCH_GROUP));
			dialog.setOpenMode(LaunchConfigurationsDialog.LAUNCH_CONFIGURATION_DIALOG_OPEN_ON_SELECTION);
			dialog.setInitialSelection(new StructuredSelection(config));
			// Not blocking lets this method go on driving the dialog on the same UI thread that
			// shows it.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Drains only the events already queued and returns at the first idle moment, so the
			// tabs are built before they are searched.
			while (Display.getCurrent().readAndDispatch()) {
				// let the dialog show the configuration
			}
			StringBuilder names = new StringBuilder();
			for (ILaunchConfigurationTab tab : dialog.getTabs()) {
				names.append(tab.getName()).append(" (").append(tab.getClass().getSimpleName()).append(") ");
				if (tab.getName().equals(tabName)) {
					dialog.setActiveTab(tab);
					Control control = tab.getControl();
					// With no chip the line prints true without picking anything. Otherwise the
					// option button is tried only if the chip was found in a combo, and both must
					// succeed.
					System.out.println("picked: " + (chip == null || select(control, Combo.class, chip) && select(control, Button.class, option)));
					if (startup != null) {
						// The startup entry is looked for in any combo of the tab that lists that
						// text, and the result is not printed.
						select(control, Combo.class, startup);
					}
				}
			}
			System.out.println("tabs: " + names);
			if (chip != null || startup != null) {
				// the tabs update the dialog's buttons in a job of their own
				settle(1000);
				System.out.println("applied: " + select(dialog.getShell(), Button.class, "Apply"));
			}
			System.out.println("saved attributes of " + config.getName() + ":");
			// Copying into a TreeMap prints the attributes sorted by key, so runs can be compared
			// line by line.
			new TreeMap<>(config.getAttributes()).forEach((k, v) -> System.out.println("  " + k + " = " + v));
			// The dialog stays up two more seconds, then closes on the UI thread's timer.
			Display.getCurrent().timerExec(2000, dialog::close);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/** Picks the item or presses the button with this text under the control, as a click would. */
	static boolean select(Control control, Class<?> type, String text) {
		// A depth-first search that stops at the first match. A combo matches only when one of its
		// items has exactly this text.
		if (control instanceof Combo combo && type == Combo.class && combo.indexOf(text) >= 0) {
			checkEnabled(combo, text);
			combo.select(combo.indexOf(text));
			// Calling select from code fires no SWT event, so the Selection event is sent by hand
			// for the listeners that react to a user's pick.
			combo.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		// The "&" mnemonic markers are stripped first, so "&Apply" matches "Apply".
		if (control instanceof Button button && type == Button.class && text.equals(button.getText().replace("&", ""))) {
			// A check box that is already checked is left alone, so selecting it twice never
			// unchecks it. Push and radio buttons are always clicked.
			if ((button.getStyle() & SWT.CHECK) == 0 || !button.getSelection()) {
				click(button);
			}
			return true;
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				if (select(child, type, text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the early startup contributions of the project, as the workbench does at start. */
	private static void runStartupHook() {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.startup")) {
			// Only startup extensions whose contributor name begins with "com.gs" are run. Those
			// of platform bundles are left out.
			if (element.getContributor().getName().startsWith("com.gs")) {
				try {
					((IStartup) element.createExecutableExtension("class")).earlyStartup();
					System.out.println("ran startup hook " + element.getAttribute("class"));
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		// Reads the configuration the hooks above prepared, so the chip and startup lists show
		// their effect.
		ChipConfig chips = ConfigParser.getInstance().getChipConfig();
		System.out.println("chips: " + chips.getChipList().stream().map(Chip::getName).toList()
				+ ", global commands: " + chips.getGlobalCommandList());
		ConfigParser.getInstance().getStartupConfig().getStartupList()
				.forEach(st -> System.out.println("startup: " + st.getName() + ", attributes: "
						+ st.getAttributeList().stream().map(Attribute::getKey).toList()));
	}

	/**
	 * Creates the GS memory rendering from the memory rendering registry for a memory block of a
	 * session whose target memory is 0x40 bytes at 0x20000000 and initializes it as the Memory view
	 * does: init with the view's rendering container, its control in a shell. Prints 0x20 bytes
	 * that the rendering's own block reads, then again with two ranges set on that block.
	 */
	private static void readMemory() throws Exception {
		// The fake target memory holds its own offsets: the byte at 0x20000000 + i is i, so
		// 0x20000005 holds 05. A misplaced read therefore shows in the printout.
		byte[] target = new byte[0x40];
		for (int i = 0; i < target.length; i++) {
			target[i] = (byte) i;
		}
		DsfMemoryBlockRetrieval retrieval = new DsfMemoryBlockRetrieval("gs32", 0x20000000L, target);
		IMemoryBlock block = retrieval.getMemoryBlock(0x20000000L, 0x40);
		IMemoryRenderingType type = DebugUITools.getMemoryRenderingManager()
				.getRenderingType("com.gs.debug.ui.gsMemoryRendering");
		System.out.println("rendering type: " + type.getLabel() + ", bound to the block: "
				+ List.of(DebugUITools.getMemoryRenderingManager().getRenderingTypes(block)).contains(type));
		IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(IDebugUIConstants.ID_DEBUG_PERSPECTIVE,
				PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		// The memory view is shown in the debug perspective because the rendering's init needs one
		// of its containers.
		IMemoryRenderingSite view = (IMemoryRenderingSite) page.showView(IDebugUIConstants.ID_MEMORY_VIEW);
		IMemoryRendering rendering = type.createRendering();
		rendering.init(view.getMemoryRenderingContainers()[0], block);
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		shell.setText(rendering.getLabel());
		shell.setLayout(new FillLayout());
		// The control is placed in a separate shell sized 700 by 300, not in the view, and
		// settle(500) below lets it draw.
		rendering.createControl(shell);
		shell.setSize(700, 300);
		shell.open();
		settle(500);
		// The cast is to GsMemoryBlock, so the rendering must answer a block of that class and not
		// the block given to init.
		GsMemoryBlock gs = (GsMemoryBlock) rendering.getMemoryBlock();
		System.out.println("rendering: " + rendering.getClass().getName() + ", its block: " + gs.getClass().getName());
		printBytes(gs, "bytes/flags at 0x20000000");
		// Each range is a two-element array of start and end addresses. The second printout shows
		// the same 0x20 bytes so their readable flags can be compared with the first.
		gs.setRanges(List.of(new long[] { 0x20000004L, 0x20000008L }, new long[] { 0x20000010L, 0x20000014L }));
		printBytes(gs, "with ranges [0x20000004, 0x20000008) and [0x20000010, 0x20000014)");
	}

	private static void printBytes(GsMemoryBlock gs, String title) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Prints each byte as two hex digits plus "r" or "-" for its readable flag, for example
		// "05/r".
		for (MemoryByte b : gs.getBytesFromAddress(BigInteger.valueOf(0x20000000L), 0x20)) {
			sb.append(String.format("%02x/%s ", b.getValue(), b.isReadable() ? "r" : "-"));
		}
		System.out.println(title + ": " + sb);
	}

	/** Encodes a graphic config into the OpenOCD command text and decodes it back. */
	private static void graphicOptions() {
		GraphicConfig cfg = new GraphicConfig();
		cfg.chip = "GS32F379DHA";
		cfg.debugMode = "1 - Download";
		cfg.transport = "jtag";
		cfg.gdbPort = "3333";
		cfg.telnetPort = "4444";
		cfg.cfgFile = "-f \"gs32f3xxa_ftdi_dualcore.cfg\"";
		// A round trip: the config is encoded to command text and decoded back. Matching fields on
		// the decoded line show the two agree.
		String text = CommandTextRenderer.encode(cfg);
		System.out.println("encoded: " + text);
		// The second argument of decode is null here.
		GraphicConfig back = GraphicOptionsParser.decode(text, null);
		System.out.println("decoded: chip=" + back.chip + " attach=" + back.isAttach() + " transport=" + back.transport
				+ " gdbPort=" + back.gdbPort + " telnetPort=" + back.telnetPort + " cfg=" + back.textCfgFile);
		System.out.println("stripped: \"" + GraphicOptionsParser.strip(text) + "\"");
	}

	/**
	 * S1: opens the new-project wizard from the workbench's new-wizard registry in a WizardDialog,
	 * picks the SDK's first model and its first example project, goes through the pages with Next
	 * and presses Finish; then prints the created project's files, path variables and the build
	 * variables of its active configuration.
	 */
	static void newProject() throws Exception {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.gs.sdk.wizards.GSProjectCreateWizard").createWizard();
		// The wizard is initialized as the workbench would do, with an empty selection, before it
		// is put in a dialog.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Two tree pages, model then example: each takes the first item, then Next. settle after
		// each step lets the wizard rebuild the following page.
		for (int page = 0; page < 2; page++) {
			Tree tree = find(dialog.getCurrentPage().getControl(), Tree.class);
			tree.setSelection(tree.getItem(0));
			// Tree listeners read the picked item from event.item, so the event carries it.
			// tree.setSelection alone notifies no one.
			tree.notifyListeners(SWT.Selection, selectionEvent(tree.getItem(0)));
			settle();
			System.out.println("page \"" + dialog.getCurrentPage().getTitle() + "\": picked " + tree.getItem(0).getText());
			select(dialog.getShell(), Button.class, "Next >");
			settle();
		}
		// A --name other than the example's default replaces the text of the field that shows
		// "gpio_led". get() throws if no field shows it.
		String name = option("name", "gpio_led");
		if (!name.equals("gpio_led")) {
			// the name field shows the example's name
			widgets(dialog.getCurrentPage().getControl(), Text.class).stream().filter(t -> t.getText().equals("gpio_led")).findFirst().get().setText(name);
			settle();
		}
		System.out.println("page \"" + dialog.getCurrentPage().getTitle() + "\", complete: " + dialog.getCurrentPage().isPageComplete()
				+ (dialog.getCurrentPage().getErrorMessage() == null ? "" : ", " + dialog.getCurrentPage().getErrorMessage()));
		// Pressing Finish goes through select, so a disabled Finish ends the job through Disabled.
		System.out.println("finish: " + select(dialog.getShell(), Button.class, "Finish"));
		// The handle exists before the project does. waitFor below polls until it is created,
		// opened and given its GS32_FW_LOC path variable.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Finish imports in a progress dialog of its own
		waitFor(() -> project.exists() && project.isOpen() && project.getPathVariableManager().isDefined("GS32_FW_LOC")
				&& List.of(Display.getCurrent().getShells()).stream().noneMatch(s -> "Progress Information".equals(s.getText())));
		printProject(project);
	}

	/** S2: the SDK's firmware list, each firmware's example tree (FW.json) and driver list (driver.json). */
	private static void sdkModel() {
		// Reads the SDK through the model's static finders. Each firmware flag then leads to its
		// example tree and its driver list.
		System.out.println("firmwares: " + FWRootEntry.findFWList() + ", flags: " + FWRootEntry.findFWFlagList());
		System.out.println("drivers: " + DriverRootEntry.findDriverList());
		for (String fw : FWRootEntry.findFWFlagList()) {
			FWRootEntry root = FWRootEntry.getRootWithPath(FWRootEntry.getFWPath(fw));
			System.out.println("firmware " + fw + " at " + root.FWFullPath + ": " + root.description);
			// The example tree is printed recursively, two more spaces per level.
			printProjEntry(root.Root, "  ");
			for (DriverEntry driver : DriverRootEntry.getRoot(fw).driver) {
				System.out.println("  driver " + driver.name + ": " + driver.description + ", symbols "
						+ driver.Symbols.stream().map(c -> c.name + "=" + c.value).toList());
			}
		}
		for (FWTreeEntry fw : FWTreeEntry.getEntrys().list) {
			System.out.println("selection tree: " + fw.name + " -> " + fw.list.stream().map(d -> d.drEntry.name).toList());
		}
	}

	/**
	 * Prints one node and its children depth first, with the indent growing by two spaces per
	 * level.
	 */
	private static void printProjEntry(ProjEntry entry, String indent) {
		System.out.println(indent + entry.name + " (key " + entry.key + ", path " + entry.path + ")");
		for (ProjEntry child : entry.children) {
			printProjEntry(child, indent + "  ");
		}
	}

	/**
	 * S3: on the project made by new-project (same workspace), switches the driver to a copy in
	 * the project (single) and back to the SDK's (lightweight) through FWAndDriverManager, printing
	 * the project's state after each step.
	 */
	private static void fwSwitch() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(option("name", "gpio_led"));
		// Works only on a project this workspace already holds. A fresh workspace just prints the
		// hint.
		if (!project.exists()) {
			System.out.println("no project " + project.getName() + ": run --job new-project on this workspace first");
			return;
		}
		FWAndDriverManager manager = new FWAndDriverManager(project);
		System.out.println("firmwares: " + manager.getFWs() + ", drivers: " + manager.getDRs());
		// getCurFW is empty when the project has no GS32_FW_LOC, for example a plain imported
		// project.
		if (manager.getCurFW().isEmpty()) {
			System.out.println(project.getName() + " has no firmware (GS32_FW_LOC): not made by new-project; run --job new-project --name NAME, then this with --name NAME");
			return;
		}
		printSwitchState(manager, project, "before");
		// Runs the switch twice, to the other mode and back, so the project ends in the mode it
		// started in. The state is printed three times for comparison.
		boolean light = manager.isLightWeigh();
		manager.action(manager.getCurFW(), manager.getCurDr(), !light);
		printSwitchState(manager, project, "after switching to " + (light ? "single" : "lightweight"));
		manager.action(manager.getCurFW(), manager.getCurDr(), light);
		printSwitchState(manager, project, "after switching back to " + (light ? "lightweight" : "single"));
	}

	private static void printSwitchState(FWAndDriverManager manager, IProject project, String when) {
		// gs32_driver is printed as missing, as a link with its target, or as a folder copied into
		// the project.
		IResource driver = project.findMember("gs32_driver");
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		System.out.println(when + ": firmware " + manager.getCurFW() + ", driver " + manager.getCurDr() + ", lightweight "
				+ manager.isLightWeigh() + ", gs32_driver " + (driver == null ? "missing"
						: driver.isLinked() ? "linked to " + driver.getLocation() : "copied at " + driver.getLocation()));
		// The build variables of the active configuration are read after each step, since the
		// switch changes them together with the folder.
		System.out.println("  GS32_DRIVER_PATH = " + CprojectUtils.getCVarValue(cfgd, "GS32_DRIVER_PATH") + ", GS32_FW_PATH = "
				+ CprojectUtils.getCVarValue(cfgd, "GS32_FW_PATH") + ", source entries "
				+ List.of(cfgd.getSourceEntries()).stream().map(e -> e.getName()).toList());
	}

	/**
	 * S7: gives the project made by new-project a launch configuration pointing at an old program,
	 * retargets the project's launches and prints PROGRAM_NAME before and after; then marks a new
	 * folder as a source location candidate and prints the source entries the scheduled job adds.
	 */
	private static void retargetLaunch() {
		// Needs the project from new-project on this workspace, as in fwSwitch.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(option("name", "gpio_led"));
		if (!project.exists()) {
			System.out.println("no project " + project.getName() + ": run --job new-project on this workspace first");
			return;
		}
		try {
			// The configuration belongs to the project and is named after it. It points at
			// Release/old.elf so the change made by updateLaunch is visible.
			ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("ilg.gnumcueclipse.debug.gdbjtag.openocd.launchConfigurationType")
					.newInstance(project, project.getName() + " Debug");
			wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "Release/old.elf");
			wc.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName());
			ILaunchConfiguration config = wc.doSave();
			System.out.println("launch " + config.getName() + " in " + config.getFile().getFullPath() + ", PROGRAM_NAME before: "
					+ config.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""));
			// The configuration is read again after this call. PROGRAM_NAME and the mapped
			// resources then show what the retargeting saved.
			ProjectUtils.updateLaunch(project);
			System.out.println("PROGRAM_NAME after: " + config.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "")
					+ ", mapped resources: " + config.getAttribute("org.eclipse.debug.core.MAPPED_RESOURCE_PATHS", List.of()));
			IFolder extra = project.getFolder("extra_src");
			if (!extra.exists()) {
				// Created only when missing, so the job can run again on the same workspace.
				extra.create(true, true, null);
			}
			// The marker makes extra_src a candidate. The scheduled job then turns the candidates
			// into source entries.
			extra.createMarker(CprojectUtils.SOURCE_LOCATION_CANDIDATE_MARKER);
			CprojectUtils.scheduleApplySourceLocations(project);
			// Pumps UI events until no job named "Apply source locations" is scheduled or running,
			// at most 60 seconds, so the entries are read after it has finished.
			waitForJob("Apply source locations");
			ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
			System.out.println("source entries after the candidate extra_src: "
					+ List.of(cfgd.getSourceEntries()).stream().map(e -> e.getName()).toList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The project's files, path variables and the build variables of its active configuration. */
	private static void printProject(IProject project) throws CoreException {
		System.out.println("project " + project.getName() + " at " + project.getLocation() + ", open: " + project.isOpen());
		// Returning false for a linked resource prints it with its target but does not visit what
		// is behind the link. Everything else is walked in full.
		project.accept(r -> {
			if (r.getType() == IResource.FILE || r.isLinked()) {
				System.out.println("  file " + r.getProjectRelativePath() + (r.isLinked() ? " -> " + r.getLocation() : ""));
			}
			return !r.isLinked();
		});
		IPathVariableManager paths = project.getPathVariableManager();
		// The TreeSet sorts the names. Only GS32 variables are printed, each with its raw value
		// and the value it resolves to.
		for (String name : new TreeSet<>(List.of(paths.getPathVariableNames()))) {
			if (name.startsWith("GS32")) {
				System.out.println("  path variable " + name + " = " + paths.getURIValue(name) + " -> "
						+ paths.resolveURI(paths.getURIValue(name)));
			}
		}
		ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
		System.out.println("  active configuration " + cfgd.getName() + ", source entries "
				+ List.of(cfgd.getSourceEntries()).stream().map(e -> e.getName()).toList());
		// Each user build variable is printed raw and resolved as "${name}" in the active
		// configuration. A failure prints that variable's message, and the loop goes on.
		for (ICdtVariable v : CCorePlugin.getUserVarSupplier().getMacros(cfgd)) {
			try {
				System.out.println("  build variable " + v.getName() + " = " + v.getStringValue() + " -> "
						+ CCorePlugin.getDefault().getCdtVariableManager().resolveValue("${" + v.getName() + "}", "", null, cfgd));
			} catch (CdtVariableException e) {
				System.out.println("  build variable " + v.getName() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Builds a Selection event with event.item set, which tree listeners read to learn the picked
	 * item.
	 */
	static Event selectionEvent(Widget item) {
		Event event = new Event();
		event.item = item;
		return event;
	}

	/** Runs the pending UI work. */
	static void settle() throws InterruptedException {
		// Twenty rounds of draining the queue, each followed by a 20 ms sleep, give about 400 ms
		// of dispatching with room for asyncExec work and short jobs to arrive.
		for (int i = 0; i < 20; i++) {
			while (Display.getCurrent().readAndDispatch()) {
				// dispatch
			}
			Thread.sleep(20);
		}
	}

	/** The first control of this type under the control. */
	static <T> T find(Control control, Class<T> type) {
		// Depth first, and the root itself counts. The answer is null when nothing under the
		// control has this type.
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void printStatus() {
		System.out.println("workspace: " + ResourcesPlugin.getWorkspace().getRoot().getLocation());
		System.out.println("install location: " + Platform.getInstallLocation().getURL());
		for (String name : OWN_BUNDLES) {
			Bundle bundle = bundle(name);
			// A bundle that is not found prints "missing". Otherwise state() names its OSGi state.
			System.out.println("bundle " + name + ": " + (bundle == null ? "missing" : state(bundle.getState())));
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The window line shows the title that createWorkbenchWindowAdvisor set, and whether a
		// page is open.
		System.out.println("workbench window: " + (window == null ? "none"
				: "open, \"" + window.getShell().getText() + "\", active page: " + (window.getActivePage() != null)));
	}

	/** L1: the type index of the --elf file: its globals with address, size, type and members, its functions. */
	private static void printLiveIndex() {
		try {
			// A missing --elf passes null to fromElf. Any failure is printed as one line and not
			// as a stack trace.
			LiveTypeIndex idx = LiveTypeIndex.fromElf(options.get("elf"));
			System.out.println("types: " + idx.getTypeCount() + ", structs: " + idx.getStructCount());
			// Sorted by name so the output stays the same across runs.
			for (String name : new TreeSet<>(idx.getGlobalVariableNames())) {
				DebugType type = idx.getVariableType(name);
				String shown = idx.getVariableDisplayName(name);
				System.out.printf("variable %s @0x%x size %d: %s (%s, type size %d)%n", name, idx.getVariableAddress(name),
						idx.getVariableSize(name), shown, type, shown != null ? idx.getTypeSize(shown) : 0);
				if (type instanceof DebugStructType) {
					// The struct members are printed with their byte offsets and, for bit fields,
					// their bit width and bit offset.
					for (DebugField f : ((DebugStructType) type).getDebugFields()) {
						System.out.printf("  member %s: %s offset %d bits %d bit offset %d%n", f.getName(),
								LiveTypeIndex.getFieldTypeName(f), f.getOffset(), f.getBits(), f.getBitOffset());
					}
				} else if (type instanceof DebugEnumType) {
					for (DebugEnumField f : ((DebugEnumType) type).getDebugEnumFields()) {
						System.out.println("  enumerator " + f.getName() + " = " + f.getValue());
					}
				}
			}
			// Each function range is printed half-open: [lowPc, highPc).
			for (LiveDwarfTypeBuilder.SubprogramInfo s : idx.getSubprograms().values()) {
				System.out.printf("function %s [0x%x, 0x%x)%n", s.name, s.lowPc, s.highPc);
			}
		} catch (Exception e) {
			System.out.println("live-index failed: " + e);
		}
	}

	/** L2: every DIE of the --elf file, indented by depth: offset in its unit, tag, attribute count. */
	private static void printLiveDies() {
		// The try-with-resources closes the parser even when parse throws.
		try (LiveDwarfParser parser = new LiveDwarfParser(options.get("elf"))) {
			// A one-element array serves as a counter the anonymous visitor can change. onDie
			// prints at the current depth and then goes one deeper, and onDieEnd goes back up.
			int[] depth = { 0 };
			parser.parse(new LiveDwarfParser.DieVisitor() {
				@Override
				@SuppressWarnings("rawtypes")
				public void onDie(int tag, long dieOffset, boolean hasChildren, List attributes, long cuGlobalBase) {
					// The printed offset adds the unit's base to the DIE's offset. Example: base
					// 0x100 and offset 0xb print <0x10b>.
					System.out.printf("%s<0x%x> tag 0x%x, %d attributes%n", "  ".repeat(depth[0]++),
							cuGlobalBase + dieOffset, tag, attributes.size());
				}

				@Override
				public void onDieEnd(int tag, long dieOffset) {
					depth[0]--;
				}
			});
		} catch (Exception e) {
			System.out.println("live-dies failed: " + e);
		}
	}

	/** L3: the merged allocated section ranges of the --elf file. */
	private static void printLiveSections() {
		// Example: a range [0x20000000, 0x20000100) prints with 256 bytes, since the end is
		// exclusive.
		for (long[] r : LiveSectionMemoryRange.load(options.get("elf"))) {
			System.out.printf("range [0x%x, 0x%x) %d bytes%n", r[0], r[1], r[1] - r[0]);
		}
	}

	/** L4: a live view (subclassed as a view plug-in would) bound to the live service of a session debugging --elf. */
	private static void printLiveBind() {
		String elf = options.get("elf");
		// A DSF session named "host" is started here. Its id is what the bound view reports below.
		DsfSession session = DsfSession.startSession("host");
		// The service gets the ELF path through a supplier. It is built here without a debugger.
		LiveService service = new LiveService(session, () -> IPath.fromOSString(elf));
		// updateViewContent and clearViewContent print when they are called, so the output shows
		// which of them binding and unbinding trigger.
		AbstractLiveView view = new AbstractLiveView() {
			@Override
			public void updateViewContent() {
				LiveTypeIndex idx = getLiveService().getLiveTypeIndex();
				System.out.println("updateViewContent: session " + getSession().getId() + ", "
						+ idx.getGlobalVariableNames().size() + " globals of " + getLiveService().getVersion());
			}

			@Override
			public void clearViewContent() {
				System.out.println("clearViewContent");
			}

			@Override
			public void createPartControl(Composite parent) {
			}

			@Override
			public void setFocus() {
			}
		};
		LiveServiceManager.bind(view, service);
		System.out.println("bound: " + view.isBound() + ", service of session " + view.getSession().getId() + ": "
				+ (LiveServiceManager.getBindServer(view) == service));
		LiveServiceManager.unbind(view);
		// After unbind the view's session is printed as it stands, to show what unbinding left.
		System.out.println("unbound: bound " + view.isBound() + ", session " + view.getSession());
	}

	/**
	 * Only three OSGi states have their own name. Any other, such as STOPPING or UNINSTALLED,
	 * prints as INSTALLED.
	 */
	private static String state(int state) {
		switch (state) {
		case Bundle.ACTIVE:
			return "ACTIVE";
		case Bundle.RESOLVED:
			return "RESOLVED";
		case Bundle.STARTING:
			return "STARTING";
		default:
			return "INSTALLED";
		}
	}

	/**
	 * The SDK's example project in the workspace, imported as File > Import > Existing Projects
	 * with "Copy projects into workspace" does when it is not there yet.
	 */
	static IProject exampleProject() throws Exception {
		// The default example is gpio_led of gs32f0025_dsp.
		return exampleProject("gs32f0025_dsp/gpio_led");
	}

	/** The SDK's example of this path under gs32_examples, imported the same way. */
	static IProject exampleProject(String path) throws Exception {
		// The path is taken from the install location URL, so the SDK examples must sit under
		// packages/gs32_sdk/gs32_examples of the install folder.
		return importProject(new File(Platform.getInstallLocation().getURL().getPath(), "packages/gs32_sdk/gs32_examples/" + path));
	}

	/** Imports the project of this folder (named as the folder), copied, when it is not in the workspace yet. */
	static IProject importProject(File source) throws Exception {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// The project takes the folder's name. A project of that name already in the workspace is
		// reused as it is, even if it came from elsewhere.
		IProject project = ws.getRoot().getProject(source.getName());
		if (!project.exists()) {
			File copy = ws.getRoot().getLocation().append(project.getName()).toFile();
			// The whole folder is copied into the workspace root first, then the project is
			// created from the copied .project, so changes never touch the SDK's files.
			FileUtils.copyDirectory(source, copy);
			project.create(ws.loadProjectDescription(IPath.fromOSString(copy.getPath()).append(".project")), null);
		}
		// Opened on every call, so a project that was closed is opened again.
		project.open(null);
		return project;
	}

	/** Every widget of a type under a control, in tree order. */
	static <T extends Widget> List<T> widgets(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A pre-order walk: the root comes before its children, and children come in SWT's order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(widgets(child, type));
			}
		}
		return found;
	}

	static Button button(Control root, String text) {
		// Matched after the "&" markers are stripped. The answer is null when no button under the
		// root has this text.
		return widgets(root, Button.class).stream().filter(b -> text.equals(b.getText().replace("&", ""))).findFirst().orElse(null);
	}

	/**
	 * Clicks a button as the mouse does: selection changes for radios (the others of the group
	 * cleared) and checks, then the events. A disabled button stops the job.
	 */
	static void click(Button b) {
		// The check comes first, so a disabled button sends no events and changes no selection
		// state.
		checkEnabled(b, b.getText().replace("&", ""));
		if ((b.getStyle() & SWT.RADIO) != 0) {
			// Radio siblings are cleared by hand, each with its own Selection event, because
			// setSelection from code does not clear the others in the group.
			for (Control o : b.getParent().getChildren()) {
				if (o != b && (o.getStyle() & SWT.RADIO) != 0 && ((Button) o).getSelection()) {
					((Button) o).setSelection(false);
					o.notifyListeners(SWT.Selection, new Event());
				}
			}
		}
		if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			// A radio always ends selected, and a check box flips. For example, a checked box
			// becomes unchecked, while a selected radio stays selected.
			b.setSelection(!b.getSelection() || (b.getStyle() & SWT.RADIO) != 0);
		}
		b.notifyListeners(SWT.MouseUp, new Event());
		// A MouseUp listener may dispose the button, for example by closing its dialog, so
		// Selection is sent only to a live widget.
		if (!b.isDisposed()) {
			b.notifyListeners(SWT.Selection, new Event());
		}
	}

	/** Dispatches UI events until the condition holds, 60 seconds at most. */
	static void waitFor(BooleanSupplier done) {
		// The condition is checked before each round of settle(100). When 60 seconds pass without
		// it, the method returns without telling the caller.
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			settle(100);
		}
	}

	/** Dispatches UI events while a job of this name is scheduled or running. */
	static void waitForJob(String name) {
		// Job.getJobManager().find(null) lists every job known to the job manager, and the wait
		// ends once none of them has this name.
		waitFor(() -> List.of(Job.getJobManager().find(null)).stream().noneMatch(j -> name.equals(j.getName())));
	}

	/** Lets queued UI work run for a while. */
	static void settle(int millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// When the queue is empty, a 20 ms timer that does nothing wakes sleep(), so the clock
			// is checked again at least that often.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	/**
	 * An event shaped like a Return-key traversal. doit set to true lets the traversal go on
	 * unless a listener clears it.
	 */
	static Event traverseReturn() {
		Event e = new Event();
		e.detail = SWT.TRAVERSE_RETURN;
		e.doit = true;
		return e;
	}
}
