/*
 * Holds a coupon as the server sends it; only title and remark can be set after loading.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One laundry coupon. Times are milliseconds since the epoch; hasEffective tells a usable coupon.
 */
public class WashCoupons extends Pojo {
    private String couponCode;//券码
    private String title;//标题
    private String remark;//说明
    /**
     * The face value is a double, so amounts like 2.5 fit; getDenormination returns it unchanged.
     */
    private double denormination;//面额
    private long beginTime;//开始时间
    /**
     * beginTime and endTime are kept raw; nothing here checks them against the current time.
     */
    private long endTime;//结束时间
    private boolean hasEffective;//是否可用

    public String getCouponCode() {
        return couponCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getDenormination() {
        return denormination;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isHasEffective() {
        return hasEffective;
    }
}
