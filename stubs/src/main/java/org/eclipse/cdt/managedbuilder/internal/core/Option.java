// Stand-in for CDT managed build (not served here): an option definition from the build
// definitions, or its instance in a configuration holding the value set there.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IOptionDefaultValueGenerator;

public class Option implements IOption {
	/** valueType attribute values of the build definitions, indexed by IOption type + 11. */
	static final String[] TYPE_NAMES = { "undefMacroFiles", "undefLibFiles", "undefLibPaths", "undefIncludeFiles",
			null, null, "undefDefinedSymbols", "undefIncludePath", null, null, null, "boolean", "enumerated", "string",
			"stringList", "includePath", "definedSymbols", "libs", "userObjs", "includeFiles", "libPaths", "libFiles",
			"symbolFiles", "tree" };
	private static final IManagedOptionValueHandler DEFAULT_HANDLER = (cfg, holder, option, extra, value) -> true;

	private final String id;
	private String name;
	private final Option superClass;
	private final IHoldsOptions holder;
	private int valueType = STRING;
	private Object defaultValue;
	private Object value;
	/** Enumerated values: id to name, in declaration order. */
	final Map<String, String> enumNames = new LinkedHashMap<>();
	/** Enumerated values: id to command. */
	final Map<String, String> enumCommands = new LinkedHashMap<>();
	IOptionApplicability applicability;
	String fieldEditorId;

	/** A definition. */
	Option(String id, String name, IHoldsOptions holder) {
		this.id = id;
		this.name = name;
		this.superClass = null;
		this.holder = holder;
	}

	/** An instance of a definition. */
	Option(Option superClass, IHoldsOptions holder, String id) {
		this.id = id;
		this.superClass = superClass;
		this.holder = holder;
	}

	public boolean isKindOf(String superId) {
		for (Option o = this; o != null; o = o.superClass) {
			if (o.id.equals(superId)) {
				return true;
			}
		}
		return false;
	}

	static int parseType(String valueType) {
		int index = Arrays.asList(TYPE_NAMES).indexOf(valueType);
		return index < 0 ? STRING : index - 11;
	}

	static boolean isList(int type) {
		return type != BOOLEAN && type != ENUMERATED && type != STRING && type != TREE;
	}

	void setDefinition(int type, String defaultText, List<String> defaultList) {
		valueType = type;
		if (type == BOOLEAN) {
			defaultValue = Boolean.valueOf(defaultText);
		} else if (isList(type)) {
			defaultValue = defaultList;
		} else {
			defaultValue = defaultText;
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getBaseId() {
		return id.replaceFirst("\\.\\d+$", "");
	}

	@Override
	public String getName() {
		return name != null || superClass == null ? name : superClass.getName();
	}

	@Override
	public IOption getSuperClass() {
		return superClass;
	}

	@Override
	public IHoldsOptions getOptionHolder() {
		return holder;
	}

	@Override
	public int getValueType() {
		return superClass != null ? superClass.getValueType() : valueType;
	}

	/** The value set here, else the super class's value, else the default. */
	@Override
	public Object getValue() {
		if (value != null) {
			return value;
		}
		if (superClass != null) {
			return superClass.getValue();
		}
		return defaultValue != null ? defaultValue : defaultOfType();
	}

	/** Whether a value was set on this option itself (what a project stores). */
	public boolean isValueSet() {
		return value != null;
	}

	public void setValue(Object newValue) {
		value = newValue instanceof String[] ? new ArrayList<>(Arrays.asList((String[]) newValue)) : newValue;
	}

	private Object defaultOfType() {
		int type = getValueType();
		if (type == BOOLEAN) {
			return Boolean.FALSE;
		}
		if (type == ENUMERATED) {
			String first = null;
			for (String enumId : getEnumNames().keySet()) {
				first = first == null ? enumId : first;
			}
			return first;
		}
		return isList(type) ? new ArrayList<String>() : "";
	}

	@Override
	public Object getDefaultValue() {
		return superClass != null ? superClass.getDefaultValue() : defaultValue;
	}

	@Override
	public boolean getBooleanValue() throws BuildException {
		check(getValueType() == BOOLEAN);
		return (Boolean) getValue();
	}

	@Override
	public String getStringValue() throws BuildException {
		check(!isList(getValueType()) && getValueType() != BOOLEAN);
		return (String) getValue();
	}

	@Override
	@SuppressWarnings("unchecked")
	public String[] getStringListValue() throws BuildException {
		check(isList(getValueType()));
		return ((List<String>) getValue()).toArray(new String[0]);
	}

	@Override
	public String[] getBasicStringListValue() throws BuildException {
		return getStringListValue();
	}

	@Override
	public String[] getDefinedSymbols() throws BuildException {
		check(getValueType() == PREPROCESSOR_SYMBOLS);
		return getStringListValue();
	}

	@Override
	public String[] getIncludePaths() throws BuildException {
		check(getValueType() == INCLUDE_PATH);
		return getStringListValue();
	}

	@Override
	public String[] getLibraries() throws BuildException {
		check(getValueType() == LIBRARIES);
		return getStringListValue();
	}

	@Override
	public String[] getUserObjects() throws BuildException {
		check(getValueType() == OBJECTS);
		return getStringListValue();
	}

	private void check(boolean typeMatches) throws BuildException {
		if (!typeMatches) {
			throw new BuildException("bad value type of option " + id);
		}
	}

	private Map<String, String> getEnumNames() {
		return superClass != null ? superClass.getEnumNames() : enumNames;
	}

	@Override
	public String[] getApplicableValues() {
		return getEnumNames().values().toArray(new String[0]);
	}

	@Override
	public String getSelectedEnum() throws BuildException {
		check(getValueType() == ENUMERATED);
		return (String) getValue();
	}

	@Override
	public String getEnumName(String enumId) throws BuildException {
		check(getValueType() == ENUMERATED);
		return getEnumNames().get(enumId);
	}

	@Override
	public String getEnumeratedId(String enumName) throws BuildException {
		check(getValueType() == ENUMERATED);
		for (Map.Entry<String, String> e : getEnumNames().entrySet()) {
			if (e.getValue().equals(enumName)) {
				return e.getKey();
			}
		}
		return null;
	}

	@Override
	public String getEnumCommand(String enumId) throws BuildException {
		check(getValueType() == ENUMERATED);
		return superClass != null ? superClass.getEnumCommand(enumId) : enumCommands.get(enumId);
	}

	@Override
	public String getId(String enumName) throws BuildException {
		return getEnumeratedId(enumName);
	}

	@Override
	public String getName(String enumId) throws BuildException {
		return getEnumName(enumId);
	}

	@Override
	public IOptionApplicability getApplicabilityCalculator() {
		return superClass != null ? superClass.getApplicabilityCalculator() : applicability;
	}

	@Override
	public String getFieldEditorId() {
		return superClass != null ? superClass.getFieldEditorId() : fieldEditorId;
	}

	@Override
	public IOptionDefaultValueGenerator getDefaultValueGenerator() {
		// Always null in this stub, whereas CDT's Option returns the default value generator given
		// by the option definition, if there is one.
		return null;
	}

	@Override
	public IManagedOptionValueHandler getValueHandler() {
		return DEFAULT_HANDLER;
	}

	@Override
	public String getValueHandlerExtraArgument() {
		// Always null in this stub, whereas CDT's Option returns the value handler's extra
		// argument given by the option definition.
		return null;
	}
}
