/*
 * Scales dp to whole pixels with the display density of the given context's resources.
 */
package net.melsavo.company.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp times the screen density, rounded to the nearest pixel. For example 6dp at density 3.0
     * is 18px.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest; for negatives it rounds
        // toward zero, so -6dp at 3.0 is -17.5 and gives -17.
        return (int) (dp * density + 0.5F);
    }
}
