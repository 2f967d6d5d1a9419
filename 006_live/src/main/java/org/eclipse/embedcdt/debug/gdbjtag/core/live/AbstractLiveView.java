/*
 * Base for Eclipse views that follow a live debug service. LiveServiceManager says which
 * LiveService a view is bound to, and the view takes its DSF session from that service. bindServer
 * registers the view as a service event listener on that session and then refreshes the content.
 * unbindServer, which close calls, removes the listener and clears the content.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractLiveView extends ViewPart {

    public volatile boolean unused = true;

    public AbstractLiveView() {
    }

    public void bindServer() {
        if (isBound() && getSession() != null) {
            getSession().addServiceEventListener(this, null);
        }
        this.updateViewContent();
    }

    public void unbindServer() {
        if (isBound() && getSession() != null) {
            getSession().removeServiceEventListener(this);
        }
        this.clearViewContent();
    }

    /**
     * The binding is looked up in LiveServiceManager on every call, and the view keeps no
     * reference of its own.
     */
    public boolean isBound() {
        if (LiveServiceManager.getBindServer(this) != null)
            return true;
        return false;
    }

    public DsfSession getSession() {
        LiveService server = LiveServiceManager.getBindServer(this);
        if (server != null)
            return server.getSession();
        return null;
    }

    public LiveService getLiveService() {
        return LiveServiceManager.getBindServer(this);
    }

    public abstract void updateViewContent();

    public abstract void clearViewContent();

    public void close() {
        unbindServer();
    }
}
