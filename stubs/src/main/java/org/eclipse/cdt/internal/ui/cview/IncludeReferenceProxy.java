// Stand-in for CDT UI (not served here): one include folder under the "Includes" node.
package org.eclipse.cdt.internal.ui.cview;

public class IncludeReferenceProxy {
	private final IncludeRefContainer container;

	public IncludeReferenceProxy(IncludeRefContainer container) {
		this.container = container;
	}

	public IncludeRefContainer getIncludeRefContainer() {
		return container;
	}
}
