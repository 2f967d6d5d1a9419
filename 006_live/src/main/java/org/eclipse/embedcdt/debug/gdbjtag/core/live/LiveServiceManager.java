/*
 * Maps each live view to its live service in a static concurrent map, one service per view. bind
 * updates the map before calling the view and unbind calls the view before updating it, so the
 * view is bound during both callbacks.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of which live service each live view is bound to.
 */
public final class LiveServiceManager {

	private static final Map<AbstractLiveView, LiveService> BINDINGS = new ConcurrentHashMap<>();

	private LiveServiceManager() {
	}

	/** Binds the view to the service, then lets the view listen and show its content. */
	public static void bind(AbstractLiveView view, LiveService service) {
		BINDINGS.put(view, service);
		view.bindServer();
	}

	/** Lets the view stop listening and clear its content while still bound, then forgets it. */
	public static void unbind(AbstractLiveView view) {
		view.unbindServer();
		BINDINGS.remove(view);
	}

	/** Returns null when the view is not bound. */
	public static LiveService getBindServer(AbstractLiveView view) {
		return BINDINGS.get(view);
	}
}
