/*
 * Holds the Startup entries read from the startup XML; ConfigParser fills them in place through
 * the returned list.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

public class StartupConfig {
    private List<Startup> startupList;

    public StartupConfig() {
        super();
        startupList = new ArrayList<>();
    }

    public List<Startup> getStartupList() {
        return startupList;
    }

}
