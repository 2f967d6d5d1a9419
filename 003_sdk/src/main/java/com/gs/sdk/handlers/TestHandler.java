/*
 * Holds diagnostic routines that read a selected project's CDT build setup and print it to
 * standard output: toolchain and tool options, build steps, linked resources and running launches.
 * execute runs only test2, which hands the selected project to ProjectUtils.test. test4 and test5
 * share printOption, while test1 repeats the same option-decoding switch inline, once for the
 * toolchain and once per tool. Results go to System.out, and BuildException traces go to
 * System.err.
 */
package com.gs.sdk.handlers;

import com.gs.sdk.util.ConfigurationUtils;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.ProjectUtils;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;

public class TestHandler extends AbstractHandler {

	/**
	 * Finds the selected project's active configuration and dumps every toolchain option, then
	 * every tool option, as type, id, name and value lines. Before that it calls several
	 * ProjectUtils and CprojectUtils helpers, including the path variable selection dialog, and
	 * discards their results.
	 */
	private void test1(ExecutionEvent event) {
		IProject projectHandle = ProjectUtils.getSelectedProject(event);
		ProjectUtils.getBuildType(projectHandle);
		ProjectUtils.getCProject(projectHandle);

		ProjectUtils.openPathVariableSelectionDialog(projectHandle);

		CprojectUtils.test(projectHandle);

		ICConfigurationDescription activeConfigDescs = ConfigurationUtils
				.getProjectActiveConfiguration(projectHandle, true);
		// Converts the active configuration description into the managed-build IConfiguration,
		// which owns the toolchain and the tools read below.
		IConfiguration activeConfig = ConfigurationUtils.getConfiguration(activeConfigDescs);
		IToolChain toolChain = activeConfig.getToolChain();
		String baseId = toolChain.getBaseId();
		String id = toolChain.getId();
		String name = toolChain.getName();

		IOption[] options = toolChain.getOptions();
		// typeName and value are declared outside the loop; typeName is reset for each option, but
		// value only changes when a case assigns it.
		String typeName = "";
		String value = "";
		for (IOption iOption : options) {
			String id2 = iOption.getId();
			String name2 = iOption.getName();
			typeName = "";
			try {
				// The switch relies on fall-through: each group's first case sets typeName
				// directly, and later cases set it only while it is still empty, so the case first
				// entered names the type. For a LIBRARY_FILES option, typeName becomes
				// "LIBRARY_FILES", the STRING_LIST and OBJECTS checks are skipped, and then the
				// list value is read.
				switch (iOption.getValueType()) {
				case IOption.STRING:
					typeName = "STRING";
					String stringValue = iOption.getStringValue();
					value = stringValue;
					break;
				case IOption.LIBRARIES:
					typeName = "LIBRARIES";
				case IOption.LIBRARY_PATHS:
					if (typeName.isEmpty()) typeName = "LIBRARY_PATHS";
				case IOption.LIBRARY_FILES:
					if (typeName.isEmpty()) typeName = "LIBRARY_FILES";
				case IOption.STRING_LIST:
					if (typeName.isEmpty()) typeName = "STRING_LIST";
				case IOption.OBJECTS:
					if (typeName.isEmpty()) typeName = "OBJECTS";

					// List-typed options return a plain Object from getValue; it is cast to a list
					// of strings and printed with Arrays.toString, for example as [a, b].
					List<String> stringList = (List<String>) iOption.getValue();
					String[] data = stringList.toArray(new String[0]);
					value = Arrays.toString(data);
					break;
				case IOption.BOOLEAN:
					typeName = "BOOLEAN";
					boolean booleanValue = iOption.getBooleanValue();
					value = Boolean.toString(booleanValue);
					break;
				case IOption.ENUMERATED:
					typeName = "ENUMERATED";
				case IOption.TREE:
					if (typeName.isEmpty()) typeName = "TREE";
					// Enumerated and tree options hold a selected string; getId is asked for the
					// matching id, and the raw string is printed when no non-empty id comes back.
					String enumValue = iOption.getStringValue();
					String enumId = iOption.getId(enumValue);
					value = (enumId != null && enumId.length() > 0) ? enumId : enumValue;
					break;
				case IOption.INCLUDE_PATH:
					typeName = "INCLUDE_PATH";
				case IOption.PREPROCESSOR_SYMBOLS:
					if (typeName.isEmpty()) typeName = "PREPROCESSOR_SYMBOLS";
				case IOption.INCLUDE_FILES:
					if (typeName.isEmpty()) typeName = "INCLUDE_FILES";
				case IOption.MACRO_FILES:
					if (typeName.isEmpty()) typeName = "MACRO_FILES";
				case IOption.UNDEF_INCLUDE_PATH:
					if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_PATH";
				case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
					if (typeName.isEmpty()) typeName = "UNDEF_PREPROCESSOR_SYMBOLS";
				case IOption.UNDEF_INCLUDE_FILES:
					if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_FILES";
				case IOption.UNDEF_LIBRARY_PATHS:
					if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_PATHS";
				case IOption.UNDEF_LIBRARY_FILES:
					if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_FILES";
				case IOption.UNDEF_MACRO_FILES:
					if (typeName.isEmpty()) typeName = "UNDEF_MACRO_FILES";

					data = ((List<String>) iOption.getValue()).toArray(new String[0]);
					value = Arrays.toString(data);
					break;
				}
			} catch (BuildException e) {
				// A BuildException raised while reading the value is traced, and the option is
				// still printed with whatever typeName and value hold at that point.
				e.printStackTrace();
			}
			System.out.println("typeName:" + typeName + " id:" + id2 + " name:" + name2 + " value:" + value);
		}

		System.out.println("///////////////////////////");

		// Second pass, over the configuration's tools: each tool's block is headed by the
		// toolchain's name and followed by that tool's own options, decoded with the same switch.
		ITool[] tools = activeConfig.getTools();
		for (ITool iTool : tools) {
			System.out.println("toolChainName:" + toolChain.getName());

			options = iTool.getOptions();

			for (IOption iOption : options) {
				String id2 = iOption.getId();
				String name2 = iOption.getName();
				typeName = "";
				try {
					// Same fall-through scheme as in the toolchain loop above: the first case
					// entered fixes typeName.
					switch (iOption.getValueType()) {
					case IOption.STRING:
						typeName = "STRING";
						String stringValue = iOption.getStringValue();
						value = stringValue;
						break;
					case IOption.LIBRARIES:
						typeName = "LIBRARIES";
					case IOption.LIBRARY_PATHS:
						if (typeName.isEmpty()) typeName = "LIBRARY_PATHS";
					case IOption.LIBRARY_FILES:
						if (typeName.isEmpty()) typeName = "LIBRARY_FILES";
					case IOption.STRING_LIST:
						if (typeName.isEmpty()) typeName = "STRING_LIST";
					case IOption.OBJECTS:
						if (typeName.isEmpty()) typeName = "OBJECTS";

						List<String> stringList = (List<String>) iOption.getValue();
						String[] data = stringList.toArray(new String[0]);
						value = Arrays.toString(data);
						break;
					case IOption.BOOLEAN:
						typeName = "BOOLEAN";
						boolean booleanValue = iOption.getBooleanValue();
						value = Boolean.toString(booleanValue);
						break;
					case IOption.ENUMERATED:
						typeName = "ENUMERATED";
					case IOption.TREE:
						if (typeName.isEmpty()) typeName = "TREE";
						String enumValue = iOption.getStringValue();
						String enumId = iOption.getId(enumValue);
						value = (enumId != null && enumId.length() > 0) ? enumId : enumValue;
						break;
					case IOption.INCLUDE_PATH:
						typeName = "INCLUDE_PATH";
					case IOption.PREPROCESSOR_SYMBOLS:
						if (typeName.isEmpty()) typeName = "PREPROCESSOR_SYMBOLS";
					case IOption.INCLUDE_FILES:
						if (typeName.isEmpty()) typeName = "INCLUDE_FILES";
					case IOption.MACRO_FILES:
						if (typeName.isEmpty()) typeName = "MACRO_FILES";
					case IOption.UNDEF_INCLUDE_PATH:
						if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_PATH";
					case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
						if (typeName.isEmpty()) typeName = "UNDEF_PREPROCESSOR_SYMBOLS";
					case IOption.UNDEF_INCLUDE_FILES:
						if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_FILES";
					case IOption.UNDEF_LIBRARY_PATHS:
						if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_PATHS";
					case IOption.UNDEF_LIBRARY_FILES:
						if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_FILES";
					case IOption.UNDEF_MACRO_FILES:
						if (typeName.isEmpty()) typeName = "UNDEF_MACRO_FILES";

						data = ((List<String>) iOption.getValue()).toArray(new String[0]);
						value = Arrays.toString(data);
						break;
					}

				} catch (BuildException e) {
					e.printStackTrace();
				}
				System.out.println("typeName:" + typeName + " id:" + id2 + " name:" + name2 + " value:" + value);

			}

		}

	}

