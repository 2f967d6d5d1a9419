// Stand-in for the CDT project model (not served here): only the members this project calls.
package org.eclipse.cdt.core.settings.model;

public interface ICMultiConfigDescription extends ICConfigurationDescription, ICMultiItemsHolder {
}
