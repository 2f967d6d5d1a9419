/*
 * Requests the ConfigParser instance during workbench early startup, before later code asks for
 * it.
 */
package com.gs.debug.ui.startup;

import com.gs.debug.ui.config.ConfigParser;

import org.eclipse.ui.IStartup;

public class HpecDebugStartup implements IStartup {

    @Override
    public void earlyStartup() {
        ConfigParser.getInstance();
    }
}
