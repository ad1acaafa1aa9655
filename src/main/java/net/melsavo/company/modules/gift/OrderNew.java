/*
 * Holds an order amount as a string with a getter only, and takes a ConsigneeRequest as its
 * delivery address through a setter.
 */
package net.melsavo.company.modules.gift;

import java.io.Serializable;

/**
 * An order given by its amount only.
 */
public class OrderNew implements Serializable {
    private String orderAmount;
    private ConsigneeRequest address;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setAddress(ConsigneeRequest address) {
        this.address = address;
    }
}
