/*
 * Runs the laundry order payment screen: it shows a settlement passed in from the previous screen,
 * lets the user pick a coupon and a payment channel, then submits, pays and finalises the order
 * through asynchronous tasks. Each user action starts a task flag; onAsyncTaskCall makes the
 * matching WashOrderApi call, and onAsyncTaskSuccess decides the next step. Choosing a coupon
 * re-settles the order and redraws the prices. Submitting leads either to a payment gateway or
 * straight to order creation. The payment outcome then triggers either the success dialog, which
 * creates the order, or cancellation, which cancels it.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DecimalFormat;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.modules.gift.activity.PayActivity;
import net.melsavo.company.modules.gift.activity.PayBaseActivity;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.shop.model.NewOrder;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashCoupons;
import net.melsavo.company.modules.wash.model.WashOrderSettle;
import net.melsavo.company.modules.wash.model.WashSubmitOrder;
import net.melsavo.company.utils.DateUtils;

/**
 * 洗衣订单支付
 */
public class WashPayOrdersActivity extends PayActivity {
    /**
     * washMachine and laundryModeId come from the starting intent and are sent unchanged with
     * every settle and submit call, so the server always prices the same machine and mode.
     */
    private String washMachine;
    private String laundryModeId;
    /**
     * 0 selects Alipay and 1 selects WeChat Pay when the submit result arrives; it starts at 0 and
     * only aliPay and weiPay change it.
     */
    private int payChannel = 0;//支付类型
    private int couponFlag = 1;
    /**
     * Replaced first by the coupon picker's result and then by whatever coupon the next settle
     * response carries, so the server's answer is what the screen and the next submit use.
     */
    private WashCoupons coupon;//选择优惠券
    /**
     * When false, tapping the coupon row opens nothing.
     */
    private boolean hasCoupon;

    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_pattern)
    TextView tvPattern;
    @BindView(R.id.tv_total_monery)
    TextView tvTotalMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.tv_pay_monery)
    TextView tvPayMonery;
    @BindView(R.id.tv_goto_pay)
    TextView tvGotoPay;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;

    private WashOrderSettle orderSettle;
    /**
     * Set from the TASK_PAY result; its id is what create and cancel send, so those tasks make no
     * request of their own until a submit has succeeded.
     */
    private WashSubmitOrder submitOrder;

    /**
     * Shared by startAsyncTask, onAsyncTaskCall and onAsyncTaskSuccess to route each request and
     * its result.
     */
    public static final int TASK_LOAD_SETTLE = 1;
    public static final int TASK_PAY = 2;
    public static final int TASK_CREATE_ORDER = 3;
    public static final int TASK_CANCEL_ORDER = 4;

    private WashOrderApi orderApi;
    public static final int REQUEST_COUPON = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_pay);
        ButterKnife.bind(this);
        setTitle("支付订单");
        // The starting intent must carry extras, because the bundle is dereferenced without a
        // check.
        Bundle bundle = getIntent().getExtras();
        washMachine = (String) bundle.getSerializable("washMachine");
        orderSettle = (WashOrderSettle) bundle.getSerializable("washOrderSettle");
        laundryModeId = bundle.getString("laundryModeId");
        // Draws the settlement that was passed in, so prices appear without a network call;
        // orderApi is only needed once a task runs.
        showOrderInfo();
        orderApi = new WashOrderApiImpl();
    }

    /**
     * Copies coupon and hasCoupon out of orderSettle as well as filling the labels, so later
     * settle and submit calls use the server's coupon; a null orderSettle leaves everything
     * untouched.
     */
    private void showOrderInfo() {
        if (orderSettle != null) {
            coupon = orderSettle.getCoupon();
            hasCoupon = orderSettle.isHasCoupon();
            tvSelectNum.setText("所选洗衣机：" + orderSettle.getDeviceName() + "号");
            tvPattern.setText("洗衣模式：" + orderSettle.getModeName());
            // The "0.00" pattern always prints two decimals: 12.5 becomes "12.50" and 3 becomes
            // "3.00".
            tvTotalMoney.setText(new DecimalFormat("0.00").format(orderSettle.getTotalPrice()) + "元");
            if (!TextUtils.isEmpty(orderSettle.getPredictDuration())) {
                // A duration that DateUtils cannot format blanks the label instead of failing the
                // screen.
                try {
                    tvTime.setText("当天 " + DateUtils.formatTime(orderSettle.getPredictDuration()));
                } catch (Exception e) {
                    tvTime.setText("");
                }
            } else {
                tvTime.setText("");
            }
            tvPayMonery.setText(new DecimalFormat("0.00").format(orderSettle.getPayPrice()));
            // A coupon whose denomination is zero or less is shown as no coupon; the text then
            // depends on hasCoupon.
            if (coupon != null && coupon.getDenormination() > 0) {
                tvCoupons.setText(String.valueOf(coupon.getDenormination()));
            } else {
                String couponText = hasCoupon ? "不使用优惠券" : "暂无可用券";
                tvCoupons.setText(couponText);
            }
        }
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == TASK_LOAD_SETTLE) {
            // The third argument is 0 when a coupon is chosen and 1 when none is, and an empty
            // code is sent for no coupon.
            return orderApi.settleOrder(washMachine, laundryModeId, coupon != null ? 0 : 1, coupon == null ? "" : coupon.getCouponCode());
        } else if (taskFlag == TASK_PAY) {
            return orderApi.submitOrder(couponFlag, washMachine, laundryModeId, coupon == null ? "" : coupon.getCouponCode());
        } else if (taskFlag == TASK_CREATE_ORDER) {
            // With no submitted order, the create and cancel flags fall through to the superclass
            // call below.
            if (submitOrder != null) {
                return orderApi.createOrder(submitOrder.getId());
            }
        } else if (taskFlag == TASK_CANCEL_ORDER) {
            if (submitOrder != null) {
                orderApi.cancelOrder(submitOrder.getId());
            }
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);
        if (taskResult.getTaskFlag() == TASK_LOAD_SETTLE) {
            orderSettle = (WashOrderSettle) taskResult.getData();
            showOrderInfo();
        } else if (taskResult.getTaskFlag() == TASK_PAY) {
            submitOrder = (WashSubmitOrder) taskResult.getData();
            // Fills the inherited newOrder with the submitted id and order number for the payment
            // flow.
            newOrder = new NewOrder();
            newOrder.setId(submitOrder.getId());
            newOrder.setOrderNumber(submitOrder.getOrderNumber());
            // A positive pay total goes to the chosen gateway; a total of zero or less skips
            // payment and creates the order directly.
            if (submitOrder.getPay_total() > 0) {
                if (payChannel == 0) {
                    startPay(newOrder, 3, PayBaseActivity.PayType.ALI_PAY);
                } else if (payChannel == 1) {
                    startPay(newOrder, 3, PayBaseActivity.PayType.WX_PAY);
                }
            } else {
                //创建订单
                startAsyncTask(TASK_CREATE_ORDER);
            }
        } else if (taskResult.getTaskFlag() == TASK_CREATE_ORDER) {
            // NewWashActivity receives the "success" extra, and this screen then closes so Back
            // does not return to a finished order.
            Intent intent = new Intent(this, NewWashActivity.class);
            intent.putExtra("success", true);
            startActivity(intent);
            makeToast("订单创建成功");
            finish();
        } else if (taskResult.getTaskFlag() == TASK_CANCEL_ORDER) {
            openActivity(NewWashActivity.class);
            makeToast("订单已取消");
            finish();
        }
    }

    /**
     * 选择优惠券
     */
    @OnClick(R.id.ll_coupon)
    public void selectCoupon() {
        if (hasCoupon) {
            // The current coupon is passed along with the request; the pick comes back through
            // onActivityResult under REQUEST_COUPON.
            Intent intent = new Intent(this, WashCouponsListActivity.class);
            intent.putExtra("wash_is_select_coupon", true);
            intent.putExtra("selected_coupon", coupon);
            startActivityForResult(intent, REQUEST_COUPON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data keeps the current coupon and skips re-settling.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {

                //选择优惠卷
                case REQUEST_COUPON:
                    coupon = (WashCoupons) data.getSerializableExtra("coupon_code_result_key");
                    // Re-settles with the new coupon so the shown price matches what submit will
                    // charge.
                    startAsyncTask(TASK_LOAD_SETTLE);
                    break;
                default:
                    break;

            }
        }
    }

    @OnClick(R.id.ll_alipay)
    public void aliPay() {
        // Only the payChannel value at the moment the TASK_PAY result arrives decides the gateway.
        ivAlipay.setImageResource(R.drawable.select);
        ivWxpay.setImageResource(R.drawable.icon_wash_unselect);
        payChannel = 0;
    }

    @OnClick(R.id.ll_wxpay)
    public void weiPay() {
        ivWxpay.setImageResource(R.drawable.select);
        ivAlipay.setImageResource(R.drawable.icon_wash_unselect);
        payChannel = 1;
    }

    @OnClick(R.id.tv_goto_pay)
    public void gotoPay() {
        // Each tap sends a new submit request, whose result drives either payment or order
        // creation.
        startAsyncTask(TASK_PAY);
    }

    @Override
    protected void onPaySuccess() {
        // The order is created only after the user confirms this dialog.
        showPaySuccessDialog();
    }

    @Override
    protected void onPayCancel() {
        // Cancelling payment cancels the submitted order and returns to NewWashActivity.
        startAsyncTask(TASK_CANCEL_ORDER);
    }

    /**
     * 支付成功时提示
     */
    public void showPaySuccessDialog() {
        MessageDialog messageDialog = new MessageDialog(this, "支付成功", "恭喜您已支付成功!\n本台洗衣机已处于待启动状态，请您在15分钟内尽快投入衣服，以免超时订单自动取消，谢谢！您还可以在悠洗界面查看洗衣状态", "我知道了");
        // Touching outside cannot dismiss the dialog, so confirming, which creates the order, is
        // the way forward.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                startAsyncTask(TASK_CREATE_ORDER);
            }
        });
        messageDialog.show();
    }
}
