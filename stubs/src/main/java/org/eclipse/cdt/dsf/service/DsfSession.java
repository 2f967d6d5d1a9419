// Stand-in for DSF (CDT): a debug session with its id and its service event listeners.
package org.eclipse.cdt.dsf.service;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.Filter;

public class DsfSession {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final String id;
	private final Set<Object> listeners = ConcurrentHashMap.newKeySet();

	private DsfSession(String id) {
		this.id = id;
	}

	public static DsfSession startSession(String ownerId) {
		return new DsfSession(Integer.toString(NEXT_ID.incrementAndGet()));
	}

	public String getId() {
		return id;
	}

	public void addServiceEventListener(Object listener, Filter filter) {
		listeners.add(listener);
	}

	public void removeServiceEventListener(Object listener) {
		listeners.remove(listener);
	}
}
