/*
 * Adapts a list to rows inflated from one layout and reused. getView inflates only when the list
 * offers no row to recycle, keeps the subclass's holder in that row's tag, and always calls
 * fillViewHolder, so a recycled row shows the current item and not the one it last held.
 */
package net.melsavo.android.lib.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows keep a ViewHolder: a row is inflated from the resource once, its holder made by
 * {@link #initViewHolder} and kept in the row's tag, and {@link #fillViewHolder} fills it on every bind.
 */
public abstract class ViewHolderArrayAdapter<T> extends ArrayAdapter<T> {
    private final int resource;

    public ViewHolderArrayAdapter(Context context, int resource, List<T> items) {
        // The resource also goes to ArrayAdapter, but getView inflates it here and does not call
        // ArrayAdapter's getView.
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // The parent is passed for its layout params, with attach set to false because the
            // list view adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = initViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row was inflated by the branch above, so its tag is the holder set then.
            holder = (ViewHolder) view.getTag();
        }
        fillViewHolder(holder, position);
        return view;
    }

    protected abstract void fillViewHolder(ViewHolder holder, int position);

    protected abstract ViewHolder initViewHolder(View view);

    /**
     * An empty base; subclasses extend it with the views of one row.
     */
    public static class ViewHolder {
    }
}
