// Stand-in for CDT managed build (not served here): several configurations edited as one. It
// reads like the first; option values set on it go to every configuration.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class MultiConfiguration extends Configuration {
	private final IConfiguration[] items;

	public MultiConfiguration(ICConfigurationDescription[] cfds) {
		this(configurations(cfds));
	}

	private MultiConfiguration(IConfiguration[] items) {
		super((ManagedProject) items[0].getManagedProject(), (Configuration) items[0], items[0].getId(), true, true);
		this.items = items;
	}

	private static IConfiguration[] configurations(ICConfigurationDescription[] cfds) {
		IConfiguration[] cfgs = new IConfiguration[cfds.length];
		for (int i = 0; i < cfds.length; i++) {
			cfgs[i] = ManagedBuildManager.getConfigurationForDescription(cfds[i]);
		}
		return cfgs;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, boolean value) {
		return setAll(option, Boolean.valueOf(value));
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) {
		return setAll(option, value);
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) {
		return setAll(option, value);
	}

	/**
	 * The holder passed to setOption is ignored: every option of each configuration whose kind
	 * matches is set, whatever holds it, unlike CDT, which sets it in each configuration's
	 * matching holder.
	 */
	private IOption setAll(IOption option, Object value) {
		String superId = option.getSuperClass() != null ? option.getSuperClass().getId() : option.getId();
		for (IConfiguration cfg : items) {
			for (IOption o : allOptions(cfg)) {
				if (((Option) o).isKindOf(superId)) {
					((Option) o).setValue(value);
					cfg.setDirty(true);
				}
			}
		}
		((Option) option).setValue(value);
		return option;
	}
}
