/*
 * Holds only one area's name, with a getter and a setter.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One laundry area (a building) of the area tabs.
 */
public class WashAreaList extends Pojo {
    private String name;//区域名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
