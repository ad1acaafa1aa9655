/*
 * ListView that measures with the largest possible height limit, so it sizes to all its items and
 * can be placed inside a scrolling parent.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WashListview extends ListView {
    public WashListview(Context context) {
        super(context);
    }

    public WashListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WashListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode bits. With
        // AT_MOST, the list takes the height of all its items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
