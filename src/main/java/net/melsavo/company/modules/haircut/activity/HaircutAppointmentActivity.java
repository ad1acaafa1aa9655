/*
 * Runs the booking form for a haircut time slot. It takes a preselected slot, an optional price
 * settlement and a config from the Intent, then loads the slot list and the last-used contact
 * details. The user picks gender, payment type and coupon. Choosing a coupon goes through
 * HaircutCoupleListActivity and triggers a fresh settlement request that updates the amount shown.
 * Submitting validates the form and creates the order. The order then goes to the inherited
 * payment flow, or, when the settled total is zero, it is confirmed at once. A failed payment
 * forwards the order to HaircutRePayActivity.
 */
package net.melsavo.company.modules.haircut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.modules.gift.activity.PayActivity;
import net.melsavo.company.modules.gift.activity.PayBaseActivity;
import net.melsavo.company.modules.haircut.service.HaircutDataSource;
import net.melsavo.company.modules.haircut.service.HaircutService;
import net.melsavo.company.modules.haircut.adapter.ViewHolder;
import net.melsavo.company.modules.haircut.adapter.ViewHolderAdapter;
import net.melsavo.company.modules.haircut.model.HairCutConfig;
import net.melsavo.company.modules.haircut.model.HaircutCouponList;
import net.melsavo.company.modules.haircut.model.HaircutOrder;
import net.melsavo.company.modules.haircut.model.HaircutOrderSettle;
import net.melsavo.company.modules.haircut.model.HaircutTime;
import net.melsavo.company.modules.haircut.model.LastInfo;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.haircut.widgets.OrderConfirmDialog;
import net.melsavo.company.modules.shop.model.NewOrder;

/**
 * 预约下单页面
 **/
public class HaircutAppointmentActivity extends PayActivity implements View.OnClickListener {

    /**
     * Intent key for the HaircutTime picked before this screen opened; if it is absent,
     * selectedTime stays null until a grid button is tapped.
     */
    public static final String EXTRA_SELECTED_TIME_CODE = "selected_time_code";
    public static final String EXTRA_CONFIG = "config";

    /* 数据 */
    private HaircutTime selectedTime;
    private String contactName;
    /**
     * 1 for the man option and 2 for the woman option, matching the click handlers and the values
     * read from LastInfo; starts at 1.
     */
    private int gender = 1;
    private String contactMobile;
    /**
     * 0 selects PayType.ALI_PAY and 1 selects PayType.WX_PAY when the order is paid; starts at 0.
     */
    private int payMethod = 0;
    /**
     * Order returned by the submit task; it is set before startPay is called, so the payment
     * callbacks can hand it to the confirm dialog or the repay screen.
     */
    private HaircutOrder order;
    private HairCutConfig config;

    /* Views */
    @BindView(R.id.gv_time)
    GridView gvTime;

