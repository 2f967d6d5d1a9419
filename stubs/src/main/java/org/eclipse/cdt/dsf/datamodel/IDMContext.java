// Stand-in for CDT DSF: a data model context, with its session and parent contexts.
package org.eclipse.cdt.dsf.datamodel;

import org.eclipse.core.runtime.IAdaptable;

public interface IDMContext extends IAdaptable {

	String getSessionId();

	IDMContext[] getParents();
}
