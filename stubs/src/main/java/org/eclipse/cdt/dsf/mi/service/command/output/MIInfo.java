// Stand-in for CDT DSF/GDB: the result of an MI command.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIInfo {

	public abstract MIOutput getMIOutput();
}
