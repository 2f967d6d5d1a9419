// Stand-in for CDT DSF/GDB: "-interpreter-exec console", a CLI command run through MI.
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class MIInterpreterExecConsole<V extends MIInfo> implements ICommand<V> {

	private final String fCmd;

	/**
	 * Takes no context, unlike CDT's constructor, which also takes the command's DM context.
	 */
	public MIInterpreterExecConsole(String cmd) {
		fCmd = cmd;
	}

	@Override
	public String toString() {
		return "-interpreter-exec console \"" + fCmd + "\"";
	}
}
