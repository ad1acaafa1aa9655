package net.melsavo.company.widgets.ptr;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh layout with the classic arrow-and-text header. A horizontal drag that starts on
 * one of the given pagers goes to the pager, not to the pull. Pull can be switched off.
 */
public class PtrDefaultFrameLayout extends PagerPtrFrameLayout {

    private boolean pullEnabled = true;

    public PtrDefaultFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    /**
     * Adds a pager whose horizontal drags are left to it. Several pagers may be added.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null && !viewPagers.contains(viewPager)) {
            viewPagers.add(viewPager);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!pullEnabled) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
