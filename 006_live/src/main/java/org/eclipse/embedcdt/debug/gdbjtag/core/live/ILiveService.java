/*
 * Declares a DSF service that exposes launch information, the GDB backend, a LiveTypeIndex and a
 * tryFixLive operation.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import org.eclipse.cdt.dsf.gdb.service.IGDBBackend;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface ILiveService extends IDsfService {

	public LaunchInfo getVersion();

	public IGDBBackend getGDBBackend();
	
	public void tryFixLive();

    public LiveTypeIndex getLiveTypeIndex();
}
