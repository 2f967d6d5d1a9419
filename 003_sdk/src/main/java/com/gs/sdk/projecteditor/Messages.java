/*
 * Loads externalized strings from the named bundle when the class loads, filling each public
 * static String field by key.
 */
package com.gs.sdk.projecteditor;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings({ "javadoc" })
public class Messages extends NLS {
  private static final String BUNDLE_NAME = "org.hpec.ide.projecteditor.messages"; //$NON-NLS-1$

  private Messages() {
  }

  public static String Project_Settings_Name;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }
}
