/*
 * One coupon from getCoupons, with getters only; its couponCode is the value that settleOrder and
 * createOrder take as couponCode.
 */
package net.melsavo.company.modules.haircut.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 快剪券. Equal by id, so a coupon passed through an Intent still matches its row.
 */
public class HaircutCouponList extends Pojo {
    private String couponCode;
    private String title;
    private int couponType;
    private String remark;
    /**
     * Start and end of validity as raw numbers; their unit is whatever the reply uses.
     */
    private long beginTime;
    private long endTime;

    public String getCouponCode() {
        return couponCode;
    }

    public String getTitle() {
        return title;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getRemark() {
        return remark;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
