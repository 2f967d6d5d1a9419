// Stand-in for CDT DSF: a debug session, found by its id while it is active.
package org.eclipse.cdt.dsf.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DsfSession {

	private static final Map<String, DsfSession> SESSIONS = new ConcurrentHashMap<>();

	private final String fId;

	/** Starts a session under the id; it stays findable until ended. */
	public static DsfSession startSession(String id) {
		return SESSIONS.computeIfAbsent(id, DsfSession::new);
	}

	public static void endSession(DsfSession session) {
		SESSIONS.remove(session.getId());
	}

	public static DsfSession getSession(String sessionId) {
		return SESSIONS.get(sessionId);
	}

	private DsfSession(String id) {
		fId = id;
	}

	public String getId() {
		return fId;
	}
}
