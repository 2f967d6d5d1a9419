// Stand-in for CDT DSF/GDB: the output of one MI command.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIOutput {

	private final MIOOBRecord[] fOobs;

	public MIOutput(MIOOBRecord[] oobs) {
		fOobs = oobs;
	}

	public MIOOBRecord[] getMIOOBRecords() {
		return fOobs;
	}
}
