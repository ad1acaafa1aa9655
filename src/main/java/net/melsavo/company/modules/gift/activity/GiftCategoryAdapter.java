/*
 * Shows goods categories in a RecyclerView. onCreateViewHolder inflates one cell, and
 * CategoryHolder finds its image and name once. onBindViewHolder fills them for the category at
 * that position and attaches a click handler. The list is kept by reference, so a caller that
 * changes it must call refresh to redraw.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.shop.model.GoodsCategory;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.List;

/**
 * A category cell: image and name; a tap reports the category.
 */
public class GiftCategoryAdapter extends RecyclerView.Adapter<GiftCategoryAdapter.CategoryHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(GoodsCategory category);
    }

    private final Context context;
    private final List<GoodsCategory> categories;
    /**
     * Optional. It may be set or replaced after binding, since each click reads it at that moment.
     */
    private OnCategoryClickListener listener;

    public GiftCategoryAdapter(Context context, List<GoodsCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        // Redraws every cell without saying which items changed.
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself.
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Final so the click handler below reports this position's category.
        final GoodsCategory category = categories.get(position);
        holder.imageView.setImageUrl(category.getImage());
        holder.nameLabel.setText(category.getName());
        // A new handler is set on every bind, replacing the one left from the cell's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final SmartImageView imageView;
        final TextView nameLabel;

        CategoryHolder(View itemView) {
            super(itemView);
            imageView = (SmartImageView) itemView.findViewById(R.id.category_image);
            nameLabel = (TextView) itemView.findViewById(R.id.category_name_label);
        }
    }
}
