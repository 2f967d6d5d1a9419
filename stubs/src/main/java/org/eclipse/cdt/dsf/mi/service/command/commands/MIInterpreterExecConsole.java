// Stand-in for CDT DSF/GDB: "-interpreter-exec console", a CLI command run through MI.
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class MIInterpreterExecConsole<V extends MIInfo> implements ICommand<V> {

	private final IDMContext fCtx;
	private final String fCmd;

	public MIInterpreterExecConsole(IDMContext ctx, String cmd) {
		fCtx = ctx;
		fCmd = cmd;
	}

	@Override
	public IDMContext getContext() {
		return fCtx;
	}

	/** The CLI command line. */
	public String getConsoleCommand() {
		return fCmd;
	}

	@Override
	public String toString() {
		return "-interpreter-exec console \"" + fCmd + "\"";
	}
}
