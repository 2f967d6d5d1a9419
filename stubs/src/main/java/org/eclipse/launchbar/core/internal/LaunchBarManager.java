// Stand-in for the launchbar (not served here): the launch bar manager, registered as the
// ILaunchBarManager OSGi service (OSGI-INF/launchBarManager.xml); each launch configuration of
// the workspace has its own descriptor.
package org.eclipse.launchbar.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.launchbar.core.ILaunchBarManager;
import org.eclipse.launchbar.core.ILaunchDescriptor;

public class LaunchBarManager implements ILaunchBarManager {
	/** The launch configurations of the workspace to their descriptors. */
	public Map<Object, ILaunchDescriptor> getAllConfigurations() {
		Map<Object, ILaunchDescriptor> map = new LinkedHashMap<>();
		try {
			for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
				// An empty descriptor, whereas launchbar builds descriptors through registered
				// descriptor types.
				map.put(config, new ILaunchDescriptor() {
				});
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return map;
	}
}
