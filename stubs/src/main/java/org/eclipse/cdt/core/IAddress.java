// Stand-in for CDT (org.eclipse.cdt.core): an address of a binary, only what the project calls.
package org.eclipse.cdt.core;

import java.math.BigInteger;

public interface IAddress {

	BigInteger getValue();
}
