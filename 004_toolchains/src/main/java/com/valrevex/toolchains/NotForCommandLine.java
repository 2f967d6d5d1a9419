/*
 * Answers all three applicability questions with fixed values and ignores every argument, so each
 * option that uses this class behaves the same in every configuration and holder.
 */
package com.valrevex.toolchains;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;

/**
 * IOptionApplicability implementation that excludes options from the
 * generated command line while keeping them visible and enabled.
 */
public class NotForCommandLine implements IOptionApplicability {
    @Override
    public boolean isOptionUsedInCommandLine(IBuildObject configuration,
            IHoldsOptions holder, IOption option) {
        // A false result keeps the option's stored value but adds nothing to the tool's command.
        return false;
    }

    @Override
    public boolean isOptionVisible(IBuildObject configuration,
            IHoldsOptions holder, IOption option) {
        return true;
    }

    @Override
    public boolean isOptionEnabled(IBuildObject configuration,
            IHoldsOptions holder, IOption option) {
        return true;
    }
}
