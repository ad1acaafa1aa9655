/*
 * Holds the server's pricing of one prospective order, as returned by WashOrderApi.settleOrder:
 * machine and mode names, full and payable price, predicted duration and the coupon applied. Only
 * the two names have setters; the prices, duration and coupon fields can only be read here, so
 * their values come from the server's reply.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The settlement of an order before it is submitted: the price, less the coupon chosen (or picked by the server).
 */
public class WashOrderSettle extends Pojo {
    private String deviceName;//洗衣机号
    private String modeName;//洗衣模式
    private double totalPrice;//总价
    private double payPrice;//应付
    private String predictDuration;//预计完成时间(毫秒)
    private WashCoupons coupon;//使用的券
    private boolean hasCoupon;//是否有可用券

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getPredictDuration() {
        return predictDuration;
    }

    public WashCoupons getCoupon() {
        return coupon;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }
}
