package net.melsavo.company.widgets.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout with the classic arrow-and-text header. A horizontal drag that starts on
 * one of the given pagers goes to the pager, not to the pull. Pull can be switched off.
 */
public class PtrDefaultFrameLayout extends PtrFrameLayout {

    private final List<ViewPager> viewPagers = new ArrayList<>();
    private boolean pullEnabled = true;
    private boolean touchInPager;
    private boolean pagerDragging;
    private float startX;
    private float startY;
    private int touchSlop;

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
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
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
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pagerDragging = false;
                touchInPager = PagerTouch.isOver(viewPagers, e);
                startX = e.getX();
                startY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchInPager && !pagerDragging) {
                    float dx = Math.abs(e.getX() - startX);
                    float dy = Math.abs(e.getY() - startY);
                    pagerDragging = dx > touchSlop && dx > dy;
                }
                if (pagerDragging) {
                    return dispatchTouchEventSupper(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pagerDragging) {
                    pagerDragging = false;
                    return dispatchTouchEventSupper(e);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** Whether a touch lands on one of the shown pagers. */
    static final class PagerTouch {
        private PagerTouch() {
        }

        static boolean isOver(List<ViewPager> pagers, MotionEvent e) {
            Rect rect = new Rect();
            for (ViewPager pager : pagers) {
                if (pager.isShown() && pager.getGlobalVisibleRect(rect)
                        && rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                    return true;
                }
            }
            return false;
        }
    }
}
