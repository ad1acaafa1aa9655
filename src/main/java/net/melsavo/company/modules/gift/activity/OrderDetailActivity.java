/*
 * Shows one order's number and pay total from the Intent extra order_intent_key, and a paid or
 * unpaid status from the boolean extra.
 */
package net.melsavo.company.modules.gift.activity;

import android.os.Bundle;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.gift.Order;

/**
 * An order's number, pay total and whether it is paid ("pay_complete").
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("福利单详情");
        Order order = (Order) getIntent().getSerializableExtra("order_intent_key");
        boolean payComplete = getIntent().getBooleanExtra("pay_complete", false);
        // Without the order extra, the number and pay labels keep their layout text; the status is
        // set either way, and is unpaid when the extra is missing.
        if (order != null) {
            ((TextView) findViewById(R.id.order_detail_number_label)).setText(order.getOrderNumber());
            ((TextView) findViewById(R.id.order_detail_pay_label)).setText(order.getPayTotal() + "元");
        }
        ((TextView) findViewById(R.id.order_detail_status_label)).setText(payComplete ? "已支付" : "待支付");
    }
}
