// Stand-in for the CDT project model (not served here): a project's description read from and
// written to its .cproject (configurations, their tool chains and option values, source entries,
// user build variables and the other storage modules, which are kept as they are).
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.internal.core.XmlUtil;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ConfigurationStorage;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CProjectDescription implements ICProjectDescription {
	static final String SETTINGS = "org.eclipse.cdt.core.settings";
	static final String BUILD = "cdtBuildSystem";
	private static final QualifiedName ACTIVE = new QualifiedName("org.eclipse.cdt.core", "activeConfiguration");

	private final IProject project;
	private final Document doc;
	private final List<CConfigurationDescription> configurations = new ArrayList<>();
	private CConfigurationDescription active;
	/** The .cproject modification stamp this description was read from or written to. */
	public long stamp;

	public static CProjectDescription load(IProject project) throws CoreException {
		IFile file = project.getFile(".cproject");
		if (!file.exists()) {
			return null;
		}
		CProjectDescription desc = new CProjectDescription(project, XmlUtil.loadXml(file));
		desc.stamp = file.getModificationStamp();
		return desc;
	}

	private CProjectDescription(IProject project, Document doc) throws CoreException {
		this.project = project;
		this.doc = doc;
		stripWhitespace(doc.getDocumentElement());
		Element root = doc.getDocumentElement();
		Element buildModule = module(root, BUILD);
		String mpId = project.getName();
		for (Element p : buildModule == null ? List.<Element>of() : children(buildModule, "project")) {
			mpId = p.getAttribute("id");
		}
		ManagedProject mp = new ManagedProject(project, mpId);
		Element settings = module(root, SETTINGS);
		for (Element cc : settings == null ? List.<Element>of() : children(settings, "cconfiguration")) {
			Element cfgBuild = module(cc, BUILD);
			for (Element ce : cfgBuild == null ? List.<Element>of() : children(cfgBuild, "configuration")) {
				Configuration cfg = ConfigurationStorage.read(mp, ce);
				if (cfg != null) {
					CConfigurationDescription d = new CConfigurationDescription(this, cfg, cc);
					Element cfgSettings = module(cc, SETTINGS);
					for (Element macros : cfgSettings == null ? List.<Element>of() : children(cfgSettings, "macros")) {
						for (Element m : children(macros, "stringMacro")) {
							d.macros.put(m.getAttribute("name"), m.getAttribute("value"));
						}
					}
					configurations.add(d);
				}
			}
		}
		String activeId = project.getPersistentProperty(ACTIVE);
		for (CConfigurationDescription d : configurations) {
			if (active == null || d.getId().equals(activeId)) {
				active = d;
			}
		}
	}

	/** Writes this description to .cproject. */
	public void save() throws CoreException {
		write();
		for (CConfigurationDescription d : configurations) {
			d.getConfiguration().setDirty(false);
		}
		IFile file = project.getFile(".cproject");
		XmlUtil.serializeXml(doc, file);
		if (active != null) {
			project.setPersistentProperty(ACTIVE, active.getId());
		}
		stamp = file.getModificationStamp();
	}

	/** A writable copy of this description as it stands now, edited apart from it. */
	public CProjectDescription copy() throws CoreException {
		write();
		Document clone = (Document) doc.cloneNode(true);
		CProjectDescription desc = new CProjectDescription(project, clone);
		desc.stamp = stamp;
		if (active != null) {
			desc.active = (CConfigurationDescription) desc.getConfigurationByName(active.getName());
		}
		return desc;
	}

	/** Puts the configurations and their variables into the document. */
	private void write() {
		Element root = doc.getDocumentElement();
		Element settings = module(root, SETTINGS);
		if (settings == null) {
			settings = child(root, "storageModule");
			settings.setAttribute("moduleId", SETTINGS);
		}
		for (Element cc : children(settings, "cconfiguration")) {
			if (configurations.stream().noneMatch(d -> d.element == cc)) {
				settings.removeChild(cc);
			}
		}
		for (CConfigurationDescription d : configurations) {
			d.element.setAttribute("id", d.getId());
			Element cs = (Element) ((XmlStorageElement) d.getStorage(SETTINGS, true)).element;
			cs.setAttribute("id", d.getId());
			cs.setAttribute("name", d.getName());
			cs.setAttribute("buildSystemId", "org.eclipse.cdt.managedbuilder.core.configurationDataProvider");
			for (Element m : children(cs, "macros")) {
				cs.removeChild(m);
			}
			if (!d.macros.isEmpty()) {
				Element macros = child(cs, "macros");
				d.macros.forEach((name, value) -> {
					Element m = child(macros, "stringMacro");
					m.setAttribute("name", name);
					m.setAttribute("type", "VALUE_TEXT");
					m.setAttribute("value", value);
				});
			}
			Element cb = ((XmlStorageElement) d.getStorage(BUILD, true)).element;
			cb.setAttribute("version", "4.0.0");
			// Folders and files with settings of their own are not in the model: they are kept as they are.
			List<Element> folders = new ArrayList<>();
			for (Element c : children(cb, "configuration")) {
				for (String kind : new String[] { "folderInfo", "fileInfo" }) {
					for (Element f : children(c, kind)) {
						if (!f.getAttribute("resourcePath").isEmpty()) {
							folders.add(f);
						}
					}
				}
				cb.removeChild(c);
			}
			ConfigurationStorage.write(d.getConfiguration(), cb);
			Element written = children(cb, "configuration").get(0);
			for (Element f : folders) {
				written.insertBefore(f, children(written, "sourceEntries").get(0));
			}
		}
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public ICConfigurationDescription[] getConfigurations() {
		return configurations.toArray(new ICConfigurationDescription[0]);
	}

	@Override
	public ICConfigurationDescription getActiveConfiguration() {
		return active;
	}

	@Override
	public void setActiveConfiguration(ICConfigurationDescription cfg) {
		active = (CConfigurationDescription) cfg;
	}

	@Override
	public ICConfigurationDescription getConfigurationByName(String name) {
		for (CConfigurationDescription d : configurations) {
			if (d.getName().equals(name)) {
				return d;
			}
		}
		return null;
	}

	@Override
	public void removeConfiguration(ICConfigurationDescription cfg) {
		configurations.remove(cfg);
		if (active == cfg) {
			active = configurations.isEmpty() ? null : configurations.get(0);
		}
	}

	/** A new configuration of this description from the data of its managed build configuration. */
	@Override
	public ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) {
		// buildSystemId is ignored, and write always records the managed build provider, while CDT
		// ties the new configuration to the data provider with that id.
		Element settings = module(doc.getDocumentElement(), SETTINGS);
		if (settings == null) {
			settings = child(doc.getDocumentElement(), "storageModule");
			settings.setAttribute("moduleId", SETTINGS);
		}
		CConfigurationDescription d = new CConfigurationDescription(this, data.getConfiguration(), child(settings, "cconfiguration"));
		configurations.add(d);
		return d;
	}

	private static Element module(Element parent, String moduleId) {
		for (Element m : children(parent, "storageModule")) {
			if (moduleId.equals(m.getAttribute("moduleId"))) {
				return m;
			}
		}
		return null;
	}

	static List<Element> children(Element parent, String name) {
		return ConfigurationStorage.children(parent, name);
	}

	private static Element child(Element parent, String name) {
		return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
	}

	private static void stripWhitespace(Node node) {
		for (Node n = node.getFirstChild(); n != null;) {
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().isBlank()) {
				node.removeChild(n);
			} else {
				stripWhitespace(n);
			}
			n = next;
		}
	}
}
