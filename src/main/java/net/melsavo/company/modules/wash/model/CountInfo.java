/*
 * Holds two counts, coupons and orders, as a Pojo with plain getters and setters.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class CountInfo extends Pojo{
    private int coupons;
    private int orders;

	public int getCoupons() {
		return coupons;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
