// Stand-in for CDT DSF/GDB: a console stream record (~"text") of MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConsoleStreamOutput extends MIOOBRecord {

	private final String fText;

	public MIConsoleStreamOutput(String text) {
		fText = text;
	}

	public String getString() {
		return fText;
	}
}
