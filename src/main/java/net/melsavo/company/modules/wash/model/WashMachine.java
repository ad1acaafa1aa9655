/*
 * Holds one machine for the grid; only its name can be set once loaded.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One washing machine. surplusTime is the minutes left of its wash, deviceId the id orders name it by, stateStr its
 * state as the backend words it (空闲, 已预约, …).
 */
public class WashMachine extends Pojo {
    private String name;//洗衣机号
    /**
     * WashGridAdapter shows this count when it is above 0 and falls back to stateStr otherwise.
     */
    private int surplusTime;//剩余时间(分钟)
    /**
     * Kept as text, not as a number.
     */
    private String deviceId;//设备ID
    private String stateStr;//状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStateStr() {
        return stateStr;
    }
}
