package net.melsavo.company.modules.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.im.model.GroupInfo;

/**
 * 群组列表: name and description of each group.
 */
public class GroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupInfo> groups;

    public GroupAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GroupInfo getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
        GroupInfo group = getItem(position);
        ((TextView) view.findViewById(R.id.group_item_name)).setText(group.getGroupName());
        ((TextView) view.findViewById(R.id.group_item_desc)).setText(group.getDesc());
        return view;
    }
}
