// Stand-in for CDT DSF: a command sent to the debugger, answering a result of type V.
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommand<V> {
}
