/*
 * Only the order number is declared here, and it has both a getter and a setter.
 */
package net.melsavo.company.modules.shop.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The order a payment is made for: its id and number.
 */
public class NewOrder extends Pojo {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
