/*
 * Binds a list of image addresses to a RecyclerView: each cell inflates item_garden_image and
 * loads one entry into its SmartImageView. The list is held as given, so its size and entries are
 * read again at each bind.
 */
package net.melsavo.company.modules.shop.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.melsavo.company.R;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.List;

/**
 * The shop's images in a row.
 */
public class GardenImageAdapter extends RecyclerView.Adapter<GardenImageAdapter.ImageHolder> {
    private final Context context;
    private final List<?> images;

    public GardenImageAdapter(Context context, List<?> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the cell the RecyclerView's layout
        // params, and leaves adding the cell to the RecyclerView.
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_garden_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Entries may be of any type; String.valueOf turns each into text, and turns a null entry
        // into "null".
        holder.imageView.setImageUrl(String.valueOf(images.get(position)));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final SmartImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (SmartImageView) itemView.findViewById(R.id.garden_image);
        }
    }
}
