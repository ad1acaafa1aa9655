/*
 * Holds a room's name and its count of free machines; only the name can be set.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One laundry room, listed by its floor.
 */
public class WashFloor extends Pojo {
    private String name;//楼层名称
    /**
     * Being an int, the count reads 0 when it is never set.
     */
    private int freeCount;//空闲洗衣机数

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFreeCount() {
        return freeCount;
    }
}
