// Stand-in for CDT (not served here): build variables of a configuration. A ${name} resolves from
// the configuration's user variables, then ProjName, ProjDirPath, ConfigName, workspace_loc,
// eclipse_home, the workspace's path variables and the platform's string variables.
package org.eclipse.cdt.internal.core.cdtvariables;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.settings.model.CConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.macros.BuildMacro;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.VariablesPlugin;

public class CdtVariableManager implements ICdtVariableManager, IUserVarSupplier {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^{}:]+)(?::([^{}]*))?\\}");

	@Override
	public String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
			ICConfigurationDescription cfg) throws CdtVariableException {
		// listDelimiter is never used here, since every value is treated as plain text, while CDT
		// joins list-valued variables with it.
		String result = value;
		for (int depth = 0; result != null && depth < 10; depth++) {
			Matcher m = VARIABLE.matcher(result);
			if (!m.find()) {
				break;
			}
			StringBuilder sb = new StringBuilder();
			do {
				String v = lookup(m.group(1), m.group(2), cfg);
				if (v == null) {
					if (nonexistentMacrosValue == null) {
						throw new CdtVariableException("unknown variable " + m.group());
					}
					v = nonexistentMacrosValue;
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(v));
			} while (m.find());
			m.appendTail(sb);
			result = sb.toString();
		}
		return result;
	}

	private static String lookup(String name, String argument, ICConfigurationDescription cfg) {
		IProject project = cfg == null ? null : cfg.getProjectDescription().getProject();
		if (cfg instanceof CConfigurationDescription && ((CConfigurationDescription) cfg).macros.containsKey(name)) {
			return ((CConfigurationDescription) cfg).macros.get(name);
		}
		switch (name) {
		case "ProjName":
			return project == null ? null : project.getName();
		case "ProjDirPath":
			return project == null ? null : project.getLocation().toString();
		case "ConfigName":
			return cfg == null ? null : cfg.getName();
		case "eclipse_home":
			return new Path(Platform.getInstallLocation().getURL().getPath()).removeTrailingSeparator().toString();
		case "workspace_loc":
			if (argument == null) {
				return ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			}
			IResource rc = ResourcesPlugin.getWorkspace().getRoot().findMember(argument);
			return rc == null || rc.getLocation() == null ? null : rc.getLocation().toString();
		default:
			break;
		}
		URI uri = project != null ? project.getPathVariableManager().getURIValue(name)
				: ResourcesPlugin.getWorkspace().getPathVariableManager().getURIValue(name);
		if (uri != null) {
			return new Path(uri.getPath()).toString();
		}
		try {
			String expr = argument == null ? "${" + name + "}" : "${" + name + ":" + argument + "}";
			return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(expr, true);
		} catch (CoreException e) {
			return null;
		}
	}

	@Override
	public ICdtVariable[] getMacros(ICConfigurationDescription cfg) {
		List<ICdtVariable> list = new ArrayList<>();
		for (Map.Entry<String, String> e : ((CConfigurationDescription) cfg).macros.entrySet()) {
			list.add(new BuildMacro(e.getKey(), ICdtVariable.VALUE_TEXT, e.getValue()));
		}
		return list.toArray(new ICdtVariable[0]);
	}

	@Override
	public ICdtVariable createMacro(ICdtVariable macro, ICConfigurationDescription cfg) {
		try {
			((CConfigurationDescription) cfg).macros.put(macro.getName(), macro.getStringValue());
		} catch (CdtVariableException e) {
			throw new IllegalStateException(e);
		}
		return macro;
	}
}
