/*
 * A classic pull-to-refresh frame whose content view is taken to be a GridView; getRefreshableView
 * casts it, so any other content view would throw ClassCastException there.
 */
package net.melsavo.company.bases;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** A pull-to-refresh frame around a GridView (its one child). */
public class PullToRefreshGridView extends PtrClassicFrameLayout {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView getRefreshableView() {
        return (GridView) getContentView();
    }
}
