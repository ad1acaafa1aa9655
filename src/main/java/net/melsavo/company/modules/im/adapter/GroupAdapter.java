/*
 * Binds GroupInfo rows through ViewHolderArrayAdapter: initViewHolder looks up the two labels once
 * per inflated group_item view, and fillViewHolder sets them for each position.
 */
package net.melsavo.company.modules.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.im.model.GroupInfo;

/**
 * 群组列表: name and description of each group.
 */
public class GroupAdapter extends ViewHolderArrayAdapter<GroupInfo> {

    public GroupAdapter(Context context, List<GroupInfo> groups) {
        super(context, R.layout.group_item, groups);
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        GroupHolder holder = new GroupHolder();
        holder.nameLabel = (TextView) view.findViewById(R.id.group_item_name);
        holder.descLabel = (TextView) view.findViewById(R.id.group_item_desc);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder) viewHolder;
        GroupInfo group = getItem(position);
        holder.nameLabel.setText(group.getGroupName());
        holder.descLabel.setText(group.getDesc());
    }

    /**
     * fillViewHolder casts the holder back to this type, so initViewHolder must keep returning it.
     */
    private static class GroupHolder extends ViewHolder {
        TextView nameLabel;
        TextView descLabel;
    }
}
