// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

public interface ICStorageElement {
	String getName();

	String getAttribute(String name);

	void setAttribute(String name, String value);

	ICStorageElement[] getChildren();

	ICStorageElement[] getChildrenByName(String name);

	ICStorageElement createChild(String name);

	void removeChild(ICStorageElement child);

	void clear();
}
