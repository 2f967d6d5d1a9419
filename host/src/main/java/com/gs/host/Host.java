package com.gs.host;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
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
 * Usage: Host [--workspace DIR] [--install DIR] [--job NAME] [--close]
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

	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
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
		int rc = runWorkbench(options.getOrDefault("job", "status"), options.containsKey("close"));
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

	private static int runWorkbench(String job, boolean close) {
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
						display.asyncExec(() -> runJob(job));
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
