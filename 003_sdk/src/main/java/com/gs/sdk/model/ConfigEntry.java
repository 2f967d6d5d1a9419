/*
 * Holds one named string value, such as a driver symbol; the static kind constants are skipped by
 * Gson.
 */
package com.gs.sdk.model;

public class ConfigEntry {
	public static final transient int NONE = 0;
	public static final transient int INCLUDE_PATH = 1;
	public static final transient int MACRO = 3;
	public static final transient int LIBRARY_PATH = 5;
	public static final transient int LIBRARY_FILE = 6;

	public String name = "";
	public String value = "";
	
}