	/**
	 * The routine that execute actually runs; it passes the selected project to ProjectUtils.test.
	 */
	private void test2(ExecutionEvent event) {
		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		ProjectUtils.test(projectHandle);

	}

	private void test3(ExecutionEvent event) {

		// Prints the names of all real toolchains known to the managed build system; the event is
		// not used.
		IToolChain[] toolChains = ManagedBuildManager.getRealToolChains();

		for (IToolChain toolChain : toolChains) {

			System.out.println(toolChain.getName());
		}

	}

	/**
	 * Prints the active configuration's toolchain options, then each filtered tool's options,
	 * through printOption, under dashed headers naming the toolchain or the tool.
	 */
	private void test4(ExecutionEvent event) {
		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		IConfiguration cfg = ConfigurationUtils.getActiveConfigurations(projectHandle, true);
		IToolChain tc = cfg.getToolChain();
		IOption ops[] = tc.getOptions();

		System.out.println("---------" + tc.getName());

		for (IOption op : ops) {
			printOption(op);
		}

		ITool[] ts = cfg.getFilteredTools();

		for (ITool tool : ts) {
			System.out.println("---------" + tool.getName());
			ops = tool.getOptions();

			for (IOption op : ops) {
				printOption(op);
			}
		}
	}

	/**
	 * Decodes one option with the same fall-through switch used in test1 and prints the option's
	 * name and resolved type name; the value worked out along the way does not appear in the
	 * printed line.
	 */
	private void printOption(IOption op) {
		String tname = op.getName();
		String tidname = op.getId();
		String typeName = "";
		String value = "";

		try {
			switch (op.getValueType()) {
			case IOption.STRING:
				typeName = "STRING";
				String stringValue = op.getStringValue();
				value = stringValue;
				break;
			case IOption.LIBRARIES:
				typeName = "LIBRARIES";
			case IOption.LIBRARY_PATHS:
				if (typeName.isEmpty()) typeName = "LIBRARY_PATHS";
			case IOption.LIBRARY_FILES:
				if (typeName.isEmpty()) typeName = "LIBRARY_FILES";
			case IOption.STRING_LIST:
				if (typeName.isEmpty()) typeName = "STRING_LIST";
			case IOption.OBJECTS:
				if (typeName.isEmpty()) typeName = "OBJECTS";

				List<String> stringList = (List<String>) op.getValue();
				String[] data = stringList.toArray(new String[0]);
				value = Arrays.toString(data);
				break;
			case IOption.BOOLEAN:
				typeName = "BOOLEAN";
				boolean booleanValue = op.getBooleanValue();
				value = Boolean.toString(booleanValue);
				break;
			// Enumerated and tree options share one branch.
			case IOption.ENUMERATED:
				typeName = "ENUMERATED";
			case IOption.TREE:
				if (typeName.isEmpty()) typeName = "TREE";
				String enumValue = op.getStringValue();
				String enumId = op.getId(enumValue);
				value = (enumId != null && enumId.length() > 0) ? enumId : enumValue;
				break;
			case IOption.INCLUDE_PATH:
				typeName = "INCLUDE_PATH";
			case IOption.PREPROCESSOR_SYMBOLS:
				if (typeName.isEmpty()) typeName = "PREPROCESSOR_SYMBOLS";
			case IOption.INCLUDE_FILES:
				if (typeName.isEmpty()) typeName = "INCLUDE_FILES";
			case IOption.MACRO_FILES:
				if (typeName.isEmpty()) typeName = "MACRO_FILES";
			case IOption.UNDEF_INCLUDE_PATH:
				if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_PATH";
			case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
				if (typeName.isEmpty()) typeName = "UNDEF_PREPROCESSOR_SYMBOLS";
			case IOption.UNDEF_INCLUDE_FILES:
				if (typeName.isEmpty()) typeName = "UNDEF_INCLUDE_FILES";
			case IOption.UNDEF_LIBRARY_PATHS:
				if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_PATHS";
			case IOption.UNDEF_LIBRARY_FILES:
				if (typeName.isEmpty()) typeName = "UNDEF_LIBRARY_FILES";
			case IOption.UNDEF_MACRO_FILES:
				if (typeName.isEmpty()) typeName = "UNDEF_MACRO_FILES";
				// Reached by every include, symbol, macro-file and undef case; at this point
				// typeName holds whichever of those cases was entered first.
				data = ((List<String>) op.getValue()).toArray(new String[0]);
				value = Arrays.toString(data);
				break;
			}
		} catch (BuildException e) {
			e.printStackTrace();
		}

		System.out.println("Option Name:" + tname + " Type:" + typeName);
	}

