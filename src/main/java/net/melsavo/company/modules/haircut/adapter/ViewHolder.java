/*
 * Per-row holder that tags itself on its row view, so the adapter can find it again when the row
 * is recycled; it also caches child views by id.
 */
package net.melsavo.company.modules.haircut.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds a row view of a {@link ViewHolderAdapter}, its looked-up children and the item it shows.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private Object item;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The first lookup of an id searches the row with findViewById and caches the result; later
     * calls read the cache.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
