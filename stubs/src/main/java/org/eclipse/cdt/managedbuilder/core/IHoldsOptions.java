// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {
	IOption[] getOptions();

	IOption getOptionById(String id);

	/** The option whose own id or a super class id is the given one. */
	IOption getOptionBySuperClassId(String id);

	IOption getOptionToSet(IOption option, boolean adjustExtension) throws BuildException;
}
