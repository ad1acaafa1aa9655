package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.Gift;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.List;

/**
 * A gift in the grid: image, name and price.
 */
public class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final List<Gift> gifts;

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        }
        Gift gift = gifts.get(position);
        ((SmartImageView) convertView.findViewById(R.id.gift_image)).setImageUrl(gift.getImage());
        ((TextView) convertView.findViewById(R.id.gift_name_label)).setText(gift.getName());
        ((TextView) convertView.findViewById(R.id.gift_price_label)).setText(gift.getPrice() + "元");
        return convertView;
    }
}
