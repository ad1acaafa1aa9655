/*
 * Machine-status panel: a title, warning and reminder texts above a grid of washing machines.
 * showState sets the texts and their visibility from one of the four STATE_ constants, then puts
 * the given machines into a new WashGridAdapter on the grid. The adapter reports taps through
 * onWashMachineSelected, which forwards them to this view's WashMachineClickListener. Callers
 * therefore register once here rather than on each new adapter.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.modules.wash.adapter.WashGridAdapter;
import net.melsavo.company.modules.wash.model.WashMachine;

public class WashStateView extends LinearLayout implements WashGridAdapter.OnWashMachineClickListener {

    /**
     * 状态栏正常状态
     */
    public static final int STATE_READY = 0;
    /**
     * 即将空出
     */
    public static final int STATE_FINISHING_SOON = 1;
    /**
     * 等待中状态
     */
    public static final int STATE_PENDING = 2;
    /**
     * 全满
     */
    public static final int STATE_FULL = 3;

    /**
     * 状态控件
     */
    private TextView titleText;
    private TextView exchangeText;
    /**
     * 无用洗衣机提示语
     */
    private TextView noUseWarnText;
    private TextView flexoLabel;
    /**
     * 分割线
     */
    private View dividerLine;
    private TextView openRemindText;
    /**
     * 洗衣机即将空闲提醒
     */
    private TextView remindText;
    /**
     * 洗衣机GridView
     */
    private WashGridView gridView;
    /**
     * 洗衣机适配器
     */
    private WashGridAdapter adapter;
    /**
     * 洗衣机选择监听
     */
    private WashMachineClickListener listener;

    /**
     * May be set before or after showState, since onWashMachineSelected reads the field at tap
     * time.
     */
    public void setListener(WashMachineClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWashMachineSelected(WashMachine machine) {
        // Taps are dropped while no listener is set.
        if (listener != null) {
            listener.onMachineSelected(machine);
        }
    }

    public WashStateView(Context context) {
        super(context);
        initView(context);
    }

    public WashStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WashStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this as root, so the lookups below find the layout's children in this
        // view.
        LayoutInflater.from(context).inflate(R.layout.wash_state_view, this);
        gridView = (WashGridView) findViewById(R.id.wash_state_grid_view);
        titleText = (TextView) findViewById(R.id.wash_state_title);
        exchangeText = (TextView) findViewById(R.id.wash_state_exchange);
        noUseWarnText = (TextView) findViewById(R.id.wash_state_no_use_warn);
        dividerLine = findViewById(R.id.wash_state_divider_line);
        flexoLabel = (TextView) findViewById(R.id.wash_state_flexo_label);
        openRemindText = (TextView) findViewById(R.id.wash_state_open_remind);
        remindText = (TextView) findViewById(R.id.wash_state_remind);
    }

    /**
     * 设置状态数据
     *  @param machines
     *      洗衣机集合
     * @param title
     *      标题文字
     * @param hasOrder
     *      是否有订单
     * @param status
     *      状态
     */
    public void showState(@NonNull List<WashMachine> machines, String title, boolean hasOrder, int status) {

        // status should be one of the STATE_ constants; any other value changes no visibility.
        // Views made visible by an earlier call stay visible, except dividerLine, which STATE_FULL
        // hides, and the finishing-soon reminder, which STATE_READY and STATE_FULL hide.
        switch (status) {
            case STATE_READY:
                titleText.setVisibility(VISIBLE);
                remindText.setVisibility(GONE);
                break;
            case STATE_FINISHING_SOON:
                titleText.setVisibility(VISIBLE);
                noUseWarnText.setVisibility(VISIBLE);
                dividerLine.setVisibility(VISIBLE);
                remindText.setVisibility(VISIBLE);
                // The count is machines.size(): with 3 machines the text is "10分钟内有3台结束", ten
                // characters long.
                String remind = "10分钟内有" + machines.size() + "台结束";
                SpannableStringBuilder builder = new SpannableStringBuilder(remind);
                // Colours characters 0 to 1, the "10".
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Starts after the six fixed leading characters and stops before the last three
                // ("台结束"), so it colours just the count: 6 to 7 for "3", 6 to 8 for "12".
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 6, remind.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                remindText.setText(builder);
                break;
            case STATE_PENDING:
                titleText.setVisibility(VISIBLE);
                break;
            case STATE_FULL:
                titleText.setVisibility(VISIBLE);
                // This default title is replaced below when title is non-empty.
                titleText.setText("空闲洗衣机");
                noUseWarnText.setVisibility(VISIBLE);
                noUseWarnText.setText("洗衣服务太火爆了~当前暂无空闲洗衣机\n请选择其他洗衣房");
                dividerLine.setVisibility(GONE);
                remindText.setVisibility(GONE);
                break;
        }
        // A non-empty title replaces any title set above, including the STATE_FULL text.
        if (StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        }
        // A new adapter is built on every call, so the grid shows only this call's machines.
        adapter = new WashGridAdapter(getContext(), machines, hasOrder);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Set on each new adapter, so taps still reach onWashMachineSelected after every showState
        // call.
        adapter.setOnWashMachineClickListener(this);
    }
    
    /**
     * 洗衣机选择监听器
     *
     */
    public interface WashMachineClickListener {
        
        /**
         * Receives the machine the adapter reported as tapped.
         */
        void onMachineSelected(WashMachine machine);
    }
}
