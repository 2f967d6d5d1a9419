// Stand-in for CDT managed build (not served here): only the members this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {
	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int OBJECTS = 7;
	int INCLUDE_FILES = 8;
	int LIBRARY_PATHS = 9;
	int LIBRARY_FILES = 10;
	int MACRO_FILES = 11;
	int TREE = 12;
	int UNDEF_INCLUDE_PATH = -INCLUDE_PATH;
	int UNDEF_PREPROCESSOR_SYMBOLS = -PREPROCESSOR_SYMBOLS;
	int UNDEF_INCLUDE_FILES = -INCLUDE_FILES;
	int UNDEF_LIBRARY_PATHS = -LIBRARY_PATHS;
	int UNDEF_LIBRARY_FILES = -LIBRARY_FILES;
	int UNDEF_MACRO_FILES = -MACRO_FILES;

	IOption getSuperClass();

	IHoldsOptions getOptionHolder();

	int getValueType() throws BuildException;

	Object getValue();

	Object getDefaultValue();

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;

	String[] getStringListValue() throws BuildException;

	String[] getBasicStringListValue() throws BuildException;

	String[] getDefinedSymbols() throws BuildException;

	String[] getIncludePaths() throws BuildException;

	String[] getLibraries() throws BuildException;

	String[] getUserObjects() throws BuildException;

	/** The names of the enumerated values. */
	String[] getApplicableValues();

	String getSelectedEnum() throws BuildException;

	String getEnumName(String id) throws BuildException;

	String getEnumeratedId(String name) throws BuildException;

	String getEnumCommand(String id) throws BuildException;

	/** The id of the enumerated value with this name. */
	String getId(String name) throws BuildException;

	/** The name of the enumerated value with this id. */
	String getName(String id) throws BuildException;

	IOptionApplicability getApplicabilityCalculator();

	String getFieldEditorId();

	IOptionDefaultValueGenerator getDefaultValueGenerator();

	IManagedOptionValueHandler getValueHandler();

	String getValueHandlerExtraArgument();
}
