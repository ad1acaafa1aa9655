/*
 * Holds a machine's number and its state, both as a code and as text; name and stateStr can be
 * set, while state can only be read.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One machine as the mode screen shows it. state 0 is idle, any other value busy.
 */
public class WashMachineDetail extends Pojo {
    private String name;//洗衣机号
    /**
     * Being an int, a state that was never set stays 0, which counts as idle.
     */
    private int state;//状态
    private String stateStr;//状态描述

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }
}
