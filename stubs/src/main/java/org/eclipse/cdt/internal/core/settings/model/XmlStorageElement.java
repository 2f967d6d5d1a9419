// Stand-in for the CDT project model (not served here): a storage element over a DOM element.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlStorageElement implements ICStorageElement {
	final Element element;

	public XmlStorageElement(Element element) {
		this.element = element;
	}

	@Override
	public String getName() {
		return element.getNodeName();
	}

	@Override
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	@Override
	public void setAttribute(String name, String value) {
		element.setAttribute(name, value);
	}

	@Override
	public ICStorageElement[] getChildren() {
		return getChildrenByName(null);
	}

	@Override
	public ICStorageElement[] getChildrenByName(String name) {
		// Each call wraps the child elements in new wrappers, unlike CDT, which caches one wrapper
		// per child. removeChild matches the wrapped DOM element, so a wrapper from any call still
		// works.
		List<ICStorageElement> children = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				children.add(new XmlStorageElement((Element) n));
			}
		}
		return children.toArray(new ICStorageElement[0]);
	}

	@Override
	public ICStorageElement createChild(String name) {
		return new XmlStorageElement((Element) element.appendChild(element.getOwnerDocument().createElement(name)));
	}

	@Override
	public void removeChild(ICStorageElement child) {
		element.removeChild(((XmlStorageElement) child).element);
	}

	@Override
	public void clear() {
		while (element.getFirstChild() != null) {
			element.removeChild(element.getFirstChild());
		}
		while (element.getAttributes().getLength() > 0) {
			element.removeAttribute(element.getAttributes().item(0).getNodeName());
		}
	}
}
