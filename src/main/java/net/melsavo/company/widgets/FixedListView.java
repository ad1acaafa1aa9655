package net.melsavo.company.widgets;

import android.content.Context;
import android.util.AttributeSet;

import net.melsavo.company.modules.wash.widgets.WashListview;

/**
 * A list that doesn't scroll: it is as tall as all its rows, for use inside a scroll view (WashListview's measuring).
 */
public class FixedListView extends WashListview {

    public FixedListView(Context context) {
        super(context);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
