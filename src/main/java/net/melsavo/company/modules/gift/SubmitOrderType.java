/*
 * Wraps the type string that OrderSubmitServiceImpl sends as the type parameter with every refresh
 * and submit.
 */
package net.melsavo.company.modules.gift;

/**
 * How an order is submitted (the type given to OrderActivity).
 */
public class SubmitOrderType {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
