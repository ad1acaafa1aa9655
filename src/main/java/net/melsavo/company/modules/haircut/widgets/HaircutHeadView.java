/*
 * A LinearLayout holding the contents of activity_haircut_headview: each of its three
 * constructors, whether used from code or from XML, calls initView, which inflates that layout and
 * attaches it under this view.
 */
package net.melsavo.company.modules.haircut.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.melsavo.company.R;

public class HaircutHeadView extends LinearLayout {

    public HaircutHeadView(Context context) {
        super(context);
        initView(context);
    }

    public HaircutHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public HaircutHeadView(Context context, AttributeSet args, int defaultStyle) {
        super(context, args, defaultStyle);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_haircut_headview, this);
    }
}
