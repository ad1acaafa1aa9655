/*
 * Shows the quick-haircut screen: a pull-to-refresh list of bookable time slots, a shop header,
 * the user's current order card and a barber footer. Loading runs as a chain of numbered
 * background tasks. The config task gates the screen and reloads the list, each list load also
 * fetches the coupon count, a finished load fetches the current order, and the order result
 * fetches the barbers. The fields order, barber, config, orderId and timeCode carry results
 * between these steps and the click handlers, which run the settle task before opening the
 * appointment screen. Cancelling a paid order can lead to calling support through the inner
 * two-button dialog and callPhone's permission check.
 */
package net.melsavo.company.modules.haircut.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Date;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.ApiConfig;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.bases.PermissionCallback;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.haircut.service.HaircutDataSource;
import net.melsavo.company.modules.haircut.service.HaircutService;
import net.melsavo.company.modules.haircut.adapter.HaircutListAdapter;
import net.melsavo.company.modules.haircut.model.Barber;
import net.melsavo.company.modules.haircut.model.BusinessModel;
import net.melsavo.company.modules.haircut.model.HairCutConfig;
import net.melsavo.company.modules.haircut.model.HaircutCouponCount;
import net.melsavo.company.modules.haircut.model.HaircutOrder;
import net.melsavo.company.modules.haircut.model.HaircutOrderSettle;
import net.melsavo.company.modules.haircut.model.HaircutTime;
import net.melsavo.company.modules.haircut.widgets.HaircutFootView;
import net.melsavo.company.modules.haircut.widgets.HaircutHeadView;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.member.activity.JoinGardenActivity;
import net.melsavo.company.widgets.fresco.SmartImageView;

/**
 * 快剪列表页面
 */
public class HaircutActivity extends PtrListViewActivity<HaircutTime> implements View.OnClickListener {
    /**
     * Request code shared by the appointment screen and the repay screen, so onActivityResult
     * handles both results the same way.
     */
    private static final int REQUEST_APPOINTMENT = 0x01;

    private TextView serviceDescriptionView;

    private TextView cancelView;
    private TextView barberNameView, barberDescribeView, shopNameView, shopAddressView, priceView,
            workingTimeView, servicePhoneView, verifyCodeView, appointmentTimeView, expectTimeView;
    private View orderCardView;
    private Button payButton;
    private View cardPayView;
    private SmartImageView shopImageView;
    private SmartImageView barberImageView;
    private HaircutHeadView headView;
    private TextView tipView;
    private TextView castView;
    private TextView peopleView;
    private LinearLayout headLayout;
    private HaircutFootView footView;

    /**
     * Backend access used inside onAsyncTaskCall; it is created in onCreate after initViews.
     */
    private HaircutDataSource service;
    private TextView couponCountView;
    /**
     * Support number taken from the config in showConfig and passed to the cancel dialog for
     * dialing.
     */
    private String servicePhone;
    /**
     * Id of the current order, set by showOrder and sent with the business task to ask whether
     * cancelling is still allowed.
     */
    private String orderId;
    /**
     * Built by the footer button or a slot click, and launched only from the settle task's success
     * branch, after any settle data has been attached.
     */
    private Intent appointmentIntent;
    /**
     * Time code of the last slot clicked, sent by the settle task; the footer button does not
     * reset it, so it can still hold an earlier slot or be null.
     */
    private String timeCode;
    /**
     * Wall-clock milliseconds of the last config request; the zero set in onCreate makes the first
     * onResume of a joined user always fetch.
     */
    private long lastRefreshTime;
    /**
     * Current order or null; while it is non-null, slot clicks are ignored and the barber result
     * leaves the pay button alone.
     */
    private HaircutOrder order;
    private HairCutConfig config;
    /**
     * First barber from the last successful barber task; while it is null, slot clicks show a
     * toast instead of booking.
     */
    private Barber barber;

    /**
     * Task flags shared by onAsyncTaskCall, which runs the request, and onAsyncTaskSuccess, which
     * handles its result; other flags fall through to the base class.
     */
    private final int taskBarber = 0;
    private final int taskBusiness = 1;
    private final int taskConfig = 2;
    private final int taskOrder = 3;
    private final int taskCancel = 4;
    private final int taskCoupon = 5;
    private final int taskSettle = 6;

