// Stand-in for Embed CDT (OpenOCD debug core): the launch delegate of the OpenOCD launch type.
// Starting OpenOCD and GDB is not part of the stand-ins, so a launch ends with an error status.
package org.eclipse.embedcdt.internal.debug.gdbjtag.openocd.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class LaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		throw new CoreException(Status.error("No GDB/OpenOCD launcher in this installation: " + configuration.getName()));
	}
}
