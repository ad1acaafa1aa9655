/*
 * Converts integer hundredths to yuan text with two decimals.
 */
package net.melsavo.company.utils;

import java.text.DecimalFormat;

/**
 * Formats prices kept in hundredths (fen).
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /**
     * Hundredths to yuan with two decimals: 1250 gives "12.50".
     */
    public static String format(int hundredths) {
        // Dividing by 100.0 keeps the fraction; 1250 / 100 in int arithmetic would give 12.
        return new DecimalFormat("0.00").format(hundredths / 100.0);
    }
}
