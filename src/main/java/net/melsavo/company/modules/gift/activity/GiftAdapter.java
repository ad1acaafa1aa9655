/*
 * Binds gifts to grid cells through ViewHolderArrayAdapter. initViewHolder looks up the image and
 * two labels once per inflated cell, and fillViewHolder fills them for the gift at each position.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.gift.Gift;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.List;

/**
 * A gift in the grid: image, name and price.
 */
public class GiftAdapter extends ViewHolderArrayAdapter<Gift> {

    public GiftAdapter(Context context, List<Gift> gifts) {
        super(context, R.layout.item_gift, gifts);
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        GiftHolder holder = new GiftHolder();
        holder.image = (SmartImageView) view.findViewById(R.id.gift_image);
        holder.nameLabel = (TextView) view.findViewById(R.id.gift_name_label);
        holder.priceLabel = (TextView) view.findViewById(R.id.gift_price_label);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        GiftHolder holder = (GiftHolder) viewHolder;
        Gift gift = getItem(position);
        holder.image.setImageUrl(gift.getImage());
        holder.nameLabel.setText(gift.getName());
        // The double price is joined to the unit as Java prints it, so 12.5 shows as 12.5元 and 12
        // as 12.0元.
        holder.priceLabel.setText(gift.getPrice() + "元");
    }

    /**
     * Holds the looked-up views so a reused cell skips findViewById.
     */
    private static class GiftHolder extends ViewHolder {
        SmartImageView image;
        TextView nameLabel;
        TextView priceLabel;
    }
}
