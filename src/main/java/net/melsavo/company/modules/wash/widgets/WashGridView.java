/*
 * GridView whose measuring ignores the height limit from its parent and offers the largest
 * possible height, so the grid sizes to all its rows and can sit inside a scrolling parent.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WashGridView extends GridView {

    public WashGridView(Context context) {
        super(context);
    }

    public WashGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WashGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. With AT_MOST, the grid takes the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
