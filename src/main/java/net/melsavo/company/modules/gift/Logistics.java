/*
 * Holds one shipment's carrier name, tracking number and status text, read-only; LogisticsService
 * lists them and LogisticsAdapter shows each field in its own label.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 物流: the shipping of one order.
 */
public class Logistics extends Pojo {
    private String company;
    private String number;
    private String status;

    public String getCompany() {
        return company;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
