/*
 * Flattens sections into a cached list of rows, built lazily on first access and cleared by
 * notifyDataSetChanged, so subclasses must call notifyDataSetChanged after changing data or the
 * old layout of rows stays. Header views come straight from getHeaderView and bypass recycling,
 * while item views are recycled only when their holder's layout id matches the item's layout.
 * getCount, getItem, getItemViewType and getView all read rows through rows(), so any of them may
 * trigger the rebuild.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.bases.AdapterItem;

/**
 * A list adapter in sections. Each section may start with a header view (getHeaderView, none by
 * default) followed by its rows; a row is described by an AdapterItem holding its section and its
 * position within that section. Row views are inflated from getItemLayoutId, given a holder by
 * createViewHolder once, and bound by bindViewHolder on every show. There is one section unless
 * getSectionCount says otherwise.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    /**
     * Two view types keep headers and items in separate recycling pools of the ListView.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    /** One entry per list row: a header (item null) or an item. Rebuilt whenever the data changes. */
    private final List<Row> rows = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected int getSectionCount() {
        return 1;
    }

    protected abstract int getSectionItemCount(int section);

    /**
     * The header shown above the rows of a section, or null for none.
     */
    protected View getHeaderView(int section) {
        return null;
    }

    protected abstract int getItemLayoutId(AdapterItem item);

    protected abstract void bindViewHolder(BaseViewHolder holder, AdapterItem item);

    protected abstract BaseViewHolder createViewHolder(View view, AdapterItem item);

    private void buildRows() {
        rows.clear();
        // getSectionCount is asked on every pass of the loop, not once.
        for (int section = 0; section < getSectionCount(); section++) {
            // Headers are asked for only while rows are built, so one header view instance is
            // shown until the next notifyDataSetChanged.
            View header = getHeaderView(section);
            if (header != null) {
                rows.add(new Row(header, null));
            }
            int count = getSectionItemCount(section);
            for (int position = 0; position < count; position++) {
                // With two sections of 2 and 1 items and a header only on section 1, rows are
                // item(0,0), item(0,1), header, item(1,0), so position 3 is AdapterItem(1,0).
                rows.add(new Row(null, new AdapterItem(section, position)));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing is enough; the next access rebuilds rows from the subclass's current counts.
        rows.clear();
        super.notifyDataSetChanged();
    }

    private List<Row> rows() {
        // An adapter with no rows at all is rebuilt on every access, with the same empty result.
        if (rows.isEmpty()) {
            buildRows();
        }
        return rows;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        // A header row gives null.
        return rows().get(position).item;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows shift.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position).item == null ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = rows().get(position);
        if (row.item == null) {
            // convertView is ignored for headers; the same header view is returned each time.
            return row.header;
        }
        BaseViewHolder holder;
        // Reuse needs a BaseViewHolder tag whose layout id matches, since items of one view type
        // can use different layouts.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)
                || ((BaseViewHolder) convertView.getTag()).layoutId != getItemLayoutId(row.item)) {
            int layoutId = getItemLayoutId(row.item);
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createViewHolder(convertView, row.item);
            // Stored here so the reuse check above can compare layouts on a later call.
            holder.layoutId = layoutId;
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Binding happens on every call, for new and recycled views alike.
        bindViewHolder(holder, row.item);
        return convertView;
    }

    /**
     * Holds the looked-up views of one row.
     */
    public class BaseViewHolder {
        /**
         * Set only by getView after createViewHolder; subclasses need not fill it.
         */
        int layoutId;

        public BaseViewHolder() {
        }
    }

    private static final class Row {
        final View header;
        final AdapterItem item;

        Row(View header, AdapterItem item) {
            this.header = header;
            this.item = item;
        }
    }
}
