/*
 * Keeps global command strings and Chip objects together in one list in the order they were added,
 * and derives a list of each kind by filtering that list by type.
 */
package com.gs.debug.ui.config;

import java.util.ArrayList;
import java.util.List;

public class ChipConfig {
    /**
     * Mixed list: String entries are global commands and Chip entries are chips, so the
     * interleaving of the two kinds is kept.
     */
    private List<Object> allObjWithorder;

    public ChipConfig() {
        super();
        allObjWithorder = new ArrayList<>();
    }

    public List<Object> getAllObjWithorder() {
        return allObjWithorder;
    }

    /**
     * Builds a new list on each call, so adding to the result does not change the stored config.
     */
    public List<String> getGlobalCommandList() {
        List<String> globalCommandList = new ArrayList<>();
        allObjWithorder.forEach(obj -> {
            if (obj instanceof String) {
                globalCommandList.add((String)obj);
            }
        });
        return globalCommandList;
    }

    public List<Chip> getChipList() {
        List<Chip> chipList = new ArrayList<>();
        allObjWithorder.forEach(obj -> {
            if (obj instanceof Chip) {
                chipList.add((Chip)obj);
            }
        });
        return chipList;
    }

}
