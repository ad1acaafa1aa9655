/*
 * Holds one wash mode: its name, price, rough duration, expected wait and a model code, each with
 * a plain getter and setter.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class WashPattern extends Pojo{
    private String modeName;//模式名称
    private int price;//价格
    private int modeDuration;//大约时间
    private int waitMin;//预计等待
    /**
     * A separate int from modeName; this class sets no range for it.
     */
    private int model;

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getModeDuration() {
        return modeDuration;
    }

    public void setModeDuration(int modeDuration) {
        this.modeDuration = modeDuration;
    }

    public int getWaitMin() {
        return waitMin;
    }

    public void setWaitMin(int waitMin) {
        this.waitMin = waitMin;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
