/*
 * One-button message dialog whose views are filled in onCreate from values fixed at construction.
 * The title view is hidden when the title is null or empty, so the three-argument constructor
 * gives a notice with no title. A tap dismisses the dialog first and then runs the confirm
 * listener, so the listener can open another dialog or leave the screen.
 */
package net.melsavo.company.modules.haircut.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.melsavo.company.R;

/**
 * A notice with a title (optional), a message and one button. The button closes the dialog and
 * then calls the confirm listener, if any.
 */
public class MessageDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final String title;
    private final String message;
    private final String buttonText;
    /**
     * Read only when the button is tapped, so it can be set after the dialog is shown.
     */
    private OnConfirmListener onConfirmListener;

    public MessageDialog(Context context, String message, String buttonText) {
        this(context, null, message, buttonText);
    }

    public MessageDialog(Context context, String title, String message, String buttonText) {
        super(context);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        TextView titleView = (TextView) findViewById(R.id.message_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.message_dialog_message)).setText(message);
        TextView button = (TextView) findViewById(R.id.message_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }
}
