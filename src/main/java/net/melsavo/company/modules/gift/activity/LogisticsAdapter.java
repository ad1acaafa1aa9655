/*
 * Binds shipments to rows through ViewHolderArrayAdapter, with the row layout chosen by the
 * caller. initViewHolder finds three labels once per row, and fillViewHolder sets carrier,
 * tracking number and status from the shipment at that position.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.gift.Logistics;

import java.util.List;

/**
 * A shipment row: company, number and status.
 */
public class LogisticsAdapter extends ViewHolderArrayAdapter<Logistics> {

    /**
     * Any layoutRes passed must contain the three label ids looked up below; otherwise
     * initViewHolder stores null and setText in fillViewHolder throws.
     */
    public LogisticsAdapter(Context context, int layoutRes, List<Logistics> list) {
        super(context, layoutRes, list);
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        LogisticsHolder holder = new LogisticsHolder();
        holder.companyLabel = (TextView) view.findViewById(R.id.logistics_company_label);
        holder.numberLabel = (TextView) view.findViewById(R.id.logistics_number_label);
        holder.statusLabel = (TextView) view.findViewById(R.id.logistics_status_label);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        LogisticsHolder holder = (LogisticsHolder) viewHolder;
        Logistics logistics = getItem(position);
        holder.companyLabel.setText(logistics.getCompany());
        holder.numberLabel.setText(logistics.getNumber());
        holder.statusLabel.setText(logistics.getStatus());
    }

    /**
     * Keeps the found labels so reused rows skip the lookups.
     */
    private static class LogisticsHolder extends ViewHolder {
        TextView companyLabel;
        TextView numberLabel;
        TextView statusLabel;
    }
}
