/*
 * Stand-in for FlycoDialog's CornerUtils (com.flyco.dialog.utils.CornerUtils), which is not served; kept under the
 * obfuscated name HaircutActivity calls. a(int, float) = cornerDrawable(bgColor, radius).
 */
package com.flyco.dialog.c;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class a {
    public static Drawable a(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
