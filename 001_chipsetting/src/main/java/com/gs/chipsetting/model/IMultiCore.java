/*
 * Defines a contract by which implementers are told which of four core choices to use.
 */
package com.gs.chipsetting.model;

public interface IMultiCore {

    public static enum coreType {
        Single,
        CPU1,
        CPU2,
        SingleCPU2
    }

    void selectCore(coreType core);
}
