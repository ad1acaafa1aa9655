package net.melsavo.company.widgets.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import net.melsavo.company.utils.DensityUtils;

/**
 * A row of short lines, one per banner, the current banner's line highlighted. The line count is
 * the real number of banners given by setRealCount; pager positions beyond it wrap around.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;
    private int realCount;
    private int current;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DensityUtils.dip2px(context, 12);
        gap = DensityUtils.dip2px(context, 4);
        float stroke = DensityUtils.dip2px(context, 2);
        linePaint.setStrokeWidth(stroke);
        currentPaint.setStrokeWidth(stroke);
        linePaint.setColor(Color.parseColor("#80FFFFFF"));
        currentPaint.setColor(Color.WHITE);
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
        requestLayout();
        invalidate();
    }

    /**
     * Adds this indicator's listener to the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (realCount * lineWidth + Math.max(realCount - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) linePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = realCount * lineWidth + Math.max(realCount - 1, 0) * gap;
        float x = (getWidth() - total) / 2;
        float y = getHeight() / 2F;
        for (int i = 0; i < realCount; i++) {
            canvas.drawLine(x, y, x + lineWidth, y, i == current ? currentPaint : linePaint);
            x += lineWidth + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = realCount > 0 ? position % realCount : 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
