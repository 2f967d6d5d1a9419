// Stand-in for CDT DSF: the memory service and its context.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IMemory {

	interface IMemoryDMContext extends IDMContext {
	}
}
