// Stand-in for CDT (not served here): only the members this project calls.
package org.eclipse.cdt.core.language.settings.providers;

public interface ILanguageSettingsProvider {
}
