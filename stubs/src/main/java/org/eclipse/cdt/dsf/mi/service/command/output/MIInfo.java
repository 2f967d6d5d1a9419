// Stand-in for CDT DSF/GDB: the result of an MI command.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIInfo {

	private final MIOutput fOutput;

	public MIInfo(MIOutput output) {
		fOutput = output;
	}

	public MIOutput getMIOutput() {
		return fOutput;
	}
}
