// Stand-in for CDT UI (not served here): one include folder under the "Includes" node.
package org.eclipse.cdt.internal.ui.cview;

public abstract class IncludeReferenceProxy {
	public abstract IncludeRefContainer getIncludeRefContainer();
}
