/*
 * Vertical list of order lines, rebuilt from scratch on each setItems call. Each row shows the
 * gift name and the quantity. A row whose coupon value is positive also shows a checkbox that
 * starts at the item's apply-coupon state. The checkbox reports each change through the toggle
 * listener; the item itself is not modified here.
 */
package net.melsavo.company.modules.gift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.OrderItem;

import java.util.List;

/**
 * The lines of an order, one row each; a line whose gift has a coupon gets a switch to apply it.
 */
public class OrderItemContainer extends LinearLayout {

    public interface OnCouponToggleListener {
        void onCouponToggle(OrderItem orderItem, boolean check);
    }

    private OnCouponToggleListener listener;

    public OrderItemContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OrderItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCouponToggleListener(OnCouponToggleListener listener) {
        this.listener = listener;
    }

    public void setItems(List<OrderItem> items) {
        // The old rows are dropped first, so a null list simply clears the container.
        removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final OrderItem item : items) {
            View row = inflater.inflate(R.layout.item_order_item, this, false);
            TextView nameLabel = (TextView) row.findViewById(R.id.order_item_name_label);
            TextView numLabel = (TextView) row.findViewById(R.id.order_item_num_label);
            CheckBox couponSwitch = (CheckBox) row.findViewById(R.id.order_item_coupon_switch);
            // A line without a gift shows an empty name instead of throwing.
            nameLabel.setText(item.getGift() != null ? item.getGift().getName() : "");
            // The quantity gets an x prefix; for example, num 3 is shown as x3.
            numLabel.setText("x" + item.getNum());
            if (item.getCouponValue() > 0) {
                couponSwitch.setVisibility(VISIBLE);
                // The checked state is set before the listener is attached, so building the row
                // does not fire a toggle event.
                couponSwitch.setChecked(item.isApplyCoupon());
                couponSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCouponToggle(item, isChecked);
                        }
                    }
                });
            } else {
                couponSwitch.setVisibility(GONE);
            }
            addView(row);
        }
    }
}
