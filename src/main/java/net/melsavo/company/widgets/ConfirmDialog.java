/*
 * A titleless dialog with a message and two text buttons whose public constructors all funnel into
 * one private constructor that only stores texts, the confirmOnly flag and up to two listeners;
 * onCreate, run when the dialog is first shown, builds the views from them. Unless given, the
 * texts are "取消" and "确定", both buttons show, and there is no cancel listener. The fields are
 * final, so nothing shown can be changed after construction.
 */
package net.melsavo.company.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.melsavo.company.R;

/**
 * A message with two buttons (cancel and confirm), or with the confirm button alone. Either
 * button closes the dialog and then calls its listener, if any.
 */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Read only by onCreate, which builds the views from these values.
     */
    private final String message;
    private final String cancelText;
    private final String confirmText;
    private final boolean confirmOnly;
    private final OnConfirmListener cancelListener;
    private final OnConfirmListener confirmListener;

    /**
     * The cancel button just closes, since no cancel listener is given.
     */
    public ConfirmDialog(Context context, String message, OnConfirmListener listener) {
        this(context, message, "取消", "确定", false, null, listener);
    }

    /**
     * @param confirmOnly true shows the confirm button alone
     */
    public ConfirmDialog(Context context, String message, boolean confirmOnly, OnConfirmListener listener) {
        // With confirmOnly false this is the same as the two-argument form above.
        this(context, message, "取消", "确定", confirmOnly, null, listener);
    }

    public ConfirmDialog(Context context, String message, String cancelText, String confirmText, OnConfirmListener listener) {
        this(context, message, cancelText, confirmText, false, null, listener);
    }

    /**
     * Each button calls its own listener: the first for the cancel (left) button, the second for
     * the confirm (right) button.
     */
    public ConfirmDialog(Context context, String message, String cancelText, String confirmText,
                         OnConfirmListener cancelListener, OnConfirmListener confirmListener) {
        this(context, message, cancelText, confirmText, false, cancelListener, confirmListener);
    }

    /**
     * Private so every public form passes through one place with all seven values.
     */
    private ConfirmDialog(Context context, String message, String cancelText, String confirmText, boolean confirmOnly,
                          OnConfirmListener cancelListener, OnConfirmListener confirmListener) {
        super(context);
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmOnly = confirmOnly;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        TextView cancelButton = (TextView) findViewById(R.id.confirm_dialog_cancel);
        TextView confirmButton = (TextView) findViewById(R.id.confirm_dialog_confirm);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // GONE, not INVISIBLE, so the hidden button takes no room in the layout.
        cancelButton.setVisibility(confirmOnly ? View.GONE : View.VISIBLE);
        // Closing the dialog by Back calls neither listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first lets a listener open another dialog without this one still on
                // screen.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button: close, then call the listener if it is set.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }
}
