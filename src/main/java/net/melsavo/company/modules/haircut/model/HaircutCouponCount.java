/*
 * Reply of getCouponCount; count stays 0 when the reply leaves it out.
 */
package net.melsavo.company.modules.haircut.model;

import java.io.Serializable;

/**
 * The number of haircut coupons the member can use.
 */
public class HaircutCouponCount implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
