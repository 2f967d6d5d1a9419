/*
 * Sets up and exercises the SDK's workbench tools: the debug perspective and its views, the
 * example project with the SDK path variables and a linked driver folder, variable expressions,
 * and the test command. sdkProject is the shared precondition for variables and runTestHandler. It
 * leaves the project selected in the Project Explorer, where selection-based resolvers and
 * handlers can find it.
 */
package com.gs.host;

import java.net.URI;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.util.ProjectUtils;

/** The host's part for the SDK's tools (S9): the Debug perspective, the variable resolvers, TestHandler. */
public class SdkToolJobs {
	static final String PERSPECTIVE = "com.gs.sdk.ui.DebugPerspective";

	/** Opens the GS Debug perspective as Window > Perspective > Open Perspective does; the page's views. */
	static IWorkbenchPage openDebugPerspective() throws Exception {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The returned page is the one now showing the perspective, and debugPerspective lists
		// that page's views.
		return PlatformUI.getWorkbench().showPerspective(PERSPECTIVE, window);
	}

	static void debugPerspective() throws Exception {
		IWorkbenchPage page = openDebugPerspective();
		System.out.println("perspective: " + page.getPerspective().getId() + " (" + page.getPerspective().getLabel() + ")");
		for (IViewReference view : page.getViewReferences()) {
			System.out.println("view: " + view.getId());
		}
	}

	/**
	 * The example project with the SDK's path variables (Resource > Linked Resources > Path Variables)
	 * and gs32_driver linked to GS32_DRIVER_LOC, selected in the Project Explorer.
	 */
	static IProject sdkProject() throws Exception {
		IProject project = Host.exampleProject();
		// The firmware location comes from the "Default" firmware entry, and the driver location
		// from DriverRootEntry's own variable.
		ProjectUtils.addVariableToList(project, "GS32_FW_LOC", FWRootEntry.getVAR_FW("Default"));
		ProjectUtils.addVariableToList(project, DriverRootEntry.VAR_DRIVER, DriverRootEntry.getVAR_DRIVER());
		IFolder driver = project.getFolder("gs32_driver");
		// The link is created only when missing, so repeated calls do not fail on an existing
		// folder. ALLOW_MISSING_LOCAL lets it be made even when the target does not exist on disk.
		if (!driver.exists()) {
			// The link location is the variable name itself, so it resolves through the project's
			// path variables set just above.
			driver.createLink(URI.create(DriverRootEntry.VAR_DRIVER), IResource.ALLOW_MISSING_LOCAL, null);
		}
		// Selection comes last, once the variables and the link exist.
		ToolchainJobs.select(project);
		return project;
	}

	/** Resolves text through the platform's string variable manager, as a launch does with its attributes. */
	static String resolve(String text) throws Exception {
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(text);
	}

	static void variables() throws Exception {
		IProject project = sdkProject();
		// The second expression passes the project's name as the variable's argument after the
		// colon.
		for (String text : new String[] { "${GS32_FW_PATH}", "${BuildArtifactFileBaseName1:" + project.getName() + "}" }) {
			System.out.println(text + " = " + resolve(text));
		}
	}

	/** Runs TestHandler through its command, as its menu entry does, with the project selected. */
	static void runTestHandler() throws Exception {
		sdkProject();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.gs.sdk.commands.test", null);
	}
}
