package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.Logistics;

import java.util.List;

/**
 * A shipment row: company, number and status.
 */
public class LogisticsAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final List<Logistics> list;

    public LogisticsAdapter(Context context, int layoutRes, List<Logistics> list) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Logistics getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        Logistics logistics = list.get(position);
        ((TextView) convertView.findViewById(R.id.logistics_company_label)).setText(logistics.getCompany());
        ((TextView) convertView.findViewById(R.id.logistics_number_label)).setText(logistics.getNumber());
        ((TextView) convertView.findViewById(R.id.logistics_status_label)).setText(logistics.getStatus());
        return convertView;
    }
}
