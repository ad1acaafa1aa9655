/*
 * Holds a gift's name, image URL and price with getters only; GiftAdapter shows all three, and
 * GiftService lists them.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 礼品. The price is in yuan.
 */
public class Gift extends Pojo {
    private String name;
    private String image;
    private double price;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }
}
