package net.melsavo.company.modules.gift.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import net.melsavo.company.modules.gift.Consignee;
import net.melsavo.company.modules.gift.service.ConsigneeService;

import java.util.List;

/**
 * The member's addresses, the selected one marked. Unless opened to manage them, a tap picks the
 * address for the order (event "order_consignee_event_key") and closes the list.
 */
public class AddressListActivity extends PtrListViewActivity<Consignee> {
    private static final String SELECTED_KEY = "selected_address_id_intent_key";
    private static final String MANAGE_KEY = "manage_intent_key";

    public static void start(Activity context, String selectedAddressId, boolean manage) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(SELECTED_KEY, selectedAddressId);
        intent.putExtra(MANAGE_KEY, manage);
        context.startActivity(intent);
    }

    private String selectedId;
    private boolean manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedId = getIntent().getStringExtra(SELECTED_KEY);
        manage = getIntent().getBooleanExtra(MANAGE_KEY, false);
        super.onCreate(savedInstanceState);
        setTitle("收货地址");
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(final List<Consignee> data) {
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
                    convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.item_address, parent, false);
                }
                Consignee consignee = data.get(position);
                ((TextView) convertView.findViewById(R.id.address_name_label)).setText(consignee.getName() + "  " + consignee.getPhone());
                ((TextView) convertView.findViewById(R.id.address_detail_label)).setText(consignee.getDetail());
                boolean selected = selectedId != null && selectedId.equals(consignee.getId());
                convertView.findViewById(R.id.address_selected_icon).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
    }

    @Override
    protected DataSet<Consignee> loadData(Paging paging) throws Exception {
        return new ConsigneeService().getAddresses();
    }

    @Override
    protected void onItemClick(Consignee item) {
        super.onItemClick(item);
        if (!manage) {
            postEvent("order_consignee_event_key", item);
            finish();
        }
    }
}
