// Stand-in for the launchbar (not served here): the launch bar manager service.
package org.eclipse.launchbar.core;

public interface ILaunchBarManager {
}
