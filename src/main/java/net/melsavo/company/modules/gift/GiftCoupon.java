/*
 * Holds a coupon's title and whether the member already received it, read-only; GiftService lists
 * these and receives one by id.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

/**
 * A gift coupon the member can receive.
 */
public class GiftCoupon extends Pojo {
    private String title;
    private boolean received;

    public String getTitle() {
        return title;
    }

    public boolean isReceived() {
        return received;
    }
}
