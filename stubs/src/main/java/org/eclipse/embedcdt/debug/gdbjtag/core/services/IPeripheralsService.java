// Stand-in for Embed CDT (GDB JTAG debug core): the service listing the device's peripherals.
package org.eclipse.embedcdt.debug.gdbjtag.core.services;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.embedcdt.debug.gdbjtag.core.datamodel.IPeripheralDMContext;

public interface IPeripheralsService {

	void getPeripherals(IDMContext containerContext, DataRequestMonitor<IPeripheralDMContext[]> rm);
}
