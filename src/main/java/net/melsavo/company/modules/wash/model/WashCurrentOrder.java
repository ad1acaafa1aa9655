/*
 * Holds one current wash order: its two order numbers, mode, wait minutes, a status code with its
 * display strings, an appeal flag and the WashMachine it uses. Each field has a plain getter and
 * setter.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class WashCurrentOrder extends Pojo{
    private boolean canAppeal;
    private String modelName;
    private int waitMin;
    private String laundryOrderNumber;
	private String orderNumber;
    private int mode;
    private int status;
    /**
     * Named values for status; the numbering skips 2, and no other status values are defined in
     * this class.
     */
    public static final int WASH_ORDER_STATE_PAY_SUCCESS = 1;
    public static final int WASH_ORDER_STATE_WAIT_START_UP = 3;
    public static final int WASH_ORDER_STATE_WASHING = 4;
    private String stateStr;
    private String statusDesc;
    /**
     * setWasher stores the given object itself, so the order and its caller share the same
     * WashMachine instance.
     */
    private WashMachine washer;

    public boolean isCanAppeal() {
        return canAppeal;
    }

    public void setCanAppeal(boolean canAppeal) {
        this.canAppeal = canAppeal;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getWaitMin() {
        return waitMin;
    }

    public void setWaitMin(int waitMin) {
        this.waitMin = waitMin;
    }

    public String getLaundryOrderNumber() {
        return laundryOrderNumber;
    }

    public void setLaundryOrderNumber(String laundryOrderNumber) {
        this.laundryOrderNumber = laundryOrderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public WashMachine getWasher() {
        return washer;
    }

    public void setWasher(WashMachine washer) {
        this.washer = washer;
    }
}
