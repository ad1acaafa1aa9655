/*
 * Shows the member's cart as a pull-to-refresh list of order items, one row per item with the
 * gift's name and its count. onCreate sets the title and calls refresh; the base activity then
 * uses loadData for the items and createAdapter to build the rows over them.
 */
package net.melsavo.company.modules.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.gift.OrderItem;
import net.melsavo.company.modules.gift.service.GiftService;

import java.util.List;

/**
 * 福袋: the gifts in the member's cart.
 */
public class CartActivity extends PtrListViewActivity<OrderItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("福袋");
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<OrderItem> data) {
        // Rows reuse the item_order_item layout, so the coupon switch that layout carries is
        // hidden here, once for each new row view.
        return new ViewHolderArrayAdapter<OrderItem>(this, R.layout.item_order_item, data) {
            @Override
            protected ViewHolder initViewHolder(View view) {
                view.findViewById(R.id.order_item_coupon_switch).setVisibility(View.GONE);
                CartHolder holder = new CartHolder();
                holder.nameLabel = (TextView) view.findViewById(R.id.order_item_name_label);
                holder.numLabel = (TextView) view.findViewById(R.id.order_item_num_label);
                return holder;
            }

            @Override
            protected void fillViewHolder(ViewHolder viewHolder, int position) {
                CartHolder holder = (CartHolder) viewHolder;
                OrderItem item = getItem(position);
                holder.nameLabel.setText(item.getGift().getName());
                // The count gets an x in front, so an item with num 3 reads "x3".
                holder.numLabel.setText("x" + item.getNum());
            }
        };
    }

    @Override
    protected DataSet<OrderItem> loadData(Paging paging) throws Exception {
        // Each load builds a new GiftService and returns its cart as the whole data set.
        return new GiftService().getCart();
    }

    private static class CartHolder extends ViewHolderArrayAdapter.ViewHolder {
        TextView nameLabel;
        TextView numLabel;
    }
}
