// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.internal.core.settings.model.XmlStorageElement;
import org.w3c.dom.Document;

public class XmlStorageUtil {
	/** The document's root element as a storage element. */
	public static ICStorageElement createCStorageTree(Document doc) {
		return new XmlStorageElement(doc.getDocumentElement());
	}
}
