/*
 * Turns double amounts into display text with DecimalFormat, either dropping zero decimals or
 * always keeping two.
 */
package net.melsavo.company.utils;

import java.text.DecimalFormat;

/**
 * Formats amounts of money for display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * A coupon value without trailing zeros: 5.0 gives "5", 5.5 gives "5.5".
     */
    public static String formatMoney(double money) {
        // DecimalFormat rounds half-even by default, so 5.125 gives "5.12" and 5.135 gives "5.14".
        return new DecimalFormat("0.##").format(money);
    }

    /**
     * A price with two decimals: 12.5 gives "12.50".
     */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }
}
