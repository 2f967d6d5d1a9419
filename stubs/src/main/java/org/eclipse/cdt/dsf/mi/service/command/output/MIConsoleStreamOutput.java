// Stand-in for CDT DSF/GDB: a console stream record (~"text") of MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIConsoleStreamOutput extends MIOOBRecord {

	public abstract String getString();
}
