// Stand-in for DSF (CDT): a debug session with its id and its service event listeners, found by
// its id while it is active.
package org.eclipse.cdt.dsf.service;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.Filter;

public class DsfSession {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static final Map<String, DsfSession> SESSIONS = new ConcurrentHashMap<>();

	private final String id;
	private final Set<Object> listeners = ConcurrentHashMap.newKeySet();

	private DsfSession(String id) {
		this.id = id;
	}

	/** Starts a session with a new id; it stays findable until ended. */
	public static DsfSession startSession(String ownerId) {
		DsfSession session = new DsfSession(Integer.toString(NEXT_ID.incrementAndGet()));
		SESSIONS.put(session.getId(), session);
		return session;
	}

	public static void endSession(DsfSession session) {
		SESSIONS.remove(session.getId());
	}

	public static DsfSession getSession(String sessionId) {
		return SESSIONS.get(sessionId);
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
