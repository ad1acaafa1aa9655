/*
 * Holds one order row as the server sends it; every field can be set except couponAmount.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One row of my orders.
 */
public class WashMyOrders extends Pojo {
    private String orderNumber;//订单号
    /**
     * The order time is text here, unlike the long times of coupons and feedback, so it is shown
     * as given.
     */
    private String createTime;//下单时间
    private String modelName;//洗衣模式
    /**
     * price is a whole number while payTotal and couponAmount are doubles; nothing here derives
     * one from the others.
     */
    private int price;//模式价格
    private String deviceName;//洗衣机号
    /**
     * The pay type and status are descriptions for display rather than codes, so nothing here
     * branches on them.
     */
    private String payTypeDesc;//支付方式
    private String statusDesc;//状态
    private double payTotal;//支付金额
    private double couponAmount;//优惠金额
    /**
     * A boolean from the server; no rule for appealing is computed here.
     */
    private boolean canAppeal;//可申诉

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(double payTotal) {
        this.payTotal = payTotal;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public boolean isCanAppeal() {
        return canAppeal;
    }

    public void setCanAppeal(boolean canAppeal) {
        this.canAppeal = canAppeal;
    }
}