    /**
     * Holds the last enable_cancel value returned by the business task.
     */
    private boolean cancelEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.haircut_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("快剪服务");
        initViews();
        service = new HaircutService();
        lastRefreshTime = 0;

        // Users not joined to a factory see a gate view instead; onResume also fetches the config
        // only for joined users, so for them the content stays hidden.
        if (!getSession().getCurrentUser().isJoinFactory()) {
            findViewById(R.id.not_join_gate_container_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加入园区
     *
     * @param view
     */
    public void joinGarden(View view) {
        startActivity(new Intent(this, JoinGardenActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the config only when more than 300000 ms (five minutes) have passed since the
        // last request: returning after 2 minutes does nothing, while returning after 6 minutes
        // reloads.
        Date now = new Date();
        //五分钟
        if (now.getTime() - lastRefreshTime > 300000) {
            if (getSession().getCurrentUser().isJoinFactory()) {
                startAsyncTask(taskConfig);
                lastRefreshTime = now.getTime();
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A manual pull restarts the five-minute window and reloads the config, whose success
        // branch also reloads the list.
        lastRefreshTime = new Date().getTime();
        startAsyncTask(taskConfig);
    }

    @Override
    protected BaseAdapter createAdapter(List<HaircutTime> dataList) {
        return new HaircutListAdapter(this, dataList, R.layout.activity_haircut_list);
    }

    @Override
    protected DataSet<HaircutTime> loadData(Paging page) throws Exception {
        // Starts the coupon count fetch with every list load, so the coupon label refreshes
        // whenever the slots do.
        startAsyncTask(taskCoupon);
        return service.getHaircutTimes();
    }

    @Override
    public Object onAsyncTaskCall(int task, Object... params) {
        Object returnObj = null;
        switch (task) {
            case taskBarber:
                returnObj = service.getBarbers();
                break;
            case taskBusiness:
                returnObj = service.getOrderBusiness(orderId);
                break;
            case taskConfig:
                returnObj = service.getConfig();
                break;
            case taskOrder:
                returnObj = service.getCurrentOrder();
                break;
            case taskCancel:
                // The cancel request returns nothing, so its success branch only reports it and
                // reloads the order.
                service.cancelOrder(order.getOrderNumber());
                break;
            case taskCoupon:
                returnObj = service.getCouponCount();
                break;
            case taskSettle:
                returnObj = service.getOrderSettle(timeCode);
                break;
            default:
                returnObj = super.onAsyncTaskCall(task, params);
                break;
        }
        return returnObj;
    }


    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        switch (result.taskFlag) {
            case taskBarber:
                // Only the first barber returned is kept; an empty or missing list leaves the
                // barber field unchanged.
                DataSet<Barber> barberData = (DataSet<Barber>) result.getData();
                if (barberData != null && barberData.getData() != null && barberData.getData().size() > 0) {
                    barber = barberData.getData().get(0);
                    showBarber(barber);
                    //没有快剪订单
                    if (order == null) {
                        payButton.setBackgroundResource(R.drawable.button_unpay_color);
                        payButton.setClickable(true);
                        payButton.setText("立即预约");
                    }
                } else {
                    //没有快剪订单
                    if (order == null) {
                        // With no order, the button is unclickable and uses the paid-style
                        // background when no barber is available, while keeping the booking label.
                        payButton.setBackgroundResource(R.drawable.button_pay_color);
                        payButton.setClickable(false);
                        payButton.setText("立即预约");
                    }
                }
                break;

            case taskBusiness:
                BusinessModel businessModel = (BusinessModel) result.getData();
                if (businessModel != null) {
                    // Reached only for paid orders. When the server allows cancelling, the user is
                    // asked to call support, because cancelling needs a phone call; otherwise a
                    // notice says cancelling is closed within ten minutes of the slot.
                    cancelEnabled = businessModel.isEnable_cancel();
                    if (cancelEnabled) {
                        final TwoButtonDialog box = new TwoButtonDialog(this, "注意", "取消预约需电话联系客服\n请确认是否拨打客服电话", servicePhone);
                        box.setCanceledOnTouchOutside(false);
                        box.show();
                    } else {
                        final MessageDialog box = new MessageDialog(this, "注意", "预约时间段开始的前10分钟内不可\n取消预约哦～", "我知道了");
                        box.setCanceledOnTouchOutside(false);
                        box.show();
                    }
                }


                break;

            case taskConfig:
                HairCutConfig config = (HairCutConfig) result.getData();
                // A null config means the service is closed: the dialog finishes the activity on
                // confirm, and the return keeps the content hidden.
                if (config == null) {
                    final MessageDialog box = new MessageDialog(this, "注意", "快剪服务暂时关闭，请稍候再试", "我知道了");
                    box.setCanceledOnTouchOutside(false);
                    box.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                    box.show();
                    return;
                }
                this.config = config;
                //设置为显示
                contentView.setVisibility(View.VISIBLE);
                showConfig(config);
                refresh();
                break;

            case taskOrder:
                HaircutOrder order = (HaircutOrder) result.getData();
                // The order may be null, which showOrder turns into the booking state; barbers are
                // fetched afterwards so their branch sees the updated order field.
                showOrder(order);
                //刷新理发师信息
                startAsyncTask(taskBarber);
                break;

            case taskCancel:
                makeToast("已取消预约");
                //刷新订单
                startAsyncTask(taskOrder);
                break;
            case taskCoupon:
                HaircutCouponCount couponCount = (HaircutCouponCount) result.getData();
                // A count of 3, for example, is shown as 快剪券:3张.
                couponCountView.setText("快剪券:" + (couponCount.getCount() == 0 ? 0 : couponCount.getCount()) + "张");
                break;

            case taskSettle:
                HaircutOrderSettle settle = (HaircutOrderSettle) result.getData();
                // The appointment screen opens even when the settle result is null; settle data is
                // attached only when present.
                if (settle != null) {
                    appointmentIntent.putExtra("haircutOrderSettle", settle);
                }
                startActivityForResult(appointmentIntent, REQUEST_APPOINTMENT);

                break;

        }
    }

    /**
     * 显示理发师信息
     *
     * @param barberInfo
     */
    private void showBarber(Barber barberInfo) {
        barberImageView.setImageUrl(barberInfo.getImage());
        barberNameView.setText("快剪理发师: " + barberInfo.getName());
        barberDescribeView.setText(barberInfo.getRemark());
    }

    /**
     * Stores the order for the click handlers and the business task. Status 0 means unpaid, which
     * shows 未支付 and the repay view in place of the verify code.
     */
    private void showOrder(HaircutOrder order) {
        this.order = order;
        if (order != null) {
            //显示支付成功信息
            updatePayState(true);
            orderId = order.getId();
            //未支付
            if (order.getStatus() == 0) {
                verifyCodeView.setText("未支付");
                cardPayView.setVisibility(View.VISIBLE);
            } else {
                verifyCodeView.setText(order.getVerifyCode());
                cardPayView.setVisibility(View.GONE);
            }
            appointmentTimeView.setText(order.getAppointmentTime());
            expectTimeView.setText(order.getExpectedTime());
        } else {
            updatePayState(false);
        }
    }

    /**
     * 显示配置
     *
     * @param config
     */
    private void showConfig(HairCutConfig config) {
        if (config == null) {
            return;
        }
        castView.setVisibility(View.VISIBLE);
        peopleView.setVisibility(View.VISIBLE);
        shopImageView.setPlaceholderImage(R.drawable.icon_haircut_shop);
        shopImageView.setImageUrl(config.getImage());
        shopNameView.setText(config.getTitle());
        shopAddressView.setText("服务地址 :" + config.getAddress());
        priceView.setText(config.getPrice() + "元");
        workingTimeView.setText(config.getBusiness_hours());
        // Concatenating with an empty string turns the config value into the String used both for
        // display and for dialing.
        servicePhone = "" + config.getHaircut_csh();
        servicePhoneView.setText(servicePhone);
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // The empty view is always hidden. The slot header and tip show only when at least one
        // slot loaded, and the current order is fetched after every load.
        emptyView.setVisibility(View.GONE);
        if (getDataList().size() > 0) {
            headLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }
        startAsyncTask(taskOrder);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //默认隐藏
        contentView.setVisibility(View.GONE);
        // The toolbar's right view holds the service description link, which is wired to onClick
        // below.
        View view = View.inflate(this, R.layout.haircut_activity_toolbar_rightview, null);
        serviceDescriptionView = (TextView) view.findViewById(R.id.service_description);
        addActionView(view, null);

        headView = new HaircutHeadView(this);
        footView = new HaircutFootView(this);

        listView.addHeaderView(headView, null, true);
        listView.addFooterView(footView);

        shopImageView = (SmartImageView) findViewById(R.id.haircut_head_smart_imageview);
        shopNameView = (TextView) findViewById(R.id.haircut_head_shopname);
        shopAddressView = (TextView) findViewById(R.id.haircut_head_address);
        priceView = (TextView) findViewById(R.id.haircut_head_price);
        castView = (TextView) findViewById(R.id.head_tv_cast);
        peopleView = (TextView) findViewById(R.id.head_tv_people);
        tipView = (TextView) findViewById(R.id.head_tv_tip);
        headLayout = (LinearLayout) findViewById(R.id.head_linearlayout);
        couponCountView = (TextView) findViewById(R.id.coupon_count);
        couponCountView.setOnClickListener(this);

        orderCardView = findViewById(R.id.activity_haircut_headview_cardview);
        cancelView = (TextView) findViewById(R.id.haircut_headview_card_cancel);
        verifyCodeView = (TextView) findViewById(R.id.card_verify_code);
        appointmentTimeView = (TextView) findViewById(R.id.card_appointment_time);
        expectTimeView = (TextView) findViewById(R.id.card_expect_time);
        cardPayView = findViewById(R.id.haircut_headview_card_pay);
        payButton = (Button) findViewById(R.id.haircut_activity_footview_btn);

        barberImageView = (SmartImageView) findViewById(R.id.haircut_footview_smart_imageview);
        barberNameView = (TextView) findViewById(R.id.haircut_foot_barberName);
        barberDescribeView = (TextView) findViewById(R.id.haircut_foot_barber_describe);
        workingTimeView = (TextView) findViewById(R.id.tv_working_time);
        servicePhoneView = (TextView) findViewById(R.id.tv_servicephone);


        // Every clickable view reports to onClick, which switches on the view id.
        serviceDescriptionView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        payButton.setOnClickListener(this);

        cardPayView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(HaircutTime item) {
        super.onItemClick(item);
        // Slot clicks do nothing while an order exists; otherwise they need a barber and a slot
        // that is not full.
        if (order == null) {
            if (barber == null) {
                makeToast("理发师今天离家出走了 ，我们明日再约吧");
            } else {
                if (item.is_full()) {
                    final MessageDialog box = new MessageDialog(this, "提示", "预约太火爆，你选择的时间段一瞬间\n被预约满额了，试试选择其他时间吧", "我知道了");
                    box.setCanceledOnTouchOutside(false);
                    box.show();
                } else {
                    // The chosen slot and the config go in the intent, and the slot's time code is
                    // stored for the settle task, whose success opens the appointment screen.
                    appointmentIntent = new Intent(this, HaircutAppointmentActivity.class);
                    appointmentIntent.putExtra(HaircutAppointmentActivity.EXTRA_SELECTED_TIME_CODE, item);
                    timeCode = String.valueOf(item.getTime_code());
                    startAsyncTask(taskSettle);
                    appointmentIntent.putExtra(HaircutAppointmentActivity.EXTRA_CONFIG, config);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appointment and repay results both arrive here, and results other than RESULT_OK are
        // ignored. A true success extra reloads the order and shows the paid state at once;
        // anything else restores the booking state.
        if (requestCode == REQUEST_APPOINTMENT && resultCode == RESULT_OK) {
            //创建订单回调
            if (data.getBooleanExtra("success", false)) {
                startAsyncTask(taskOrder);
                updatePayState(true);
            } else {
                updatePayState(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.haircut_activity_footview_btn:
                    // Booking from the footer sends the config but no slot, so the settle task
                    // uses whatever timeCode a previous slot click stored.
                    appointmentIntent = new Intent(this, HaircutAppointmentActivity.class);
                    appointmentIntent.putExtra(HaircutAppointmentActivity.EXTRA_CONFIG, config);
                    startAsyncTask(taskSettle);
                    break;
                case R.id.haircut_headview_card_cancel:
                    // Unpaid orders (status 0) are cancelled directly; for paid ones the server is
                    // first asked whether cancelling is allowed.
                    if (order.getStatus() == 0) {
                        startAsyncTask(taskCancel);
                    } else {
                        startAsyncTask(taskBusiness);
                    }
                    break;
                case R.id.haircut_headview_card_pay:
                    // Repay uses the same request code, so its result is handled like a new
                    // appointment.
                    Intent repayIntent = new Intent(this, HaircutRePayActivity.class);
                    repayIntent.putExtra("haircut_order", order);
                    this.startActivityForResult(repayIntent, REQUEST_APPOINTMENT);
                    break;
                case R.id.service_description:
                    // Opens the intro article from the API base URL in a web view.
                    WebViewActivity.start(this, getString(R.string.member_register_protocol_title), ApiConfig.BASE_URL + "/api/article.json?id=haircut-intro");
                    break;
                case R.id.coupon_count:
                    this.openActivity(HaircutCoupleListActivity.class);
                    break;
            }
        }
    }

    /**
     * 更新支付状态，支付与未支付
     *
     * @param payState 支付状态，true表示已支付
     */
    private void updatePayState(boolean payState) {
        // True shows the order card and locks the button as 已支付; false hides the card and
        // re-enables booking.
        if (payState) {
            orderCardView.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.drawable.button_pay_color);
            payButton.setClickable(false);
            payButton.setText("已支付");
        } else {
            orderCardView.setVisibility(View.GONE);
            payButton.setBackgroundResource(R.drawable.button_unpay_color);
            payButton.setClickable(true);
            payButton.setText("立即预约");
        }
    }

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HaircutActivity.class));
    }


    /**
     * Confirmation dialog built on FlycoDialog's BaseDialog: OK dials the given number through the
     * activity's callPhone, and cancel only closes it.
     */
    public class TwoButtonDialog extends BaseDialog<TwoButtonDialog> {

        private TextView titleView, messageView, okView, cancelView;
        private String title, message, phone;
        private Context context;

        public TwoButtonDialog(Context context, String title, String message, String phone) {
            super(context);
            this.context = context;
            this.title = title;
            this.message = message;
            this.phone = phone;
        }

        @Override
        public View onCreateView() {
            // Width is 85% of the screen, with zoom-in and zoom-out animations and a white
            // background rounded by 5 dp.
            widthScale(0.85f);
            showAnim(new ZoomInEnter());
            dismissAnim(new ZoomOutExit());

            View view = View.inflate(context, R.layout.dialog_custom_two, null);
            bindViews(view);

            view.setBackgroundDrawable(
                    CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
                            dp2px(5)));
            return view;
        }

        private void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.dialog2_title);
            messageView = (TextView) view.findViewById(R.id.dialog2_message);
            okView = (TextView) view.findViewById(R.id.dialog2_tv_ok);
            cancelView = (TextView) view.findViewById(R.id.dialog2_tv_cancel);

            // An empty title or message leaves the layout's own text in place.
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
            if (StringUtils.isNotEmpty(message)) {
                messageView.setText(message);
            }
        }

        @Override
        public void setUiBeforShow() {
            // The buttons get their listeners here, so bindViews must already have filled okView
            // and cancelView.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(phone);
                    dismiss();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    public final void callPhone(final String phone) {
        // Asks for the call permission first; a denial only shows a toast pointing to the
        // settings. ACTION_DIAL opens the dialer with the number filled in, and the user still
        // places the call.
        checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                // 开启系统拨号界面
                startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phone)));
            }

            @Override
            public void onDenied() {
                makeToast("权限已被拒绝,请在设置-应用-权限中打开");
            }
        });
    }

}
