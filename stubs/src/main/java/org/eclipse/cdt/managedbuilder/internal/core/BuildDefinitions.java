// Stand-in for CDT managed build (not served here): the build definitions read from the
// org.eclipse.cdt.managedbuilder.core.buildDefinitions extensions (tools, tool chains, project
// types and their configurations, options with value types, defaults and enumerations).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class BuildDefinitions {
	public static final String EXTENSION_POINT = "org.eclipse.cdt.managedbuilder.core.buildDefinitions";
	private static BuildDefinitions instance;

	public final Map<String, Tool> tools = new LinkedHashMap<>();
	public final Map<String, ToolChain> toolChains = new LinkedHashMap<>();
	public final Map<String, ProjectType> projectTypes = new LinkedHashMap<>();
	public final Map<String, Configuration> configurations = new LinkedHashMap<>();

	public static synchronized BuildDefinitions get() {
		if (instance == null) {
			instance = new BuildDefinitions();
			IConfigurationElement[] elements = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(EXTENSION_POINT);
			for (String kind : new String[] { "tool", "toolChain", "projectType" }) {
				for (IConfigurationElement el : elements) {
					if (el.getName().equals(kind)) {
						instance.read(el);
					}
				}
			}
		}
		return instance;
	}

	private void read(IConfigurationElement el) {
		switch (el.getName()) {
		case "tool":
			tools.put(el.getAttribute("id"), readTool(el, null, null));
			break;
		case "toolChain":
			toolChains.put(el.getAttribute("id"), readToolChain(el));
			break;
		default:
			ProjectType type = new ProjectType(el.getAttribute("id"), el.getAttribute("name"));
			for (IConfigurationElement c : el.getChildren("configuration")) {
				for (IConfigurationElement tc : c.getChildren("toolChain")) {
					ToolChain toolChain = readToolChain(tc);
					Configuration cfg = new Configuration(c.getAttribute("id"), c.getAttribute("name"),
							c.getAttribute("artifactExtension"), toolChain);
					type.configurations.add(cfg);
					configurations.put(cfg.getId(), cfg);
				}
			}
			projectTypes.put(type.getId(), type);
		}
	}

	/**
	 * A superClass is looked up only among the tool chains and tools already read, so one defined
	 * later comes out as null here. CDT resolves such references after it has loaded every
	 * definition.
	 */
	private ToolChain readToolChain(IConfigurationElement el) {
		ToolChain tc = new ToolChain(el.getAttribute("id"), el.getAttribute("name"),
				toolChains.get(el.getAttribute("superClass")));
		readOptions(tc, el);
		for (IConfigurationElement t : el.getChildren("tool")) {
			tc.tools.add(readTool(t, tools.get(t.getAttribute("superClass")), tc));
		}
		return tc;
	}

	private Tool readTool(IConfigurationElement el, Tool superClass, ToolChain parent) {
		Tool tool = new Tool(el.getAttribute("id"), el.getAttribute("name"), superClass, parent);
		readOptions(tool, el);
		for (IConfigurationElement in : el.getChildren("inputType")) {
			if (in.getAttribute("languageId") != null) {
				tool.languageIds.add(in.getAttribute("languageId"));
				tool.languageNames.put(in.getAttribute("languageId"), in.getAttribute("name"));
			}
			if (in.getAttribute("sources") != null) {
				tool.sources.addAll(List.of(in.getAttribute("sources").split(",")));
			}
		}
		return tool;
	}

	private void readOptions(HoldsOptions holder, IConfigurationElement el) {
		for (IConfigurationElement o : el.getChildren("option")) {
			Option option = new Option(o.getAttribute("id"), o.getAttribute("name"), holder);
			int type = Option.parseType(o.getAttribute("valueType"));
			List<String> defaults = new ArrayList<>();
			for (IConfigurationElement v : o.getChildren("listOptionValue")) {
				defaults.add(v.getAttribute("value"));
			}
			String defaultValue = o.getAttribute("defaultValue");
			for (IConfigurationElement v : o.getChildren("enumeratedOptionValue")) {
				option.enumNames.put(v.getAttribute("id"), v.getAttribute("name"));
				option.enumCommands.put(v.getAttribute("id"), v.getAttribute("command"));
				if (defaultValue == null && Boolean.parseBoolean(v.getAttribute("isDefault"))) {
					defaultValue = v.getAttribute("id");
				}
			}
			option.setDefinition(type, defaultValue, defaults);
			option.fieldEditorId = o.getAttribute("fieldEditor");
			if (o.getAttribute("applicabilityCalculator") != null) {
				try {
					option.applicability = (IOptionApplicability) o.createExecutableExtension("applicabilityCalculator");
				} catch (CoreException e) {
					throw new IllegalStateException(e);
				}
			}
			holder.options.add(option);
		}
	}
}
