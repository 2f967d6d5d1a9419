// Stand-in for CDT managed build (not served here): reads and writes a configuration's
// cdtBuildSystem storage of .cproject (build steps, builder, tool chain, tools, option values,
// source entries).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Only the root folder's settings survive a round trip: folderInfo elements with a resourcePath
 * are skipped when reading, and only the root folder is written, so per-folder and per-file
 * settings are lost, unlike CDT, which stores them as further folderInfo and fileInfo elements.
 */
public class ConfigurationStorage {
	/** The project configuration described by a configuration element, or null for an unknown parent. */
	public static Configuration read(ManagedProject mp, Element el) {
		Configuration ext = ManagedBuildManager.getExtensionConfiguration(el.getAttribute("parent"));
		if (ext == null) {
			return null;
		}
		Configuration cfg = new Configuration(mp, ext, el.getAttribute("id"), false, false);
		cfg.setName(el.getAttribute("name"));
		cfg.setDescription(el.getAttribute("description"));
		if (el.hasAttribute("artifactName")) {
			cfg.artifactName = el.getAttribute("artifactName");
		}
		if (el.hasAttribute("artifactExtension")) {
			cfg.artifactExtension = el.getAttribute("artifactExtension");
		}
		cfg.prebuildStep = el.getAttribute("prebuildStep");
		cfg.preannouncebuildStep = el.getAttribute("preannouncebuildStep");
		cfg.postbuildStep = el.getAttribute("postbuildStep");
		cfg.postannouncebuildStep = el.getAttribute("postannouncebuildStep");
		for (Element folder : children(el, "folderInfo")) {
			if (!folder.getAttribute("resourcePath").isEmpty()) {
				continue; // a folder's own settings (ICConfigurationDescription.getFolderDescriptions)
			}
			for (Element tc : children(folder, "toolChain")) {
				ToolChain toolChain = (ToolChain) cfg.getToolChain();
				toolChain.id = tc.getAttribute("id");
				readOptions(toolChain, tc);
				for (Element b : children(tc, "builder")) {
					cfg.builder.parallelBuildOn = Boolean.parseBoolean(b.getAttribute("parallelBuildOn"));
					// a number of jobs; CDT's "optimal" (one per processor) is the default here
					if (b.getAttribute("parallelizationNumber").matches("\\d+")) {
						cfg.builder.parallelizationNum = Integer.parseInt(b.getAttribute("parallelizationNumber"));
					}
				}
				for (Element t : children(tc, "tool")) {
					for (ITool tool : cfg.getToolsBySuperClassId(t.getAttribute("superClass"))) {
						((Tool) tool).id = t.getAttribute("id");
						readOptions((Tool) tool, t);
					}
				}
			}
		}
		List<ICSourceEntry> entries = new ArrayList<>();
		for (Element se : children(el, "sourceEntries")) {
			for (Element e : children(se, "entry")) {
				List<IPath> excluding = new ArrayList<>();
				for (String x : e.getAttribute("excluding").split("\\|")) {
					if (!x.isEmpty()) {
						excluding.add(new Path(x));
					}
				}
				// Each entry read here gets workspace-path and resolved flags and ignores the
				// element's flags attribute, unlike CDT, which keeps the flags stored with each
				// entry.
				entries.add(new CSourceEntry(new Path(e.getAttribute("name")),
						excluding.toArray(new IPath[0]), ICSettingEntry.VALUE_WORKSPACE_PATH | ICSettingEntry.RESOLVED));
			}
		}
		if (!entries.isEmpty()) {
			cfg.sourceEntries = entries.toArray(new ICSourceEntry[0]);
		}
		cfg.setDirty(false);
		return cfg;
	}

