/*
 * Plain holder; the command list starts empty and the getter returns that same list, so commands
 * are appended through it, and a list left empty marks an attribute that uses its value.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One launch attribute of a startup entry: its key, its value and, for a command attribute, its
 * command lines in file order.
 */
public class Attribute {
    private String key;
    private String value;
    private List<String> commandList = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getCommandList() {
        return commandList;
    }
}
