// Stand-in for launchbar (not served here): what the launch bar shows for a launchable object.
package org.eclipse.launchbar.core;

/**
 * Declares no methods, unlike launchbar's, which has getName and getType.
 */
public interface ILaunchDescriptor {
}
