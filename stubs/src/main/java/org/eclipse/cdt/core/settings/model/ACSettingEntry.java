// Stand-in for the CDT project model (not served here): a setting entry of one kind.
package org.eclipse.cdt.core.settings.model;

import java.util.Objects;

/**
 * Concrete in this stub and built directly for any kind, while CDT's ACSettingEntry is abstract
 * with a subclass per kind.
 */
public class ACSettingEntry implements ICLanguageSettingEntry {
	private final int kind;
	private final String name;
	private final String value;
	private final int flags;

	public ACSettingEntry(int kind, String name, String value, int flags) {
		this.kind = kind;
		this.name = name == null ? "" : name;
		this.value = value == null ? "" : value;
		this.flags = flags;
	}

	@Override
	public int getKind() {
		return kind;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ACSettingEntry && ((ACSettingEntry) o).kind == kind && ((ACSettingEntry) o).name.equals(name)
				&& ((ACSettingEntry) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(kind, name, value);
	}

	@Override
	public String toString() {
		return value.isEmpty() ? name : name + "=" + value;
	}
}
