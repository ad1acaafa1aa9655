package net.melsavo.company.modules.shop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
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
    protected BaseAdapter createAdapter(final List<OrderItem> data) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(CartActivity.this).inflate(R.layout.item_order_item, parent, false);
                    convertView.findViewById(R.id.order_item_coupon_switch).setVisibility(View.GONE);
                }
                OrderItem item = data.get(position);
                ((TextView) convertView.findViewById(R.id.order_item_name_label)).setText(item.getGift().getName());
                ((TextView) convertView.findViewById(R.id.order_item_num_label)).setText("x" + item.getNum());
                return convertView;
            }
        };
    }

    @Override
    protected DataSet<OrderItem> loadData(Paging paging) throws Exception {
        return new GiftService().getCart();
    }
}
