/*
 * Base list adapter over a list held as given. getView inflates the layout once per new row and
 * wraps it in a ViewHolder. On every call it passes the holder, the item and the position to
 * bindTimeItem. Callers that change the list must call notifyDataSetChanged.
 */
package net.melsavo.company.modules.haircut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that inflates one layout per row, keeps a {@link ViewHolder} in it and lets the subclass bind the
 * row's item.
 */
public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final List<T> items;

    public ViewHolderAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so no rows are requested from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        } else {
            // A recycled row already carries its ViewHolder as its tag, set by the ViewHolder
            // constructor.
            holder = (ViewHolder) convertView.getTag();
        }
        bindTimeItem(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected abstract void bindTimeItem(ViewHolder vh, T item, int position);
}
