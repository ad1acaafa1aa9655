/*
 * Binds wash modes to rows and tracks one selected position. setSelectedPosition records the
 * position and hands that mode to the listener; fillViewHolder then marks the row whose position
 * matches, so the mark follows the recorded position, not the mode object.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.modules.wash.model.WashPattern;
import net.melsavo.company.R;

/**
 * The wash modes with their price and duration; the selected one is marked and reported to the listener.
 */
public class PatternAdapter extends ViewHolderArrayAdapter<WashPattern> {

    /**
     * -1 means no mode is chosen, and no row's position matches it.
     */
    private int selectedPosition = -1;
    private OnPatternSelectListener listener;

    public PatternAdapter(Context context, int layoutRes, List<WashPattern> patterns) {
        super(context, layoutRes, patterns);
    }

    /**
     * Set this before setSelectedPosition, since a selection made earlier isn't passed on to a
     * listener set later.
     */
    public void setOnPatternSelectListener(OnPatternSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (listener != null) {
            // Every call reports, even when the position didn't change.
            listener.onPatternSelect(getItem(position));
        }
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        PatternHolder holder = new PatternHolder();
        holder.nameLabel = (TextView) view.findViewById(R.id.tv_pattern_name);
        holder.priceLabel = (TextView) view.findViewById(R.id.tv_pattern_price);
        holder.timeLabel = (TextView) view.findViewById(R.id.tv_pattern_time);
        holder.selectIcon = (ImageView) view.findViewById(R.id.iv_pattern_select);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        PatternHolder holder = (PatternHolder) viewHolder;
        WashPattern pattern = getItem(position);
        holder.nameLabel.setText(pattern.getModeName());
        // A mode priced 5 with a duration of 40 reads "5元" and "约40分钟".
        holder.priceLabel.setText(pattern.getPrice() + "元");
        holder.timeLabel.setText("约" + pattern.getModeDuration() + "分钟");
        // The icon's selected state drives its look, and it is reset on every fill so reused rows
        // don't keep an old mark.
        holder.selectIcon.setSelected(position == selectedPosition);
    }

    private static class PatternHolder extends ViewHolder {
        TextView nameLabel;
        TextView priceLabel;
        TextView timeLabel;
        ImageView selectIcon;
    }

    public interface OnPatternSelectListener {
        void onPatternSelect(WashPattern pattern);
    }
}
