package com.gs.host;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.felix.atomos.Atomos;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.utils.debug.DebugEnumField;
import org.eclipse.cdt.utils.debug.DebugEnumType;
import org.eclipse.cdt.utils.debug.DebugField;
import org.eclipse.cdt.utils.debug.DebugStructType;
import org.eclipse.cdt.utils.debug.DebugType;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.GSModelFactory;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.model.ProjectChipResolver;
import com.gs.chipsetting.page.GSModelPage;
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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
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

	private static Framework framework;

	/** The command line options (--name value). */
	private static final Map<String, String> options = new HashMap<>();

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--close")) {
				options.put("close", "true");
			} else if (args[i].startsWith("--") && i + 1 < args.length) {
				options.put(args[i].substring(2), args[++i]);
			}
		}
		File workspace = new File(options.getOrDefault("workspace", "target/workspace"));
		File install = new File(options.getOrDefault("install", "../stubs/install"));
		startPlatform(workspace, install);
		String job = options.getOrDefault("job", "status");
		int rc = runWorkbench(() -> runJob(job), options.containsKey("close"));
		framework.stop();
		framework.waitForStop(10000);
		System.exit(rc);
	}

	/**
	 * Starts the platform once per JVM: the workspace is the instance area, the install folder
	 * is what Platform.getInstallLocation() answers. Every bundle but fragments is started;
	 * org.eclipse.debug.ui only once a workbench exists (its activator needs one).
	 */
	public static synchronized Framework startPlatform(File workspace, File install) throws Exception {
		if (framework != null) {
			return framework;
		}
		workspace.mkdirs();
		install.mkdirs();
		Map<String, String> props = new HashMap<>();
		props.put("osgi.instance.area", workspace.getAbsoluteFile().toURI().toString());
		props.put("osgi.install.area", install.getAbsoluteFile().toURI().toString());
		props.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi").getAbsolutePath());
		props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		props.put("eclipse.noRegistryCache", "true");
		props.put(Atomos.ATOMOS_CONTENT_START, "false");
		Framework fw = Atomos.newAtomos(Host::headers).newFramework(props);
		fw.start();
		framework = fw;
		for (String name : FIRST_BUNDLES) {
			start(bundle(name));
		}
		for (Bundle bundle : fw.getBundleContext().getBundles()) {
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null
					&& !"org.eclipse.debug.ui".equals(bundle.getSymbolicName())) {
				start(bundle);
			}
		}
		return fw;
	}

	/** Bundle headers for the jars that lack them or ask for what is not there. */
	private static Optional<Map<String, String>> headers(String location, Map<String, String> headers) {
		Map<String, String> h = new HashMap<>(headers);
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
			h.remove(Constants.REQUIRE_CAPABILITY);
		} else {
			return Optional.empty();
		}
		return Optional.of(h);
	}

	private static void start(Bundle bundle) {
		try {
			bundle.start();
		} catch (BundleException | RuntimeException e) {
			System.err.println("not started: " + bundle.getSymbolicName() + ": " + e.getMessage());
		}
	}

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
		if (!PlatformUI.isWorkbenchRunning()) {
			CountDownLatch open = new CountDownLatch(1);
			Thread ui = new Thread(() -> runWorkbench(open::countDown, false), "workbench");
			ui.setDaemon(true);
			ui.start();
			open.await(60, TimeUnit.SECONDS);
		}
		return PlatformUI.getWorkbench().getDisplay();
	}

	private static int runWorkbench(Runnable afterOpen, boolean close) {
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
		Display display = PlatformUI.createDisplay();
		return PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return null;
			}

			@Override
			public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
				configurer.setTitle("GS32 host example");
				return new WorkbenchWindowAdvisor(configurer) {
					@Override
					public void postWindowOpen() {
						start(bundle("org.eclipse.debug.ui"));
						display.asyncExec(afterOpen);
						if (close) {
							display.timerExec(3000, () -> PlatformUI.getWorkbench().close());
						}
					}
				};
			}
		});
	}

	/** Runs one job the way a user would trigger it, and prints its result. */
	static void runJob(String job) {
		switch (job) {
		case "status":
			printStatus();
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
		case "chip-apply":
			printChipApply();
			break;
		case "chip-page":
			driveModelPage();
			break;
		case "chip-resolve":
			printChipResolve();
			break;
		case "chip-opt":
			driveOptionBytes();
			break;
		default:
			System.out.println("unknown job: " + job);
		}
	}

	private static void printStatus() {
		System.out.println("workspace: " + ResourcesPlugin.getWorkspace().getRoot().getLocation());
		System.out.println("install location: " + Platform.getInstallLocation().getURL());
		for (String name : OWN_BUNDLES) {
			Bundle bundle = bundle(name);
			System.out.println("bundle " + name + ": " + (bundle == null ? "missing" : state(bundle.getState())));
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		System.out.println("workbench window: " + (window == null ? "none"
				: "open, \"" + window.getShell().getText() + "\", active page: " + (window.getActivePage() != null)));
	}

	/** L1: the type index of the --elf file: its globals with address, size, type and members, its functions. */
	private static void printLiveIndex() {
		try {
			LiveTypeIndex idx = LiveTypeIndex.fromElf(options.get("elf"));
			System.out.println("types: " + idx.getTypeCount() + ", structs: " + idx.getStructCount());
			for (String name : new TreeSet<>(idx.getGlobalVariableNames())) {
				DebugType type = idx.getVariableType(name);
				String shown = idx.getVariableDisplayName(name);
				System.out.printf("variable %s @0x%x size %d: %s (%s, type size %d)%n", name, idx.getVariableAddress(name),
						idx.getVariableSize(name), shown, type, shown != null ? idx.getTypeSize(shown) : 0);
				if (type instanceof DebugStructType) {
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
			for (LiveDwarfTypeBuilder.SubprogramInfo s : idx.getSubprograms().values()) {
				System.out.printf("function %s [0x%x, 0x%x)%n", s.name, s.lowPc, s.highPc);
			}
		} catch (Exception e) {
			System.out.println("live-index failed: " + e);
		}
	}

	/** L2: every DIE of the --elf file, indented by depth: offset in its unit, tag, attribute count. */
	private static void printLiveDies() {
		try (LiveDwarfParser parser = new LiveDwarfParser(options.get("elf"))) {
			int[] depth = { 0 };
			parser.parse(new LiveDwarfParser.DieVisitor() {
				@Override
				@SuppressWarnings("rawtypes")
				public void onDie(int tag, long dieOffset, boolean hasChildren, List attributes, long cuGlobalBase) {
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
		for (long[] r : LiveSectionMemoryRange.load(options.get("elf"))) {
			System.out.printf("range [0x%x, 0x%x) %d bytes%n", r[0], r[1], r[1] - r[0]);
		}
	}

	/** L4: a live view (subclassed as a view plug-in would) bound to the live service of a session debugging --elf. */
	private static void printLiveBind() {
		String elf = options.get("elf");
		DsfSession session = DsfSession.startSession("host");
		LiveService service = new LiveService(session, () -> IPath.fromOSString(elf));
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
		System.out.println("unbound: bound " + view.isBound() + ", session " + view.getSession());
	}

	/**
	 * The SDK's example project in the workspace, imported as File > Import > Existing Projects
	 * with "Copy projects into workspace" does when it is not there yet.
	 */
	static IProject exampleProject() throws Exception {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IProject project = ws.getRoot().getProject("gpio_led");
		if (!project.exists()) {
			File source = new File(Platform.getInstallLocation().getURL().getPath(),
					"packages/gs32_sdk/gs32_examples/gs32f0025_dsp/gpio_led");
			File copy = ws.getRoot().getLocation().append(project.getName()).toFile();
			FileUtils.copyDirectory(source, copy);
			project.create(ws.loadProjectDescription(IPath.fromOSString(copy.getPath()).append(".project")), null);
		}
		project.open(null);
		return project;
	}

	/** The values a chip sets: compiler defines, linker scripts, ISA extensions and the project's OpenOCD launch attributes. */
	private static Map<String, Object> chipValues(IProject project) throws Exception {
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(
				CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
		Map<String, Object> values = new TreeMap<>();
		values.put("defines", List.of(cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.compiler")[0]
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs").getStringListValue()));
		values.put("scripts", List.of(cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.linker")[0]
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.linker.scriptfile").getStringListValue()));
		values.put("isa extensions", cfg.getToolChain()
				.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.isa.extensions").getValue());
		for (ILaunchConfiguration lc : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			if (lc.getFile() != null && lc.getFile().getProject().equals(project)) {
				lc.getAttributes().forEach((k, v) -> values.put("launch " + lc.getName() + ": " + k, v));
			}
		}
		return values;
	}

	private static void printChanges(Map<String, Object> before, Map<String, Object> after) {
		after.forEach((k, v) -> {
			if (!v.equals(before.get(k))) {
				System.out.println(k + ":\n  was " + before.get(k) + "\n  now " + v);
			}
		});
	}

	/** C1-C4: the catalogue, a chip (--chip, default GS32F377D) with a core (--core, default CPU1), its preview, and applying it to the example project's active configuration. */
	private static void printChipApply() {
		try {
			IProject project = exampleProject();
			GSModelFactory factory = GSModelFactory.getInstance();
			String chip = options.getOrDefault("chip", "GS32F377D");
			System.out.println("catalogue: " + factory.getSearchSeries("").size() + " series; search \"" + chip + "\": "
					+ factory.getSearchSeries(chip).stream().map(AbstractSeriesBase::getSerieName).collect(Collectors.toList()));
			AbstractSeriesBase series = factory.getSeriesByName(chip);
			if (series instanceof IMultiCore) {
				((IMultiCore) series).selectCore(IMultiCore.coreType.valueOf(options.getOrDefault("core", "CPU1")));
			}
			ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration();
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgd);
			AbstractSeriesBase current = ProjectChipResolver.getCurChipSeries(cfgd);
			System.out.println(factory.getChangeDetail(cfg, series, current == null ? null : current.getSerieName(),
					ProjectChipResolver.getCurCoreType(cfgd)));
			Map<String, Object> before = chipValues(project);
			factory.setSerial(false, series, cfgd, cfg);
			System.out.println("saved: " + GSModelPage.saveProjectConfiguration(project, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()));
			printChanges(before, chipValues(project));
		} catch (Exception e) {
			System.out.println("chip-apply failed: " + e);
		}
	}

	/** C6: the chip, core and OpenOCD cfg of the example project's active configuration. */
	private static void printChipResolve() {
		try {
			ICConfigurationDescription cfgd = CoreModel.getDefault().getProjectDescription(exampleProject()).getActiveConfiguration();
			AbstractSeriesBase series = ProjectChipResolver.getCurChipSeries(cfgd);
			IMultiCore.coreType core = ProjectChipResolver.getCurCoreType(cfgd);
			System.out.println("chip: " + (series == null ? null : series.getSerieName()) + ", core: " + core);
			if (series != null) {
				System.out.println("cfg of the core: " + ProjectChipResolver.getCoreCfgFile(series.getSerieName(), core));
			}
		} catch (Exception e) {
			System.out.println("chip-resolve failed: " + e);
		}
	}

	/** Every widget of a type under a control, in tree order. */
	static <T extends Widget> List<T> widgets(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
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
		return widgets(root, Button.class).stream().filter(b -> text.equals(b.getText().replace("&", ""))).findFirst().orElse(null);
	}

	/** Clicks a button as the mouse does: selection changes for radios and checks, then the events. */
	static void click(Button b) {
		if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			if ((b.getStyle() & SWT.RADIO) != 0) {
				widgets(b.getParent(), Button.class).stream().filter(o -> (o.getStyle() & SWT.RADIO) != 0).forEach(o -> o.setSelection(false));
			}
			b.setSelection(!b.getSelection() || (b.getStyle() & SWT.RADIO) != 0);
		}
		b.notifyListeners(SWT.MouseUp, new Event());
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Lets queued UI work run for a while. */
	static void settle(int millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	/**
	 * C5: the example project's Properties dialog on the "Model" page: searches --chip (default
	 * GS32F377D), picks it and the --core radio (default CPU1), then presses Apply and confirms.
	 */
	private static void driveModelPage() {
		try {
			IProject project = exampleProject();
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(shell, project, "com.gs.chipsetting.page.Page_GS", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			settle(500);
			// the tab's search field: the editable text beside the read-only model field
			Text search = widgets(dialog.getShell(), Text.class).stream().filter(t -> t.getEditable()
					&& widgets(t.getParent(), Text.class).stream().anyMatch(o -> !o.getEditable())).findFirst().get();
			Control area = search.getParent().getParent();
			search.setText(options.getOrDefault("chip", "GS32F377D"));
			search.notifyListeners(SWT.Traverse, traverseReturn());
			settle(300);
			org.eclipse.swt.widgets.List list = widgets(area, org.eclipse.swt.widgets.List.class).get(0);
			System.out.println("found: " + List.of(list.getItems()));
			list.select(0);
			list.notifyListeners(SWT.Selection, new Event());
			settle(300);
			click(button(area, options.getOrDefault("core", "CPU1")));
			settle(300);
			System.out.println("status: " + widgets(area, CLabel.class).get(0).getText());
			System.out.println(widgets(area, StyledText.class).get(0).getText());
			Map<String, Object> before = chipValues(project);
			Display.getCurrent().asyncExec(() -> {
				for (Shell s : Display.getCurrent().getShells()) {
					if ("Confirm Model Change".equals(s.getText())) {
						click(button(s, "Yes"));
					}
				}
			});
			click(button(dialog.getShell(), "Apply"));
			settle(500);
			printChanges(before, chipValues(project));
			System.out.println("status after Apply: " + widgets(area, CLabel.class).get(0).getText());
		} catch (Exception e) {
			System.out.println("chip-page failed: " + e);
		}
	}

	static Event traverseReturn() {
		Event e = new Event();
		e.detail = SWT.TRAVERSE_RETURN;
		e.doit = true;
		return e;
	}

	/** C7: the option-bytes command through the handler service; presses "Connect Test" and prints the Openocd console. */
	private static void driveOptionBytes() {
		Display display = Display.getCurrent();
		display.asyncExec(() -> {
			Shell dialog = Arrays.stream(display.getShells()).filter(s -> "OptionBytes".equals(s.getText())).findFirst().get();
			click(button(dialog, "Connect Test"));
			display.timerExec(2000, () -> {
				System.out.println(widgets(dialog, StyledText.class).get(0).getText());
				dialog.close();
			});
		});
		try {
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.chipsetting.opt", null);
		} catch (Exception e) {
			System.out.println("chip-opt failed: " + e);
		}
	}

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
}
