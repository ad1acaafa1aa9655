/*
 * Appointment order as returned by getCurrentOrder and createOrder. orderNumber is the value
 * cancelOrder takes. appointmentTime and expectedTime are the strings that OrderConfirmDialog
 * shows. priceTotal and payTotal are kept as separate doubles and read as sent.
 */
package net.melsavo.company.modules.haircut.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 快剪订单. Status 0 is unpaid; any other status is paid and carries a verify code.
 */
public class HaircutOrder extends Pojo {
    private String orderNumber;
    private int status;
    private String verifyCode;
    private String appointmentTime;
    private String expectedTime;
    private String name;
    private String mobile;
    private double priceTotal;
    private double payTotal;

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public double getPayTotal() {
        return payTotal;
    }
}
