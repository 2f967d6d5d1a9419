/*
 * Eclipse UI plugin; each construction stores the instance statically, so getDefault returns it,
 * or null before construction.
 */
package com.gs.chipsetting;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class GSChipPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.gs.chipsetting"; //$NON-NLS-1$
	
	private static GSChipPlugin fgPlugin;

	
	public  GSChipPlugin() {
		super();
		fgPlugin = this;
	}

	public static GSChipPlugin getDefault() {
		return fgPlugin;
	}
}
