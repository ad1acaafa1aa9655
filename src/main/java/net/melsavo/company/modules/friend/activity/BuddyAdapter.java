/*
 * buddies is the caller's full list, kept by reference, and shownBuddies is the rows on display.
 * match computes shownBuddies for a text. getFilter runs match off the UI thread and publishes the
 * result along with the text; notifyDataSetChanged runs match again with the text kept, so changes
 * to the caller's list show under the current filter. A section is the char code of an upper-case
 * letter or of '#'.
 */
package net.melsavo.company.modules.friend.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.friend.Buddy;

/**
 * The contact rows, in the order of the given list, each section (the first letter of the pinyin name, "#" for
 * any other start) headed by its letter. A filter text shows only the buddies whose name or pinyin holds it.
 */
public class BuddyAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private final Context context;
    private final int layoutRes;
    private final List<Buddy> buddies;
    private List<Buddy> shownBuddies;
    /**
     * The last published filter text; empty means every buddy shows.
     */
    private CharSequence filterText = "";
    private Filter filter;

    public BuddyAdapter(Context context, int layoutRes, List<Buddy> buddies) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.buddies = buddies;
        // At first the shown rows are the caller's list object itself.
        this.shownBuddies = buddies;
    }

    public Buddy getBuddy(int position) {
        return shownBuddies.get(position);
    }

    @Override
    public int getCount() {
        return shownBuddies.size();
    }

    @Override
    public Object getItem(int position) {
        return getBuddy(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the filter changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list changed under a filter: the shown rows follow it.
        shownBuddies = match(filterText);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView letterView = (TextView) convertView.findViewById(R.id.row_contact_letter);
        TextView nameView = (TextView) convertView.findViewById(R.id.row_contact_name);

        Buddy buddy = getBuddy(position);
        // The letter heads only the first shown row of its section. For example, with pinyins
        // "an", "bo", "bu", rows 0 and 1 get "A" and "B" and row 2 gets none, so the rows must
        // arrive sorted.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            // section holds the letter's char code, so the cast turns it back into the letter.
            letterView.setText(String.valueOf((char) section));
            letterView.setVisibility(View.VISIBLE);
        } else {
            letterView.setVisibility(View.GONE);
        }
        nameView.setText(buddy.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The first shown row of the section's letter, or -1 when none starts with it.
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan over the shown rows, in list order.
        for (int i = 0; i < shownBuddies.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String pinyin = shownBuddies.get(position).getNamePinyin();
        // For example, "zhang" gives 'Z' (returned as 90), "1abc" gives '1' and so '#', and null
        // or "" gives '#'.
        char first = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created on first request, then the same filter is reused.
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Filter runs this step on a worker thread; match iterates over a copy of the
                    // caller's list.
                    List<Buddy> matches = match(constraint);
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The text is kept so that a later notifyDataSetChanged applies it again.
                    filterText = constraint == null ? "" : constraint;
                    shownBuddies = (List<Buddy>) results.values;
                    // The base notify, because this class's override would rebuild the rows just
                    // published.
                    BuddyAdapter.super.notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private List<Buddy> match(CharSequence constraint) {
        if (constraint == null || constraint.length() == 0) {
            // An empty text returns the caller's list itself, not a copy.
            return buddies;
        }
        // Both sides are lower-cased, so matching ignores case: "Li" finds "li ming".
        String text = constraint.toString().toLowerCase();
        List<Buddy> matches = new ArrayList<>();
        for (Buddy buddy : new ArrayList<>(buddies)) {
            if ((buddy.getName() != null && buddy.getName().toLowerCase().contains(text))
                    || (buddy.getNamePinyin() != null && buddy.getNamePinyin().toLowerCase().contains(text))) {
                matches.add(buddy);
            }
        }
        return matches;
    }
}
