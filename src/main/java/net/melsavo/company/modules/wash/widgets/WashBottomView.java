/*
 * Bottom bar with three tappable sections (usage directions, scan, feedback) that reports which
 * one was tapped. The constructors inflate the layout, but the three sections are looked up and
 * given this view as their click handler only in onFinishInflate. onClick then maps the tapped id
 * back to the stored section and hands that view to the registered WashBottomClickListener.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.melsavo.company.R;

public class WashBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * 使用说明view
     */
    private RelativeLayout useDirectionView;
    /**
     * 扫一扫
     */
    private RelativeLayout scanView;
    /**
     * 反馈界面
     */
    private RelativeLayout feedbackView;

    /**
     * Optional; while it is null, taps are ignored.
     */
    private WashBottomClickListener listener;

    public void setListener(WashBottomClickListener listener) {
        this.listener = listener;
    }

    public WashBottomView(Context context) {
        super(context);
        initView(context);
    }

    public WashBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WashBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_wash_bottom, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups wait until inflation of this view has finished, when the children of
        // layout_wash_bottom are in place.
        useDirectionView = (RelativeLayout) findViewById(R.id.wash_use_direction);
        scanView = (RelativeLayout) findViewById(R.id.wash_scan);
        feedbackView = (RelativeLayout) findViewById(R.id.wash_feedback);
        useDirectionView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each case passes the stored section view rather than v. Ids other than the three
        // sections match no case and trigger no callback.
        switch (v.getId()) {
            case R.id.wash_use_direction :

                if (listener != null) {
                    listener.washBottomViewClick(useDirectionView);
                }

                break;
            case R.id.wash_scan :

                if (listener != null) {
                    listener.washBottomViewClick(scanView);
                }

                break;
            case R.id.wash_feedback :

                if (listener != null) {
                    listener.washBottomViewClick(feedbackView);
                }

                break;
        }
    }

    public interface WashBottomClickListener {

        /**
         * Receives one of the three section views; callers tell them apart by getId().
         */
        void washBottomViewClick(View view);
    }
}
