// Stand-in for launchbar (not served here): finds the ILaunchBarManager service, registering one
// on first use.
package org.eclipse.launchbar.core.internal;

import org.eclipse.launchbar.core.ILaunchBarManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class Activator {
	public static synchronized LaunchBarManager getLaunchBarManager() {
		BundleContext context = FrameworkUtil.getBundle(Activator.class).getBundleContext();
		ServiceReference<ILaunchBarManager> ref = context.getServiceReference(ILaunchBarManager.class);
		// When no ILaunchBarManager service is registered, this stub registers a new
		// LaunchBarManager with no properties, so the first call creates the shared manager.
		if (ref == null) {
			context.registerService(ILaunchBarManager.class, new LaunchBarManager(), null);
			ref = context.getServiceReference(ILaunchBarManager.class);
		}
		return (LaunchBarManager) context.getService(ref);
	}
}
