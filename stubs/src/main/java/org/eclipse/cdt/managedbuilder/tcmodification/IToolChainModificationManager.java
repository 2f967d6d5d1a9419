// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.tcmodification;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;

public interface IToolChainModificationManager {
	/** A modification of the folder holding its current tool chain settings. */
	IFolderInfoModification createModification(IFolderInfo folder);

	/** A modification of the configuration's root folder that takes over the base's settings. */
	IFolderInfoModification createModification(IConfiguration cfg, IFolderInfoModification base);
}
