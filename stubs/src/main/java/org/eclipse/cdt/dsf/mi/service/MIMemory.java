// Stand-in for CDT DSF/GDB: the memory service of a GDB/MI session (the sessions here read memory through
// DsfMemoryBlockRetrieval; this type marks a GDB-backed memory service).
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.IMemory;

/**
 * Has no members, unlike CDT's MIMemory, which is a full memory service.
 */
public class MIMemory implements IMemory {
}
