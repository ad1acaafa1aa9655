/*
 * Shows one abnormal wash order. onCreate reads the order id from the intent and starts the
 * TASK_LOAD_DETAIL async task, and onAsyncTaskCall fetches the detail through WashOrderApi.
 * onAsyncTaskSuccess stores the result and fills the views through showDetail. The cancel button
 * opens the appeal screen for the same order id, and the pay button opens NewWashActivity.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.Washer;
import net.melsavo.company.modules.wash.model.WashOrderDetail;
import net.melsavo.company.utils.DateUtils;

/**
 * <p>洗衣订单异常的页面</p>
 *
 */
public class WashDetailExceptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startAsyncTask and matched in both onAsyncTaskCall and onAsyncTaskSuccess, so all
     * three must use the same value.
     */
    public static final int TASK_LOAD_DETAIL = 1;

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;//订单号
    @BindView(R.id.tv_deal_with)
    TextView tvDealWith;
    @BindView(R.id.tv_status_declare)
    TextView tvStatusDeclare;
    @BindView(R.id.tv_declare)
    TextView tvDeclare;
    @BindView(R.id.tv_date)
    TextView tvDate;//时间
    @BindView(R.id.tv_wash_status)
    TextView tvWashStatus;//洗涤方案
    @BindView(R.id.tv_wash_num)
    TextView tvWashNum;//洗衣机编号
    @BindView(R.id.tv_balance)
    TextView tvBalance;//支付方式
    @BindView(R.id.tv_use_coupons)
    TextView tvUseCoupons;//是否有优惠券
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;//工作状态
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;//重新洗衣
    @BindView(R.id.ll_is_show)
    LinearLayout llIsShow;

    private WashOrderApi orderApi;
    private String orderId;
    private WashOrderDetail orderDetail;
    private Washer washer;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.ll_unfinished)
    LinearLayout llUnfinished;
    @BindView(R.id.ll_order_money)
    LinearLayout llOrderMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_wash_myorder);
        this.setTitle("异常订单");
        // Must come after setContentView, because the bindings look up the views in the content
        // view.
        ButterKnife.bind(this);
        // Null if the extra is absent; the value goes unchanged to getOrderDetail and to the
        // appeal screen.
        orderId = getIntent().getStringExtra("wash_order_exception_intent_id_key");
        orderApi = new WashOrderApiImpl();
        btnCancel.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        startAsyncTask(TASK_LOAD_DETAIL);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == TASK_LOAD_DETAIL) {
            return orderApi.getOrderDetail(orderId);
        }
        // Other flags are left to the base activity.
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);

        if (taskResult.getTaskFlag() == TASK_LOAD_DETAIL) {
            orderDetail = (WashOrderDetail) taskResult.getData();
            // A null result leaves the views as they are in the layout.
            if (orderDetail != null) {
                washer = orderDetail.getWasher();
                showDetail();
            }
        }
    }

    private void showDetail() {
        tvOrderNum.setText(orderDetail.getOrderNumber());
        // The anomaly time is formatted with DateUtils, but the creation time below is shown as
        // the raw String.valueOf of its value.
        tvStatusDeclare.setText(DateUtils.formatDateTime(orderDetail.getAnomalyTypeTime()));
        tvDate.setText(String.valueOf(orderDetail.getCreateTime()));
        tvWashStatus.setText(orderDetail.getModelName());
        tvWashNum.setText(String.valueOf(orderDetail.getDeviceName()));
        tvBalance.setText(String.valueOf(orderDetail.getPayTypeDesc()));
        tvWorkStatus.setText(orderDetail.getStatusDesc());
        tvTotalMoney.setText(orderDetail.getPayTotal());
        // Without a coupon this shows "无"; otherwise it shows the denomination as a double, for
        // example 5 becomes "5.0元".
        if(orderDetail.getWashCoupons() == null){
            tvUseCoupons.setText("无");
        }else {
            final double denormination = orderDetail.getWashCoupons().getDenormination();
            tvUseCoupons.setText(String.valueOf(denormination) + "元");
        }
        // The amount row is only ever hidden here, never shown again, so it stays visible unless
        // the order can be appealed.
        if(orderDetail.isCanAppeal()){
            llOrderMoney.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only the two buttons registered in onCreate are handled; any other id is ignored.
            switch (v.getId()) {
                case R.id.btn_cancel:
                    openAppeal();
                    break;
                case R.id.btn_pay:
                    openNewWash();
                    break;
            }
        }
    }

    private void openNewWash() {
        startActivity(new Intent(WashDetailExceptionActivity.this, NewWashActivity.class));
    }

    /**
     * 打开申诉
     */
    private void openAppeal() {
        WashOrderAppealActivity.start(this, orderId);
    }


}
