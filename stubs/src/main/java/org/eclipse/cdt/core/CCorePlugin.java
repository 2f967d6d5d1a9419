// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.cdt.internal.core.cdtvariables.CdtVariableManager;

public class CCorePlugin {
	private static final CCorePlugin instance = new CCorePlugin();
	private static final CdtVariableManager variables = new CdtVariableManager();
	/**
	 * Nothing is indexed here: joinIndexer is true at once and reindex is empty, unlike CDT's
	 * indexer.
	 */
	private static final IIndexManager indexManager = new IIndexManager() {
		@Override
		public boolean joinIndexer(int waitMaxMillis, IProgressMonitor monitor) {
			return true;
		}

		@Override
		public void reindex(ICProject project) {
		}
	};

	public static CCorePlugin getDefault() {
		return instance;
	}

	public ICdtVariableManager getCdtVariableManager() {
		return variables;
	}

	public static IIndexManager getIndexManager() {
		return indexManager;
	}

	public static IUserVarSupplier getUserVarSupplier() {
		return variables;
	}
}
