// Stand-in for Embed CDT (GDB JTAG debug core): a peripheral of the device, with its address block.
package org.eclipse.embedcdt.debug.gdbjtag.core.datamodel;

import java.math.BigInteger;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IPeripheralDMContext extends IDMContext {

	BigInteger getBigAddress();

	BigInteger getBigLength();
}
