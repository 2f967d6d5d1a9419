/*
 * Plain holder; the attribute list starts empty and the getter returns that same list, so callers
 * append to it and can iterate without a null check.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One startup entry of the startup file: its name and its attributes in file order.
 */
public class Startup {
    private String name;
    private List<Attribute> attributeList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Attribute> getAttributeList() {
        return attributeList;
    }
}