	private static void readOptions(HoldsOptions holder, Element el) {
		for (Element o : children(el, "option")) {
			Option option = (Option) holder.getOptionBySuperClassId(o.getAttribute("superClass"));
			if (option == null) {
				continue;
			}
			if (Option.isList(option.getValueType())) {
				List<String> values = new ArrayList<>();
				for (Element v : children(o, "listOptionValue")) {
					values.add(v.getAttribute("value"));
				}
				option.setValue(values);
			} else if (option.getValueType() == IOption.BOOLEAN) {
				option.setValue(Boolean.valueOf(o.getAttribute("value")));
			} else {
				option.setValue(o.getAttribute("value"));
			}
		}
	}

	/** Writes the configuration element of cfg into parent (the cdtBuildSystem storage module). */
	public static void write(Configuration cfg, Element parent) {
		Element el = child(parent, "configuration");
		el.setAttribute("id", cfg.getId());
		el.setAttribute("name", cfg.getName());
		el.setAttribute("parent", cfg.getParent().getId());
		el.setAttribute("description", cfg.getDescription());
		el.setAttribute("artifactName", cfg.getArtifactName());
		el.setAttribute("artifactExtension", cfg.getArtifactExtension());
		el.setAttribute("prebuildStep", cfg.getPrebuildStep());
		el.setAttribute("preannouncebuildStep", cfg.getPreannouncebuildStep());
		el.setAttribute("postbuildStep", cfg.getPostbuildStep());
		el.setAttribute("postannouncebuildStep", cfg.getPostannouncebuildStep());
		Element folder = child(el, "folderInfo");
		folder.setAttribute("id", cfg.getRootFolderInfo().getId());
		folder.setAttribute("name", "/");
		folder.setAttribute("resourcePath", "");
		ToolChain tc = (ToolChain) cfg.getToolChain();
		Element tcEl = child(folder, "toolChain");
		tcEl.setAttribute("id", tc.getId());
		tcEl.setAttribute("name", tc.getName());
		tcEl.setAttribute("superClass", tc.getSuperClass().getId());
		writeOptions(tc, tcEl);
		Element b = child(tcEl, "builder");
		b.setAttribute("id", cfg.builder.getId());
		b.setAttribute("parallelBuildOn", String.valueOf(cfg.builder.parallelBuildOn));
		if (cfg.builder.parallelizationNum > 0) {
			b.setAttribute("parallelizationNumber", String.valueOf(cfg.builder.parallelizationNum));
		}
		for (ITool tool : tc.getTools()) {
			Element t = child(tcEl, "tool");
			t.setAttribute("id", tool.getId());
			t.setAttribute("name", tool.getName());
			t.setAttribute("superClass", tool.getSuperClass().getId());
			writeOptions((Tool) tool, t);
		}
		Element se = child(el, "sourceEntries");
		for (ICSourceEntry entry : cfg.getSourceEntries()) {
			Element e = child(se, "entry");
			// The same fixed flags are written for every entry, whatever flags the entry itself
			// holds, whereas CDT writes each entry's own flags.
			e.setAttribute("flags", "VALUE_WORKSPACE_PATH|RESOLVED");
			e.setAttribute("kind", "sourcePath");
			e.setAttribute("name", entry.getFullPath().toString());
			StringBuilder excluding = new StringBuilder();
			for (IPath x : entry.getExclusionPatterns()) {
				excluding.append(excluding.length() > 0 ? "|" : "").append(x);
			}
			if (excluding.length() > 0) {
				e.setAttribute("excluding", excluding.toString());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void writeOptions(HoldsOptions holder, Element el) {
		for (Option option : holder.options) {
			if (!option.isValueSet()) {
				continue;
			}
			Element o = child(el, "option");
			o.setAttribute("id", option.getId());
			o.setAttribute("superClass", option.getSuperClass().getId());
			o.setAttribute("valueType", Option.TYPE_NAMES[option.getValueType() + 11]);
			if (Option.isList(option.getValueType())) {
				for (String v : (List<String>) option.getValue()) {
					Element lv = child(o, "listOptionValue");
					lv.setAttribute("builtIn", "false");
					lv.setAttribute("value", v);
				}
			} else {
				o.setAttribute("value", String.valueOf(option.getValue()));
			}
		}
	}

	private static Element child(Element parent, String name) {
		return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
	}

	public static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
