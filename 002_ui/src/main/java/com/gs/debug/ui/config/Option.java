/*
 * Plain holder; the command list starts empty and getCommands returns that same list, so commands
 * are appended through the getter and the list is never replaced.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a chip (mcore, dsa, chain, dsa_attach): its name and its commands in file order.
 */
public class Option {
    private String name;
    private List<String> commands = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCommands() {
        return commands;
    }
}
