// Stand-in for CDT (not served here): only the members this project calls. There is no indexer here: nothing
// ever waits to be indexed.
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IIndexManager {
	/** Waits up to waitMaxMillis for the indexer to be idle; true when it is. */
	boolean joinIndexer(int waitMaxMillis, IProgressMonitor monitor);

	void reindex(ICProject project);
}
