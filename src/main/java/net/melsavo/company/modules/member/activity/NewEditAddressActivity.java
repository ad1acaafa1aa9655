/*
 * Collects a name, phone and address, saves them as a Consignee through ConsigneeService on
 * BaseActivity's async task, and then closes. The forOrder flag that start puts in the intent
 * decides whether the saved result is also posted as an event.
 */
package net.melsavo.company.modules.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.gift.Consignee;
import net.melsavo.company.modules.gift.service.ConsigneeService;

/**
 * A new delivery address: name, phone and address. Opened for an order, the saved address becomes
 * the order's consignee (event "order_consignee_event_key").
 */
public class NewEditAddressActivity extends BaseActivity {
    private static final String FOR_ORDER_KEY = "for_order_intent_key";
    private static final int TASK_SAVE = 1;

    /**
     * start is the entry point that sets FOR_ORDER_KEY. An intent without it counts as not being
     * for an order.
     */
    public static void start(Activity context, boolean forOrder) {
        Intent intent = new Intent(context, NewEditAddressActivity.class);
        intent.putExtra(FOR_ORDER_KEY, forOrder);
        context.startActivity(intent);
    }

    private EditText nameField;
    private EditText phoneField;
    private EditText detailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_address);
        setTitle("新增收货地址");
        nameField = (EditText) findViewById(R.id.address_name_field);
        phoneField = (EditText) findViewById(R.id.address_phone_field);
        detailField = (EditText) findViewById(R.id.address_detail_field);
        findViewById(R.id.address_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no parameters, because the fields are read later in onAsyncTaskCall.
                startAsyncTask(TASK_SAVE);
            }
        });
    }

    @Override
    public Object onAsyncTaskCall(int flag, Object... params) {
        if (flag == TASK_SAVE) {
            // Field text is taken as typed, whether empty or not.
            Consignee consignee = new Consignee();
            consignee.setName(nameField.getText().toString());
            consignee.setPhone(phoneField.getText().toString());
            consignee.setDetail(detailField.getText().toString());
            // Whatever this returns becomes result.getData(), the payload posted in
            // onAsyncTaskSuccess.
            return new ConsigneeService().saveAddress(consignee);
        }
        return super.onAsyncTaskCall(flag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() == TASK_SAVE) {
            // Reads the flag from the launching intent. When it is absent, the default is false.
            if (getIntent().getBooleanExtra(FOR_ORDER_KEY, false)) {
                postEvent("order_consignee_event_key", result.getData());
            }
            // Finishes in both cases, after any event has been posted.
            finish();
        }
    }
}
