// Stand-in for CDT DSF: the run control service's container context.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IRunControl {

	interface IContainerDMContext extends IDMContext {
	}
}
