/*
 * Holds the detail of one order: the same descriptive fields as a list row plus an anomaly time,
 * the coupon used and a Washer. Only the text fields and canAppeal have setters.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The detail of one order. payTotal is text as the server formats it.
 */
public class WashOrderDetail extends Pojo {
    private String orderNumber;//订单号
    /**
     * A long, while createTime next to it is text, so the two times come in different forms.
     */
    private long anomalyTypeTime;//异常时间
    private String createTime;//下单时间
    private String modelName;//洗衣模式
    private String deviceName;//洗衣机号
    private String payTypeDesc;//支付方式
    private String statusDesc;//状态
    /**
     * A String here but a double in WashMyOrders, so the two can't be compared without parsing.
     */
    private String payTotal;//支付金额
    /**
     * Read-only here, and null when no coupon is set.
     */
    private WashCoupons washCoupons;//使用的券
    private boolean canAppeal;//可申诉
    /**
     * Read through getWasher; there is no setter.
     */
    private Washer wahser;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getAnomalyTypeTime() {
        return anomalyTypeTime;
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

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public WashCoupons getWashCoupons() {
        return washCoupons;
    }

    public boolean isCanAppeal() {
        return canAppeal;
    }

    public void setCanAppeal(boolean canAppeal) {
        this.canAppeal = canAppeal;
    }

    public Washer getWasher() {
        return wahser;
    }
}