    @BindView(R.id.et_linkman)
    EditText etLinkman;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_selected_time)
    TextView tvSelectedTime;

    @BindView(R.id.tv_anticipated_time)
    TextView tvAnticipatedTime;

    @BindView(R.id.tv_alipay)
    TextView tvAlipay;

    @BindView(R.id.tv_pay_monery)
    TextView tvMonery;

    @BindView(R.id.tv_goto_pay)
    TextView tvGotoPay;

    @BindView(R.id.iv_test_alipay)
    ImageView ivTestAlipay;

    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;

    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;

    @BindView(R.id.iv_man)
    ImageView ivMan;

    @BindView(R.id.iv_woman)
    ImageView ivWoman;

    @BindView(R.id.iv_wxpay_test)
    ImageView ivWxpayTest;

    @BindView(R.id.wx_pay)
    LinearLayout wxPay;

    @BindView(R.id.tv_money)
    TextView tvCoupleMoney;

    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;

    private List<HaircutTime> timeList = new ArrayList<>();

    private LastInfo lastInfo;

    private ViewHolderAdapter<HaircutTime> timeAdapter;
    private HaircutDataSource haircutService;
    private Unbinder binder;
    /**
     * Coupon currently applied; its code is sent with both the settle and the create requests, and
     * null sends no code.
     */
    private HaircutCouponList coupon;
    /**
     * Price settlement, first taken from the Intent and then replaced by each TASK_REFRESH_SETTLE
     * result; while it is null, submitting always goes to payment.
     */
    private HaircutOrderSettle settle;

    private int selectionCount;

    /* 相应请求代码 */
    public static final int REQUEST_CODE_COUPON = 1001;

    /**
     * Task flags passed to startAsyncTask and matched again in onAsyncTaskCall and
     * onAsyncTaskSuccess, so each value must stay distinct.
     */
    private static final int TASK_LOAD_TIMES = 2;
    private static final int TASK_SUBMIT_ORDER = 3;
    private static final int TASK_LAST_INFO = 5;
    public static final int TASK_REFRESH_SETTLE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haircut_appointment);

        /* 初始化框架 */
        binder = ButterKnife.bind(this);
        setTitle("在线预约");

        /* 初始化配置 */
        setupListeners();
        // setOnClickListener makes a view clickable again, so attaching listeners first keeps the
        // setClickable(false) in readIntentData in effect.
        readIntentData();
    }

    public void clearMobile(View view){
        etPhone.setText("");
    }
    /**
     * 初始化事件
     */
    private void setupListeners() {
        wxPay.setVisibility(View.VISIBLE);
        ivMan.setOnClickListener(this);
        ivWoman.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        ivTestAlipay.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        ivWxpayTest.setOnClickListener(this);

        tvGotoPay.setOnClickListener(this);

        llCoupon.setOnClickListener(this);

        // Single data source used by every task branch in onAsyncTaskCall.
        haircutService = new HaircutService();
    }

    /**
     * 从Intent读取数据
     */
    private void readIntentData() {

        /* 读取选择的时间段 */
        Intent intent = getIntent();
        selectedTime = (HaircutTime) intent.getSerializableExtra(EXTRA_SELECTED_TIME_CODE);
        config = (HairCutConfig) intent.getSerializableExtra(EXTRA_CONFIG);

        // Optional settlement passed in by the caller; without it the amount and coupon labels
        // keep their layout text.
        settle = (HaircutOrderSettle) intent.getSerializableExtra("haircutOrderSettle");


        if (settle != null) {
            // The amount is shown with two decimals, e.g. a pay total of 12.5 shows as 12.50.
            tvMonery.setText(String.format("%.02f",settle.getPayTotal()));
            coupon = settle.getCoupon();
            if (coupon == null) {
                tvCoupleMoney.setText("暂无券可用");
                // With no coupon in the settlement, the row is made unclickable so the coupon
                // picker cannot be opened.
                llCoupon.setClickable(false);
            } else {
                tvCoupleMoney.setText(settle.getCoupon().getTitle());
            }

        }
        /* 开始任务 */
        startAsyncTask(TASK_LOAD_TIMES);
        startAsyncTask(TASK_LAST_INFO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_man:
                ivMan.setImageResource(R.drawable.select);
                ivWoman.setImageResource(R.drawable.unchoice);
                gender = 1;
                break;

            case R.id.iv_woman:

                ivWoman.setImageResource(R.drawable.select);
                ivMan.setImageResource(R.drawable.unchoice);
                gender = 2;
                break;


            case R.id.ll_coupon:
                Intent intent = new Intent(this, HaircutCoupleListActivity.class);
                intent.putExtra("hair_is_select_coupon", true);
                // Passes the current coupon so the list can mark it; the pick comes back in
                // onActivityResult under REQUEST_CODE_COUPON.
                intent.putExtra("selected_coupon", coupon);
                startActivityForResult(intent, REQUEST_CODE_COUPON);
                break;
            case R.id.ll_alipay:

                ivAlipay.setImageResource(R.drawable.select);
                ivWxpay.setImageResource(R.drawable.unselect);
                payMethod = 0;
                break;

            case R.id.wx_pay:

                ivWxpay.setImageResource(R.drawable.select);
                ivAlipay.setImageResource(R.drawable.unselect);
                payMethod = 1;
                break;

            case R.id.tv_goto_pay:
                // Checks run in this order: time slot, name, non-empty mobile, mobile format. The
                // first failure shows a toast and stops, so the order is submitted only when all
                // four pass.
                if (selectedTime == null) {
                    makeToast("请选择您要预约的时间段");
                    break;
                }
                // Name and mobile are copied into fields here because the submit task reads the
                // fields, not the EditTexts.
                contactName = etLinkman.getText().toString();
                if (StringUtils.isEmpty(contactName)) {
                    makeToast("请输入您的名字");
                    break;
                }

                contactMobile = etPhone.getText().toString();
                if (StringUtils.isEmpty(contactMobile)) {
                    makeToast("请输入您的手机号码");
                    break;
                }
                if (!StringUtils.isMobileNO(contactMobile)) {
                    makeToast("请输入正确的手机号码");
                    break;
                }
                startAsyncTask(TASK_SUBMIT_ORDER);
                break;
            default:
        }

    }

    /**
     * Same effect as the iv_man branch of onClick; it takes a View so it can serve as a click
     * handler.
     */
    public void changeGenderMan(View view) {
        ivMan.setImageResource(R.drawable.select);
        ivWoman.setImageResource(R.drawable.unchoice);
        gender = 1;
    }

    public void changeGenderWoman(View view) {
        ivWoman.setImageResource(R.drawable.select);
        ivMan.setImageResource(R.drawable.unchoice);
        gender = 2;
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // Returns the raw result for each flag, and the matching branch in onAsyncTaskSuccess
        // casts it; unknown flags fall through to the superclass.
        if (taskFlag == TASK_LOAD_TIMES) {
            return haircutService.getHaircutTimes();
        } else if (taskFlag == TASK_SUBMIT_ORDER) {
            return haircutService.createOrder(
                    selectedTime == null ? null : selectedTime.getTime_code(),
                    contactName,
                    gender,
                    contactMobile,
                    coupon != null ? coupon.getCouponCode() : null);
        } else if (taskFlag == TASK_LAST_INFO) {
            return haircutService.getLastInfo();
        } else if (taskFlag == TASK_REFRESH_SETTLE) {
            // Unlike the submit branch, this reads the EditTexts directly and sends null for an
            // empty name or phone, so a settlement can be refreshed before the form is filled.
            return haircutService.settleOrder(
                    selectedTime == null ? null : selectedTime.getTime_code(),
                    StringUtils.isNotEmpty(etLinkman.getText().toString()) ? etLinkman.getText().toString() : null,
                    StringUtils.isNotEmpty(etPhone.getText().toString()) ? etPhone.getText().toString() : null,
                    gender,
                    coupon != null ? coupon.getCouponCode() : null, 0);
        }

        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        // Superclass handling runs first, then the result is routed by task flag.
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() == TASK_LOAD_TIMES) {
            setTimeData((DataSet<HaircutTime>) result.getData());
        } else if (result.getTaskFlag() == TASK_SUBMIT_ORDER) {
            //假如提交实时间生成的订单，点击支付有几种效果：
            // 1 如果价格是零表示没有支付的需求，有订单信息就行. 2 有需要支付的时候就直接去支付

            order = (HaircutOrder) result.getData();
            // newOrder is the inherited field used by startPay; only the id and order number are
            // copied from the created order.
            newOrder = new NewOrder();
            // 去支付
            newOrder.setId(order.getId());
            newOrder.setOrderNumber(order.getOrderNumber());
            // Payment is skipped only when a settlement exists and its total is zero or less. A
            // coupon that brings the total to 0.00 shows the confirm dialog directly, while a
            // missing settlement always goes to payment.
            if (settle == null || settle.getPayTotal() > 0){
                if (payMethod == 0) {   // 支付宝支付
                    startPay(newOrder, 5, PayBaseActivity.PayType.ALI_PAY);
                } else if (payMethod == 1) {  //微信支付
                    startPay(newOrder, 5, PayBaseActivity.PayType.WX_PAY);
                }
            }else {

                Intent intent = new Intent();
                intent.putExtra("success", true);
                // The result is set before the dialog appears, so the caller receives RESULT_OK
                // even if the screen closes without the dialog being confirmed.
                setResult(RESULT_OK, intent);

                // 展示dialog
                OrderConfirmDialog dialog = new OrderConfirmDialog(this,order);

                dialog.setOnConfirmListener(new OrderConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onDialogConfirm() {
                        Intent intent = new Intent(HaircutAppointmentActivity.this, HaircutActivity.class);
                        intent.putExtra("success", true);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
                dialog.show();
            }


        } else if (result.getTaskFlag() == TASK_LAST_INFO) {
            lastInfo = (LastInfo) result.getData();
            if (lastInfo != null) {
                etLinkman.setText(lastInfo.getName());
                // Prefills name, gender icons and mobile from the previous booking; a gender other
                // than 1 or 2 leaves both icons unselected.
                gender = lastInfo.getGender();
                ivMan.setImageResource(lastInfo.getGender() == 1 ? R.drawable.select : R.drawable.unchoice);
                ivWoman.setImageResource(lastInfo.getGender() == 2 ? R.drawable.select : R.drawable.unchoice);
                etPhone.setText(lastInfo.getMobile());
            } else {
                // With no previous booking, only the mobile is prefilled, taken from the logged-in
                // user.
                etPhone.setText(getApp().getCurrentUser().getMobile());
            }

        } else if (result.getTaskFlag() == TASK_REFRESH_SETTLE) {
            settle = (HaircutOrderSettle) result.getData();
            showSettle(settle);
        }
    }

    private void showSettle(HaircutOrderSettle settle) {
        if (settle != null){
            tvMonery.setText(String.format("%.02f",settle.getPayTotal()));
            if (coupon == null){
                // Without a chosen coupon the label shows how many are available, e.g. 3 becomes
                // 3张; with one chosen it shows the coupon title.
                tvCoupleMoney.setText(settle.getCouponCount() + "张");
            }else {
                tvCoupleMoney.setText(coupon.getTitle());
            }

        }
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        super.onAsyncTaskException(result);
    }

    /**
     * 获得可用时间
     *
     * @param timeSet 时间Set
     */
    private void setTimeData(DataSet<HaircutTime> timeSet) {
        // The loaded list replaces timeList wholesale, and the grid is rebuilt afterwards with a
        // new adapter.
        timeList = timeSet.getData();

        if (selectedTime != null) {
            // 只看第一个与已选时间段相同的项
            for (HaircutTime time : timeList) {
                // Only the first slot with the same time code is checked. A full slot shows the
                // warning dialog; otherwise the selection labels are filled.
                if (time.getTime_code().equals(selectedTime.getTime_code())) {
                    if (time.is_full()) {
                        new MessageDialog(this, "提示", "预约太火爆，你选择的时间段一瞬间 被预约满额了，试试选择其他时间吧", "确定").show();
                    } else {
                        showSelectedTime();
                    }
                    break;
                }
            }
        }

        setupTimeGrid();
    }

    /**
     * 设置时间可选值列表
     */
    private void setupTimeGrid() {
        timeAdapter = new ViewHolderAdapter<HaircutTime>(this, R.layout.item_gridview_time, timeList) {
            @Override
            protected void bindTimeItem(ViewHolder vh, final HaircutTime time, int position) {
                // Full slots are bound with a disabled button, so they cannot be tapped.
                Button beginTimeButton = (Button) vh.getView(R.id.btn_begin_time);
                beginTimeButton.setEnabled(!time.is_full());
                vh.setText(R.id.btn_begin_time, time.getBegin_time() + "-" + time.getEnd_time());
                vh.setItem(time);
                beginTimeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping stores the slot and rebinds the whole grid, which moves the
                        // selected state to this button and refreshes the labels below.
                        selectedTime = time;
                        timeAdapter.notifyDataSetChanged();
                    }
                });

                if (selectedTime != null && time.getTime_code().equals(selectedTime.getTime_code())) {
                    beginTimeButton.setSelected(true);
                    // Swaps in the instance from the current list, so selectedTime carries the
                    // latest times for that code.
                    selectedTime = time;
                    showSelectedTime();
                } else {
                    beginTimeButton.setSelected(false);
                }
            }
        };

        gvTime.setAdapter(timeAdapter);
        gvTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from scrolling on drag, while taps still
                // reach the buttons because other actions return false.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示选择的时间
     */
    private void showSelectedTime() {
        String beginTime = selectedTime.getBegin_time();
        String endTime = selectedTime.getEnd_time();
        // Positional arguments keep begin and end in order, e.g. 10:00 and 10:30 give
        // “10:00-10:30”.
        tvSelectedTime.setText(String.format("您已经选择“%1$s-%2$s”服务时间段", beginTime, endTime));

        tvAnticipatedTime.setText(String.format("预计理发时间为%s左右", selectedTime.getExpected_time()));
    }

    @Override
    protected void onPaySuccess() {
        // 展示dialog
        OrderConfirmDialog dialog = new OrderConfirmDialog(this,order);

        dialog.setOnConfirmListener(new OrderConfirmDialog.OnConfirmListener() {
            @Override
            public void onDialogConfirm() {
                Intent intent = new Intent(HaircutAppointmentActivity.this, HaircutActivity.class);
                intent.putExtra("success", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPayFailed() {
        super.onPayFailed();
        Intent intent = new Intent();
        intent.putExtra("success", true);
        setResult(RESULT_OK, intent);
        // The order already exists after a failed payment, so it is handed to HaircutRePayActivity
        // for another attempt and this screen closes.
        Intent repayIntent = new Intent(this, HaircutRePayActivity.class);
        repayIntent.putExtra("haircut_order", order);

        startActivity(repayIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in onCreate.
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data replaces the coupon; cancelling leaves the
        // previous one in place. A new settlement is then requested, and showSettle updates the
        // amount and coupon label.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COUPON && data != null) {
            coupon = (HaircutCouponList) data.getSerializableExtra("coupon_code_result_key");

            startAsyncTask(TASK_REFRESH_SETTLE);
        }
    }
}
