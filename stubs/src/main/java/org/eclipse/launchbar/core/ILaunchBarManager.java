// Stand-in for launchbar (not served here): the launch bar manager, an OSGi service.
package org.eclipse.launchbar.core;

/**
 * Declares no methods, unlike the launchbar interface, which offers calls such as
 * getActiveLaunchDescriptor.
 */
public interface ILaunchBarManager {
}
