// Stand-in for CDT DSF/GDB: an out-of-band record of MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIOOBRecord {
}
