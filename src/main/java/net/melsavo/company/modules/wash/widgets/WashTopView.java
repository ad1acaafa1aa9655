/*
 * Header of the laundry screen: a banner carousel or a fallback background image, a current-order
 * card with an action button, and tiles for coupons, orders and common users. setOrder fills the
 * card from a WashCurrentOrder, choosing text, button style and click action first by whether the
 * order can be appealed and then by its status. setCountInfo formats the coupon and order counts,
 * and setBanners chooses between carousel and background. Taps on the tiles and on the order
 * button go to one OrderActionListener, which is read at tap time and so can be set after the
 * data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.modules.wash.model.CountInfo;
import net.melsavo.company.modules.wash.model.WashCurrentOrder;
import net.melsavo.company.modules.wash.model.WashMachine;

public class WashTopView extends LinearLayout implements View.OnClickListener {

    /**
     * 作为默认背景的view
     */
    private ImageView bgImage;
    /**
     * 轮播banner
     */
    private WashBannerView bannerLayout;
    /**
     * 洗衣当前订单view
     */
    private View orderView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 洗衣订单大状态label
     */
    private TextView orderStateLabel;
    /**
     * 洗衣订单小状态text
     */
    private TextView orderStateText;
    /**
     * 洗衣机号
     */
    private TextView machineNumberText;
    /**
     * 洗衣剩余时间
     */
    private TextView timeRemainingText;
    /**
     * 更多使用按钮
     */
    private TextView moreUseView;
    /**
     * 洗衣劵
     */
    private LinearLayout couponLayout;
    /**
     * 我的订单
     */
    private LinearLayout orderLayout;
    /**
     * 常用用户
     */
    private LinearLayout commonUserLayout;
    /**
     * 洗衣劵名称
     */
    private TextView couponNameText;
    /**
     * 洗衣劵数量
     */
    private TextView couponAmountText;
    /**
     * 洗衣订单名称
     */
    private TextView orderNameText;
    /**
     * 洗衣订单数量
     */
    private TextView orderAmountText;
    /**
     * 当前订单(有订单时)
     */
    private WashCurrentOrder currentOrder;
    /**
     * 订单监听器
     */
    private OrderActionListener listener;
    /**
     * 是否可以申诉
     */
    private boolean canAppeal;

    public void setStartSuccess(boolean startSuccess) {
        // Hides the order action button when startSuccess is true and shows it otherwise; the rest
        // of the card stays as setOrder left it.
        moreUseView.setVisibility(startSuccess ? GONE : VISIBLE);
    }

    public void setOrderViewShow(boolean show) {
        // Toggles the whole order card; setOrder calls it with false when there is no valid order.
        orderView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public WashBannerView getBannerLayout() {
        // Gives callers the carousel itself, including its ViewPager through getViewPager.
        return bannerLayout;
    }

    public WashTopView(Context context) {
        super(context);
        initView(context);
    }

    public WashTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WashTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with this as root, so findViewById searches this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.wash_top_view, this);
        bannerLayout = (WashBannerView) findViewById(R.id.wash_banner_layout);
        bgImage = (ImageView) findViewById(R.id.wash_bg);
        // 洗衣订单隐藏状态部分控件
        orderView = findViewById(R.id.wash_order_view);
        // The order-card children are looked up inside orderView only.
        orderStateLabel = (TextView) orderView.findViewById(R.id.wash_order_state_label);
        orderStateText = (TextView) orderView.findViewById(R.id.wash_order_state);
        machineNumberText = (TextView) orderView.findViewById(R.id.wash_order_machine_number);
        timeRemainingText = (TextView) orderView.findViewById(R.id.wash_order_time_remaining);
        moreUseView = (TextView) orderView.findViewById(R.id.wash_order_more_use);
        // 洗衣劵等初始化
        couponLayout = (LinearLayout) findViewById(R.id.wash_coupon);
        orderLayout = (LinearLayout) findViewById(R.id.wash_order);
        commonUserLayout = (LinearLayout) findViewById(R.id.wash_common_user);
        // All three tiles share onClick, which tells them apart by id.
        couponLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        commonUserLayout.setOnClickListener(this);
        couponNameText = (TextView) findViewById(R.id.wash_coupon_name);
        couponAmountText = (TextView) findViewById(R.id.wash_coupon_amount);
        orderNameText = (TextView) findViewById(R.id.wash_order_name);
        orderAmountText = (TextView) findViewById(R.id.wash_order_amount);

    }

    /**
     * 展示当前订单
     *
     * @param order
     *      订单数据
     * @param hasOrder
     *      是否存在有效订单
     */
    public void setOrder(final WashCurrentOrder order, boolean hasOrder) {
        // 没有订单隐藏订单样式
        if (order == null || !hasOrder) {
            // currentOrder and canAppeal keep their earlier values while the card is hidden.
            setOrderViewShow(false);
        } else {
            currentOrder = order;
            setOrderViewShow(true);
            WashMachine machine = order.getWasher();
            // Checked before the status: an order that can be appealed shows the handling prompt
            // whatever its status is.
            canAppeal = order.isCanAppeal();
            // 订单可申诉
            if (canAppeal) {
                orderStateText.setText("订单异常,请尽快处理！");
                moreUseView.setText("立即处理");
                // The grey of an earlier working order goes.
                moreUseView.setBackgroundResource(R.drawable.shape_wash_button);
                moreUseView.setTextColor(Color.WHITE);
                // Each call installs a new handler capturing this order, replacing any earlier
                // one; the true flag marks an appeal.
                moreUseView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {
                            listener.onOrderAction(order, true);
                        }
                    }
                });
            } else {
                // Statuses other than these three leave the state text and button as an earlier
                // call set them.
                switch (order.getStatus()) {
                    case WashCurrentOrder.WASH_ORDER_STATE_PAY_SUCCESS:
                    case WashCurrentOrder.WASH_ORDER_STATE_WAIT_START_UP:
                        orderStateText.setText("待启动,请尽快投入衣物");
                        moreUseView.setText("启动");
                        moreUseView.setBackgroundResource(R.drawable.shape_wash_button);
                        moreUseView.setTextColor(Color.WHITE);
                        moreUseView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (listener != null) {
                                    // false marks a plain start, as opposed to the appeal above.
                                    listener.onOrderAction(order, false);
                                }
                            }
                        });
                        break;
                    case WashCurrentOrder.WASH_ORDER_STATE_WASHING:
                        orderStateText.setText("洗衣工作中,暂不能下单!");
                        moreUseView.setText("洗衣中");
                        // A washing order offers no start: the handler of an earlier status goes.
                        moreUseView.setOnClickListener(null);
                        moreUseView.setBackgroundResource(R.drawable.wash_order_working_bg_color);
                        moreUseView.setTextColor(Color.parseColor("#666666"));
                        break;
                }
            }
            // With a null washer, the machine number and time texts keep their earlier values; an
            // empty name likewise leaves the number text unchanged.
            if (machine != null) {
                if (StringUtils.isNotEmpty(machine.getName())) {
                    machineNumberText.setText("洗衣机:" + machine.getName());
                }
                if (StringUtils.isNotEmpty(machine.getSurplusTime() + "")) {
                    String time = "剩余时间: " + machine.getSurplusTime() + " min";
                    SpannableStringBuilder builder = new SpannableStringBuilder(time);
                    // Index 5 is the space after the colon, so the span colours the number and
                    // unit. For 25 minutes the text is "剩余时间: 25 min" and " 25 min" is coloured.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 5, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    timeRemainingText.setText(builder);
                }

            }

        }
    }

    /**
     * 设置大订单数量等数据
     *
     * @param countInfo
     *      数量数据
     */
    public void setCountInfo(@NonNull CountInfo countInfo) {
        String couponAmount;
        String orderAmount;
        // A null countInfo shows both counts as 0.
        if (countInfo != null) {
            int coupons = countInfo.getCoupons() == 0 ? 0 : countInfo.getCoupons();
            int orders = countInfo.getOrders() == 0 ? 0 : countInfo.getOrders();
            couponAmount = "共" + coupons + "张";
            orderAmount = "共" + orders + "单";

        } else {
            couponAmount = "共0张";
            orderAmount = "共0单";
        }
        // Both tiles are shown on every call; the common-user tile's visibility is not touched
        // here.
        couponLayout.setVisibility(VISIBLE);
        orderLayout.setVisibility(VISIBLE);
        SpannableStringBuilder couponBuilder = new SpannableStringBuilder(couponAmount);
        SpannableStringBuilder orderBuilder = new SpannableStringBuilder(orderAmount);
        // The span runs from 1 to length − 1, covering just the number between "共" and the unit:
        // "共3张" colours "3", "共12单" colours "12".
        couponBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 1, couponBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        orderBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 1, orderBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        couponNameText.setText("洗衣劵");
        orderNameText.setText("我的订单");
        couponAmountText.setText(couponBuilder);
        orderAmountText.setText(orderBuilder);
    }

    /**
     * 设置banner
     *
     * @param banners
     *      banner集合
     */
    public void setBanners(@NonNull List<Banner> banners) {

        // A null or empty list hides the carousel and shows bgImage instead, so after each call
        // only one of the two is visible.
        if (banners != null && banners.size() > 0) {
            bannerLayout.setVisibility(VISIBLE);
            // With a non-empty list, WashBannerView also binds its indicator to the pager.
            bannerLayout.setBanners(banners);
            bgImage.setVisibility(GONE);
        } else {
            bannerLayout.setVisibility(GONE);
            bgImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Hands the stored tile view to orderIntentClick; taps are dropped while no listener is
        // set.
        switch (v.getId()) {
            case R.id.wash_coupon:

                if (listener != null) {
                    listener.orderIntentClick(couponLayout);
                }
                break;
            case R.id.wash_order:

                if (listener != null) {
                    listener.orderIntentClick(orderLayout);
                }
                break;
            case R.id.wash_common_user:

                if (listener != null) {
                    listener.orderIntentClick(commonUserLayout);
                }
                break;
        }
    }

    /**
     * 洗衣订单相关监听器
     *
     */
    public interface OrderActionListener {

        /**
         * 洗衣订单(洗衣劵、我的订单、常用用户）点击监听
         *
         * @param view
         *      点击控件
         */
        void orderIntentClick(View view);

        /**
         * 洗衣订单点击事件（直接开启、申诉）
         */
        void onOrderAction(WashCurrentOrder order, boolean canAppeal);
    }
}
