// Stand-in for CDT managed build (not served here): a tool chain modification of a folder. Made
// from another modification, apply copies that one's option values onto this folder's tool chain.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.tcmodification.IFolderInfoModification;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolChainModificationManager;

public class FolderInfoModification implements IFolderInfoModification {
	public static final IToolChainModificationManager MANAGER = new IToolChainModificationManager() {
		@Override
		public IFolderInfoModification createModification(IFolderInfo folder) {
			return new FolderInfoModification(folder, folder);
		}

		@Override
		public IFolderInfoModification createModification(IConfiguration cfg, IFolderInfoModification base) {
			return new FolderInfoModification(cfg.getRootFolderInfo(), ((FolderInfoModification) base).source);
		}
	};

	private final IFolderInfo target;
	private final IFolderInfo source;

	private FolderInfoModification(IFolderInfo target, IFolderInfo source) {
		this.target = target;
		this.source = source;
	}

	@Override
	public void apply() {
		if (target == source) {
			return;
		}
		// Only option values are copied, and options not set in the source unset their matches;
		// the target's tool chain and tools stay as they are, whereas CDT's apply replaces them
		// with the modification's.
		for (IOption from : Configuration.allOptions(source.getParent())) {
			for (IOption to : Configuration.allOptions(target.getParent())) {
				if (((Option) to).isKindOf(from.getSuperClass().getId())) {
					((Option) to).setValue(((Option) from).isValueSet() ? from.getValue() : null);
				}
			}
		}
		target.getParent().setDirty(true);
	}
}
