package com.gs.chipsetting.model;

import com.gs.chipsetting.toolchain.GSOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base that collects build option and OpenOCD launch option changes.
 */
public abstract class IGSOPTBase {

    /**
     * Scripts under this folder are exactly the ones shouldRemoveScriptPath removes once the
     * variable is resolved.
     */
    public static final String LD_SCRIPTS_DIR = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/";

    public static enum Operator {
        DEF, 	// Set the option to its default value
        ADD,	// Append the value to the current one
        CLR,	// Clear the value; boolean and enumerated options are reset to their default
        SET		// Replace the value
    }

    /**
     * showValue is null for DEF and CLR. For list options SET keeps only this one value, while ADD
     * appends it.
     */
    static class StoreOption {
        public Operator operation;
        public GSOption opt;
        public String showValue;

        public StoreOption(GSOption opt, Operator operation, String showValue) {
            this.opt		  = opt;
            this.operation    = operation;
            this.showValue	  = showValue;
        }
    }

    /**
     * Only value is read when launch options are applied. The list constructors leave value null.
     */
    public static class StoreLaunchOption {
        public Operator operation;
        public String key;
        public String value			 = null;
        /**
         * The list constructor copies the given entries into this list, so later changes to the
         * caller's list have no effect here.
         */
        public List<String> list	 = new ArrayList<String>();

        public StoreLaunchOption(String key, Operator operation, String value) {
            this.key			= key;
            this.operation		= operation;
            this.value			= value;
        }

        public StoreLaunchOption(String key, Operator operation, List<String> list) {
            this.key			= key;
            this.operation		= operation;
            this.list.addAll(list);
        }
    }

    /**
     * Initial all the Option that want to be set.
     */
    public abstract void initOption();


    /**
     * addOPT: [option, add value]
     *
     * @param opt	   – GSOPT Enums to define option
     * @param showValue – Actual Value displayed in project properties
     */
    public void addOPT(GSOption opt, String showValue) {
        optList.add(new StoreOption(opt, Operator.ADD, showValue));
    }


    /**
     * setOPT: [option, value]
     *
     * @param opt	   – GSOPT Enums to define option
     * @param showValue – Actual Value displayed in project properties
     */
    public void setOPT(GSOption opt, String showValue) {
        optList.add(new StoreOption(opt, Operator.SET, showValue));
    }



    /**
     * setOPTDefault: [option]
     * <p>
     * Example: setOPTDefault(option)
     *
     * @param opt – GSOPT Enums to define option
     */
    public void setOPTDefault(GSOption opt) {
        optList.add(new StoreOption(opt, Operator.DEF, null));
    }

    /**
     * clearOPT: [option]
     * <p>
     * Example: clearOPT(option)
     *
     * @param opt – GSOPT Enums to define option
     */
    public void clearOPT(GSOption opt) {
        optList.add(new StoreOption(opt, Operator.CLR, null));
    }


    // ===============================================================================================//
    // OpenOCD Launch Configuration Attributes //
    // ===============================================================================================//



    /**
     * setOpenOCDLaunchOPT: [string, string]
     *
     * @param key   – Description data key
     * @param value – Description data value
     */
    public void setOpenOCDLaunchOPT(String key, String value) {
        openocdLaunchOPTList.add(new StoreLaunchOption(key, Operator.SET, value));
    }


    /**
     * setOpenOCDLaunchOPT: [string, list]
     *
     * @param key   – Description data key
     * @param list  – Description data value list
     */

    public void setOpenOCDLaunchOPT(String key, List<String> list) {
        openocdLaunchOPTList.add(new StoreLaunchOption(key, Operator.SET, list));
    }

    /**
     * addOpenOCDLaunchOPT: [string, string]
     *
     * @param key   – Description data key
     * @param value – Description data value
     */
    public void addOpenOCDLaunchOPT(String key, String value) {
        openocdLaunchOPTList.add(new StoreLaunchOption(key, Operator.ADD, value));
    }


    /**
     * addOpenOCDLaunchOPT: [string, list]
     *
     * @param key   – Description data key
     * @param list  – Description data value list
     */

    public void addOpenOCDLaunchOPT(String key, List<String> list) {
        openocdLaunchOPTList.add(new StoreLaunchOption(key, Operator.ADD, list));
    }

    /**
     * Entries are applied in insertion order, so a later SET on the same option overrides an
     * earlier ADD.
     */
    private List<StoreOption> optList 							  = new ArrayList<StoreOption>();
    private List<StoreLaunchOption> openocdLaunchOPTList			  = new ArrayList<StoreLaunchOption>();

    // ===============================================================================================//
    // Returning Parameter //
    // ===============================================================================================//
    public List<StoreOption> getOPTS() {
        // Returns the live list rather than a copy. Changes made by the caller affect what is
        // applied next.
        return optList;
    }

    public List<StoreLaunchOption> getOpenOCDLaunchOPTs() {
        return openocdLaunchOPTList;
    }

    /**
     * Clears both queues so the next initOption starts empty.
     */
    public void cleanList() {
        optList.clear();
        openocdLaunchOPTList.clear();
    }
}
