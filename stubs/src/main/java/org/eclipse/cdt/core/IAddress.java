// Stand-in for CDT (core): an address.
package org.eclipse.cdt.core;

import java.math.BigInteger;

public interface IAddress {

	BigInteger getValue();
}
