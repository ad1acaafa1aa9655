/*
 * Shows a dialog listing gift coupons, one inflated row per coupon with its title and a receive
 * button. The rows are built once in onCreate from the list given to the constructor, so the
 * listener can be set any time before a button is tapped. Coupons already received get the
 * received label and no click handler. Each of the others reports its id through onCouponSelect
 * when its button is tapped.
 */
package net.melsavo.company.modules.gift.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.GiftCoupon;

import java.util.List;

/**
 * Lists the gift coupons, each with a button to receive it (disabled once received).
 */
public class CouponSelectDialog extends Dialog {

    public interface OnCouponSelectListener {
        void onCouponSelect(View view, String couponId);

        void onCouponCancel(View view, String couponId);
    }

    /**
     * Raw list: each element is cast to GiftCoupon while the rows are built, so an element of any
     * other type throws ClassCastException in onCreate.
     */
    private final List coupons;
    private OnCouponSelectListener listener;

    public CouponSelectDialog(Context context, List coupons) {
        super(context);
        this.coupons = coupons;
    }

    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_select);
        LinearLayout container = (LinearLayout) findViewById(R.id.coupon_list_layout);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null list leaves the coupon container empty, but the dialog still shows.
        if (coupons == null) {
            return;
        }
        for (Object o : coupons) {
            final GiftCoupon coupon = (GiftCoupon) o;
            View row = inflater.inflate(R.layout.item_coupon_select, container, false);
            ((TextView) row.findViewById(R.id.coupon_title_label)).setText(coupon.getTitle());
            Button receiveButton = (Button) row.findViewById(R.id.coupon_receive_btn);
            if (coupon.isReceived()) {
                receiveButton.setText(R.string.giftactivity_receiveed_str);
                receiveButton.setClickable(false);
            } else {
                receiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the button is tapped, so a tap made before any
                        // listener is set is dropped.
                        if (listener != null) {
                            listener.onCouponSelect(v, coupon.getId());
                        }
                    }
                });
            }
            container.addView(row);
        }
    }
}
