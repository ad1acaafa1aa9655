/*
 * Groups machines into three lists by state; each is read-only from here and null when never set.
 */
package net.melsavo.company.modules.wash.model;

import java.util.List;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The machines of a building or room, split by state.
 */
public class WashMachineList extends Pojo {
    private List<WashMachine> freeWasherList;//空闲
    private List<WashMachine> workWasherList;//工作中
    /**
     * Machines that are neither free nor working are kept here.
     */
    private List<WashMachine> otherWasherList;//其他

    public List<WashMachine> getFreeWasherList() {
        return freeWasherList;
    }

    public List<WashMachine> getWorkWasherList() {
        return workWasherList;
    }

    public List<WashMachine> getOtherWasherList() {
        return otherWasherList;
    }
}
