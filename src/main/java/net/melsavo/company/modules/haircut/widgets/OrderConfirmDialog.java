/*
 * Booking-success dialog built from one order. onCreate shows the order's appointment and expected
 * times and wires the single button, which dismisses the dialog and then calls onDialogConfirm.
 * Touches outside do not close it, so only the button or the back key close it.
 */
package net.melsavo.company.modules.haircut.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.haircut.model.HaircutOrder;

/**
 * 预约成功: the booked slot of the order; its button confirms.
 */
public class OrderConfirmDialog extends Dialog {
    /**
     * Read in onCreate, so it must be non-null when the dialog is shown.
     */
    private final HaircutOrder order;
    private OnConfirmListener listener;

    public OrderConfirmDialog(Context context, HaircutOrder order) {
        super(context);
        this.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_haircut_order_confirm);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.order_confirm_time)).setText(order.getAppointmentTime());
        ((TextView) findViewById(R.id.order_confirm_expect)).setText(order.getExpectedTime());
        findViewById(R.id.order_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before notifying, so the listener can leave the screen without the
                // dialog still showing.
                dismiss();
                if (listener != null) {
                    listener.onDialogConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onDialogConfirm();
    }
}
