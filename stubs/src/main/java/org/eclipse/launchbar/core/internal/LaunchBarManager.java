// Stand-in for launchbar (not served here): the launch bar manager; every launch configuration of
// the workspace is its own descriptor.
package org.eclipse.launchbar.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.launchbar.core.ILaunchBarManager;
import org.eclipse.launchbar.core.ILaunchDescriptor;

public class LaunchBarManager implements ILaunchBarManager {
	public Map<Object, ILaunchDescriptor> getAllConfigurations() throws CoreException {
		Map<Object, ILaunchDescriptor> map = new LinkedHashMap<>();
		for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			map.put(config, config::getName);
		}
		return map;
	}
}
