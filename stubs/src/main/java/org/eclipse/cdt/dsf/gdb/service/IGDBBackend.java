// Stand-in for DSF/GDB (CDT): the GDB backend of a session, only what the project calls.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.core.runtime.IPath;

public interface IGDBBackend {

	/** The program (ELF) the session debugs. */
	IPath getProgramPath();
}
