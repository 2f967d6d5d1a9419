// Stand-in for CDT DSF/GDB: the output of one MI command.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIOutput {

	public abstract MIOOBRecord[] getMIOOBRecords();
}
