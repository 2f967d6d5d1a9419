// Stand-in for DSF (CDT): a debug session with its id, found by its id.
package org.eclipse.cdt.dsf.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.Filter;

public class DsfSession {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static final Map<String, DsfSession> SESSIONS = new ConcurrentHashMap<>();

	private final String id;

	private DsfSession(String id) {
		this.id = id;
	}

	/** Starts a session with a new id. */
	public static DsfSession startSession(String ownerId) {
		DsfSession session = new DsfSession(Integer.toString(NEXT_ID.incrementAndGet()));
		SESSIONS.put(session.getId(), session);
		return session;
	}

	public static DsfSession getSession(String sessionId) {
		return SESSIONS.get(sessionId);
	}

	public String getId() {
		return id;
	}

	/**
	 * Empty body: listeners are never kept or called here, while CDT's session sends them its
	 * dispatched service events.
	 */
	public void addServiceEventListener(Object listener, Filter filter) {
		// no service events are sent here
	}

	public void removeServiceEventListener(Object listener) {
		// no service events are sent here
	}
}
