/*
 * Holds a checkout order as the server works it out: number, delivery address, item lines, coin
 * use and the price, pay and postage totals, each total both as a double and as an int.
 * OrderSubmitServiceImpl serializes the whole object with Gson to send it and parses the reply
 * into a new Order. The setters let the screen change address, items, coin use and totals before a
 * refresh or submit.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

import java.util.List;

/**
 * 福利单. The totals are in yuan; their *Disp forms are the same amounts in hundredths.
 */
public class Order extends Pojo {
    private String orderNumber;
    private Consignee address;
    private List<OrderItem> items;
    /**
     * coinNumTotal and applyCoin are sent with the order. coinPrice has only a getter, so its
     * value comes only from a parsed reply.
     */
    private int coinNumTotal;
    private double coinPrice;
    private boolean applyCoin;
    private double priceTotal;
    private int priceTotalDisp;
    private double payTotal;
    private int payTotalDisp;
    private double postage;
    private int postageDisp;
    /**
     * busiMsg has only a setter; it reaches the server inside the serialized order.
     */
    private String busiMsg;

    public String getOrderNumber() {
        return orderNumber;
    }

    public Consignee getAddress() {
        return address;
    }

    public void setAddress(Consignee address) {
        this.address = address;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public int getCoinNumTotal() {
        return coinNumTotal;
    }

    public void setCoinNumTotal(int coinNumTotal) {
        this.coinNumTotal = coinNumTotal;
    }

    public double getCoinPrice() {
        return coinPrice;
    }

    public void setApplyCoin(boolean applyCoin) {
        this.applyCoin = applyCoin;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public int getPriceTotalDisp() {
        return priceTotalDisp;
    }

    public void setPriceTotalDisp(int priceTotalDisp) {
        this.priceTotalDisp = priceTotalDisp;
    }

    public double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(double payTotal) {
        this.payTotal = payTotal;
    }

    public int getPayTotalDisp() {
        return payTotalDisp;
    }

    public void setPayTotalDisp(int payTotalDisp) {
        this.payTotalDisp = payTotalDisp;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public int getPostageDisp() {
        return postageDisp;
    }

    public void setPostageDisp(int postageDisp) {
        this.postageDisp = postageDisp;
    }

    public void setBusiMsg(String busiMsg) {
        this.busiMsg = busiMsg;
    }
}
