// Stand-in for CDT DSF: finds the OSGi services registered for one session (service property
// SESSION_ID_PROPERTY = the session id) and releases them on dispose.
package org.eclipse.cdt.dsf.service;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class DsfServicesTracker {

	public static final String SESSION_ID_PROPERTY = "org.eclipse.cdt.dsf.service.sessionId";

	private final BundleContext fContext;
	private final String fSessionId;
	private final List<ServiceReference<?>> fUsed = new ArrayList<>();

	public DsfServicesTracker(BundleContext context, String sessionId) {
		fContext = context;
		fSessionId = sessionId;
	}

	public <V> V getService(Class<V> serviceClass) {
		try {
			for (ServiceReference<V> ref : fContext.getServiceReferences(serviceClass,
					"(" + SESSION_ID_PROPERTY + "=" + fSessionId + ")")) {
				// Nothing is cached here: each call gets the service again and records its
				// reference again, while CDT's tracker keeps one reference per service.
				V service = fContext.getService(ref);
				if (service != null) {
					fUsed.add(ref);
					return service;
				}
			}
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void dispose() {
		for (ServiceReference<?> ref : fUsed) {
			fContext.ungetService(ref);
		}
		fUsed.clear();
	}
}
