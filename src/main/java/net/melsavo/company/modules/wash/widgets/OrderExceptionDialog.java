/*
 * A titleless two-button dialog about starting the washer: both buttons close it, and only the
 * confirm button then calls onStartWasherConfirmed on the listener, if one is set. The listener is
 * read at click time, so it may be set after the dialog is shown.
 */
package net.melsavo.company.modules.wash.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import net.melsavo.company.R;

/**
 * Asks the member to confirm starting the washer of the current order.
 */
public class OrderExceptionDialog extends Dialog implements View.OnClickListener {

    private OrderExceptionDialogListener listener;

    public OrderExceptionDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_exception);
        findViewById(R.id.wash_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.wash_dialog_confirm).setOnClickListener(this);
    }

    public void setListener(OrderExceptionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel button only closes, and the listener runs after the
        // dialog is already closing.
        dismiss();
        if (v.getId() == R.id.wash_dialog_confirm && listener != null) {
            listener.onStartWasherConfirmed();
        }
    }

    public interface OrderExceptionDialogListener {
        void onStartWasherConfirmed();
    }
}