	/**
	 * Same dump as test4, but for the first configuration that
	 * ConfigurationUtils.getARMConfigurations returns, and over all its tools rather than only the
	 * filtered ones.
	 */
	private void test5(ExecutionEvent event) {

		IConfiguration[] cfgs = ConfigurationUtils.getARMConfigurations();
		// An empty result makes this index throw ArrayIndexOutOfBoundsException.
		IConfiguration cfg = cfgs[0];
		IToolChain tc = cfg.getToolChain();
		IOption ops[] = tc.getOptions();

		System.out.println("---------" + tc.getName());

		for (IOption op : ops) {
			printOption(op);
		}

		ITool ts[] = cfg.getTools();

		for (ITool tool : ts) {
			System.out.println("---------" + tool.getName());
			ops = tool.getOptions();

			for (IOption op : ops) {
				printOption(op);
			}
		}

	}

	/**
	 * Re-points linked resources named testLink in the selected project. For each match it prints
	 * the name and location, asks for a new path in the path variable selection dialog, recreates
	 * the link there and prints the location again.
	 */
	private void test6(ExecutionEvent event) {

		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		try {
			List<IResource> mems = ProjectUtils.getLinkedResources(projectHandle);

			for (IResource iResource : mems) {
				// Only linked resources with exactly that name are changed; all others are
				// skipped.
				if (!iResource.isLinked())
					continue;
				if (!iResource.getName().equals("testLink"))
					continue;

				System.out.println(iResource.getName() + "===" + iResource.getLocation().toOSString());

				IPath nePath = ProjectUtils.openPathVariableSelectionDialog(projectHandle);
				if (iResource.getType() == IResource.FILE) {
					IFile xIFile = (IFile) iResource;
					// IResource.REPLACE lets createLink replace the existing link instead of
					// failing because the resource already exists.
					xIFile.createLink(nePath, IResource.REPLACE, new NullProgressMonitor());
				}

				// Folders need their own cast because createLink is declared on IFile and IFolder,
				// not on IResource.
				if (iResource.getType() == IResource.FOLDER) {
					IFolder iFolder = (IFolder) iResource;
					iFolder.createLink(nePath, IResource.REPLACE, new NullProgressMonitor());
				}

				System.out.println(iResource.getName() + "===" + iResource.getLocation().toOSString());

			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks from the selected project to its CDT project description, requested without a writable
	 * copy (false), then to the active configuration and its managed-build IConfiguration.
	 */
	private void test7(ExecutionEvent event) {

		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		ICProjectDescription projectDescription = CoreModel.getDefault().getProjectDescription(projectHandle, false);

		ICConfigurationDescription activeConfig = projectDescription.getActiveConfiguration();

		IConfiguration configs = ManagedBuildManager.getConfigurationForDescription(activeConfig);

	}

	/**
	 * Reads the active configuration's pre-build and post-build commands and announcements and the
	 * builder's parallel build flag, then turns parallel building on before reading the
	 * parallelization number.
	 */
	private void test8(ExecutionEvent event) {
		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		ProjectUtils.getBuildType(projectHandle);
		ProjectUtils.getCProject(projectHandle);

		ICConfigurationDescription activeConfigDescs = ConfigurationUtils
				.getProjectActiveConfiguration(projectHandle, true);
		IConfiguration activeConfig = ConfigurationUtils.getConfiguration(activeConfigDescs);
		String prebuildStep = activeConfig.getPrebuildStep();
		String preannouncebuildStep = activeConfig.getPreannouncebuildStep();
		String postbuildStep = activeConfig.getPostbuildStep();
		String postannouncebuildStep = activeConfig.getPostannouncebuildStep();

		boolean parallelBuildOn = activeConfig.getBuilder().isParallelBuildOn();
		try {
			activeConfig.getBuilder().setParallelBuildOn(true);
		} catch (CoreException e) {
		}

		int parallelizationNum = activeConfig.getBuilder().getParallelizationNum();

		IToolChain toolChain = activeConfig.getToolChain();
	}

	/**
	 * Prints the configuration name of each launch that has not terminated; launches without a
	 * configuration are skipped, so the print never dereferences a null configuration.
	 */
	private void test9() {

		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		for (ILaunch launch : launchManager.getLaunches()) {
			if (!launch.isTerminated() && launch.getLaunchConfiguration() != null) {
				System.out.println("Started Launch:" + launch.getLaunchConfiguration().getName());
			}
		}
	}

	/**
	 * Asks CprojectUtils for the selected project's build directory paths and drops the result.
	 */
	private void test10(ExecutionEvent event) {
		IProject projectHandle = ProjectUtils.getSelectedProject(event);

		CprojectUtils.getBuildDirectoryPaths(projectHandle);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// Only test2 is wired to the command, and the handler returns null, the value Eclipse
		// expects from command handlers.
		test2(event);

		return null;
	}

}
