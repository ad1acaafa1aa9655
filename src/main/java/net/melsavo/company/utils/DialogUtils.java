/*
 * Builds and shows a platform AlertDialog with a message, an optional title and a single confirm
 * button that notifies an optional callback once the dialog closes.
 */
package net.melsavo.company.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Simple message dialogs.
 */
public final class DialogUtils {

    public interface DialogCallback {
        void onConfirm();
    }

    private DialogUtils() {
    }

    /**
     * Shows the message with one "确定" button, which closes the dialog and calls back. An empty
     * title shows none.
     */
    public static void showDialog(Context context, String title, String message, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // TextUtils.isEmpty treats null and "" alike, so both leave the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing comes before the callback, so the callback may open another dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // show builds and displays the dialog but the dialog is not returned, so callers cannot
        // close it themselves; closing it with Back skips the callback.
        builder.show();
    }
}
