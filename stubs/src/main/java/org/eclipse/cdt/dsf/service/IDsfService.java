// Stand-in for DSF (CDT): a service of a debug session, only what the project calls.
package org.eclipse.cdt.dsf.service;

public interface IDsfService {

	DsfSession getSession();
}
