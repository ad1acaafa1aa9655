/*
 * Reply of getOrderSettle and settleOrder: coupon is the coupon the settlement used, and
 * couponCount is the number available, both as sent.
 */
package net.melsavo.company.modules.haircut.model;

import java.io.Serializable;

/**
 * A settlement: the amount to pay after the chosen coupon, and how many coupons could be used.
 */
public class HaircutOrderSettle implements Serializable {
    private double payTotal;
    private HaircutCouponList coupon;
    private int couponCount;

    public double getPayTotal() {
        return payTotal;
    }

    public HaircutCouponList getCoupon() {
        return coupon;
    }

    public int getCouponCount() {
        return couponCount;
    }
}
