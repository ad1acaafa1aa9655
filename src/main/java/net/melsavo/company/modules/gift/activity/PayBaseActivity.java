/*
 * Calls Billing.pay with the order's id and number, then turns its boolean result into a callback
 * posted to the main looper. Subclasses override the callbacks; unless overridden, a result of
 * false ends in a toast.
 */
package net.melsavo.company.modules.gift.activity;

import android.os.Handler;
import android.os.Looper;

import billing.Billing;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.shop.model.NewOrder;

/**
 * Base of the pay screens: hands an order to the chosen payment channel and reports the channel's answer, on the
 * UI thread, through onPaySuccess, or onPayCancel when the payer did not pay.
 */
public abstract class PayBaseActivity extends BaseActivity {
    /** The payment channels. */
    public enum PayType {
        /**
         * Sent to Billing.pay by name(), so renaming a constant changes the string sent.
         */
        ALI_PAY, WX_PAY
    }

    /**
     * Pays the order through the channel. orderType tells the pay server what is paid (3 laundry, 5 haircut).
     */
    protected void startPay(NewOrder order, int orderType, PayType payType) {
        // Runs on the caller's thread and must return before any callback is posted.
        final boolean paid = Billing.pay(order.getId(), order.getOrderNumber(), orderType, payType.name());
        // Posting makes the callbacks run on the UI thread even when startPay is called from a
        // background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    onPaySuccess();
                } else {
                    onPayCancel();
                }
            }
        });
    }

    /** The payment went through. */
    protected void onPaySuccess() {
    }

    /** The payment did not go through. */
    protected void onPayFailed() {
        makeToast("支付失败");
    }

    /** The payer did not pay: by default a failed payment. */
    protected void onPayCancel() {
        onPayFailed();
    }
}
