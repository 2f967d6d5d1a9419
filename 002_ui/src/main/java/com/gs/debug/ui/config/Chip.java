/*
 * Plain holder; the option list starts empty and getOptions returns that same list, so options are
 * appended through the getter and the list is never null.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One chip of the chips file: its name and its options in file order.
 */
public class Chip {
    private String name;
    private List<Option> options = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Option> getOptions() {
        return options;
    }
}
