/*
 * Holds one cart or order line: the gift, its count, and a coupon value with an on/off flag. The
 * count and the flag have setters, so they can be changed before OrderSubmitService works out the
 * order again; GiftService.getCart returns these lines.
 */
package net.melsavo.company.modules.gift;

import java.io.Serializable;

/**
 * One line of an order: a gift, how many, and whether its coupon (value in hundredths, 0 when the
 * gift has none) is applied.
 */
public class OrderItem implements Serializable {
    private Gift gift;
    private int num;
    private int couponValue;
    private boolean applyCoupon;

    public Gift getGift() {
        return gift;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public boolean isApplyCoupon() {
        return applyCoupon;
    }

    public void setApplyCoupon(boolean applyCoupon) {
        this.applyCoupon = applyCoupon;
    }
}
