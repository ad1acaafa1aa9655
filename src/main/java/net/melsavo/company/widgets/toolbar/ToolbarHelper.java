package net.melsavo.company.widgets.toolbar;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Helpers for the screens' own title bars.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    /**
     * Pads the top of the view by the status bar height, so a bar drawn under a translucent status
     * bar keeps its content below it. Before KitKat the status bar is never translucent and
     * nothing changes.
     */
    public static void applyStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int height = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
