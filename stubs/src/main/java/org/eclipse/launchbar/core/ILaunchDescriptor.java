// Stand-in for the launchbar (not served here): what the launch bar shows for a launch configuration.
package org.eclipse.launchbar.core;

public interface ILaunchDescriptor {
	String getName();
}
