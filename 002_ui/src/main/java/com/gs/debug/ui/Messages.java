/*
 * Loads the bundle once when the class initializes and offers only a static lookup, so the private
 * constructor keeps anyone from creating instances.
 */
package com.gs.debug.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the launch tabs, from messages.properties beside this class.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.gs.debug.ui.messages");

	private Messages() {
	}

	/**
	 * A missing key gives "!key!".
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
