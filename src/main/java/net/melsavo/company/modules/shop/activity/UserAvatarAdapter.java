/*
 * Lists a shop's members as avatar cells followed by one count cell. Positions below users.size()
 * are avatars and the one after them is the count, so getItemCount, getItemViewType and
 * onBindViewHolder must agree on that split.
 */
package net.melsavo.company.modules.shop.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.List;

/**
 * The shop's users as avatars in a row, then a cell with their total count.
 */
public class UserAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0;
    private static final int TYPE_COUNT = 1;

    private final Context context;
    private final List<Member> users;
    /**
     * Stays 0 until setTotalCount is called, so the count cell first reads "0人".
     */
    private int totalCount;

    public UserAvatarAdapter(Context context, List<Member> users) {
        this.context = context;
        this.users = users;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Rebinds all cells so the count cell shows the new total.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are avatars and position 3 is the count; with none,
        // position 0 is the count.
        return position < users.size() ? TYPE_USER : TYPE_COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_USER ? R.layout.item_user_avatar : R.layout.item_user_count;
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract;
        // the views are looked up again at each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_USER) {
            ((SmartImageView) holder.itemView.findViewById(R.id.user_avatar_image)).setImageUrl(users.get(position).getAvatar());
        } else {
            ((TextView) holder.itemView.findViewById(R.id.user_count_label)).setText(totalCount + "人");
        }
    }

    @Override
    public int getItemCount() {
        return users.size() + 1;
    }
}
