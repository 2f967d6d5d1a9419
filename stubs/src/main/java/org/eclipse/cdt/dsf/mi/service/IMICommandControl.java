// Stand-in for CDT DSF/GDB: the MI command control of a session.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;

public interface IMICommandControl {

	<V> void queueCommand(ICommand<V> command, DataRequestMonitor<V> rm);

	CommandFactory getCommandFactory();
}
