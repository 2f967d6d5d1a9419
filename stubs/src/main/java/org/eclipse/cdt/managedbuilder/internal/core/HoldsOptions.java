// Stand-in for CDT managed build (not served here): a tool or tool chain that holds options.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

public abstract class HoldsOptions implements IHoldsOptions {
	protected String id;
	protected String name;
	protected HoldsOptions superClass;
	/** Own options; an instance holds one per option of its super class. */
	protected final List<Option> options = new ArrayList<>();

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name != null || superClass == null ? name : superClass.getName();
	}

	@Override
	public String getBaseId() {
		return id.replaceFirst("\\.\\d+$", "");
	}

	/** True when this holder or one of its super classes has this id. */
	public boolean isKindOf(String superId) {
		for (HoldsOptions h = this; h != null; h = h.superClass) {
			if (h.id.equals(superId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IOption[] getOptions() {
		List<Option> all = new ArrayList<>(options);
		if (superClass != null) {
			for (IOption inherited : superClass.getOptions()) {
				if (all.stream().noneMatch(o -> ((Option) o).isKindOf(inherited.getId()))) {
					all.add((Option) inherited);
				}
			}
		}
		return all.toArray(new IOption[0]);
	}

	@Override
	public IOption getOptionById(String optionId) {
		for (IOption option : getOptions()) {
			if (option.getId().equals(optionId)) {
				return option;
			}
		}
		return null;
	}

	@Override
	public IOption getOptionBySuperClassId(String optionId) {
		for (IOption option : getOptions()) {
			if (((Option) option).isKindOf(optionId)) {
				return option;
			}
		}
		return null;
	}

	@Override
	public IOption getOptionToSet(IOption option, boolean adjustExtension) {
		// Returns the given option unchanged and ignores adjustExtension, unlike CDT's
		// HoldsOptions, which returns an option of this holder, creating a child of the given
		// option when that option belongs to a super class.
		return option;
	}

	/** Gives this instance its own copy of every option of its super class. */
	protected void copyOptions(String suffix) {
		for (IOption option : superClass.getOptions()) {
			options.add(new Option((Option) option, this, option.getBaseId() + suffix));
		}
	}
}
