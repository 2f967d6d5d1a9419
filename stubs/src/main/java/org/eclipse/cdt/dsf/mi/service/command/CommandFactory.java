// Stand-in for CDT DSF/GDB: the MI command factory.
package org.eclipse.cdt.dsf.mi.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIInterpreterExecConsole;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CommandFactory {

	public MIInterpreterExecConsole<MIInfo> createMIInterpreterExecConsole(IDMContext ctx, String cmd) {
		// The context is dropped here, while CDT's factory passes it to the command it builds.
		return new MIInterpreterExecConsole<>(cmd);
	}
}
