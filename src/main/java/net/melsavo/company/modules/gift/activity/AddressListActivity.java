/*
 * Lists the member's delivery addresses in the pull-to-refresh list of PtrListViewActivity,
 * loading them all through ConsigneeService. The row whose id equals the passed id is marked.
 * start puts that id and a manage flag into Intent extras, and onCreate reads them and then
 * triggers the first load. Tap handling beyond the base class depends only on the manage flag.
 */
package net.melsavo.company.modules.gift.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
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
    /**
     * Extra keys shared by start and onCreate; changing one without the other loses the value.
     */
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
        // Read before super.onCreate, so selectedId and manage are already set for anything the
        // base onCreate calls.
        selectedId = getIntent().getStringExtra(SELECTED_KEY);
        // A missing extra means picking mode.
        manage = getIntent().getBooleanExtra(MANAGE_KEY, false);
        super.onCreate(savedInstanceState);
        setTitle("收货地址");
        // Loads the list as soon as the screen is made.
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Consignee> data) {
        return new ViewHolderArrayAdapter<Consignee>(this, R.layout.item_address, data) {
            @Override
            protected ViewHolder initViewHolder(View view) {
                AddressHolder holder = new AddressHolder();
                holder.nameLabel = (TextView) view.findViewById(R.id.address_name_label);
                holder.detailLabel = (TextView) view.findViewById(R.id.address_detail_label);
                holder.selectedIcon = view.findViewById(R.id.address_selected_icon);
                return holder;
            }

            @Override
            protected void fillViewHolder(ViewHolder viewHolder, int position) {
                AddressHolder holder = (AddressHolder) viewHolder;
                Consignee consignee = getItem(position);
                // Name and phone share one label, joined by two spaces.
                holder.nameLabel.setText(consignee.getName() + "  " + consignee.getPhone());
                holder.detailLabel.setText(consignee.getDetail());
                // A null selectedId marks no row.
                boolean selected = selectedId != null && selectedId.equals(consignee.getId());
                // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows
                // line up.
                holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    @Override
    protected DataSet<Consignee> loadData(Paging paging) throws Exception {
        // The paging argument is ignored: every load returns the whole address list.
        return new ConsigneeService().getAddresses();
    }

    @Override
    protected void onItemClick(Consignee item) {
        // The base handling runs in both modes; only picking mode adds the event and closes.
        super.onItemClick(item);
        if (!manage) {
            postEvent("order_consignee_event_key", item);
            finish();
        }
    }

    /**
     * Caches the row's views so fillViewHolder does not look them up again.
     */
    private static class AddressHolder extends ViewHolderArrayAdapter.ViewHolder {
        TextView nameLabel;
        TextView detailLabel;
        View selectedIcon;
    }
}
