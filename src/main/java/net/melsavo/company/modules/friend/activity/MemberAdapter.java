/*
 * Fills the rows of a list of members. initViewHolder looks up a row's name and follow views once
 * into a MemberViewHolder, and fillViewHolder binds a position to them. A tap on the follow button
 * only reports the member and the position to the listener. Nothing in this class changes
 * isFollow, so the row shows the new state only after the listener updates the member and the list
 * is refreshed.
 */
package net.melsavo.company.modules.friend.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.member.Member;

/**
 * A row per member: the nickname (or name) and a button to follow or unfollow, handed to the listener.
 */
public class MemberAdapter extends ViewHolderArrayAdapter<Member> {

    /**
     * Optional, and read at click time, so one set after the rows are bound still gets the taps.
     */
    private OnMemberActionListener onMemberActionListener;

    public MemberAdapter(Context context, int layoutRes, List<Member> members) {
        super(context, layoutRes, members);
    }

    public void setOnMemberActionListener(OnMemberActionListener onMemberActionListener) {
        this.onMemberActionListener = onMemberActionListener;
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        MemberViewHolder holder = new MemberViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.member_name);
        holder.followView = (TextView) view.findViewById(R.id.member_follow_btn);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, final int position) {
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        final Member member = getItem(position);
        // The nickname wins whenever it is not null, even when it is empty; for a null nickname,
        // "Li" as the name is shown.
        holder.nameView.setText(member.getNickname() != null ? member.getNickname() : member.getName());
        holder.followView.setText(member.isFollow() ? R.string.member_followed : R.string.member_follow);
        // The selected state follows isFollow, so the button's drawable can differ between the two
        // states.
        holder.followView.setSelected(member.isFollow());
        // A new listener on every bind replaces the one left on a recycled row, so the tap reports
        // this row's member and position.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onMemberActionListener != null) {
                    onMemberActionListener.onFollowClick(member, position);
                }
            }
        });
    }

    private static class MemberViewHolder extends ViewHolder {
        TextView nameView;
        TextView followView;
    }

    /**
     * Receives the tapped member and its position in the adapter.
     */
    public interface OnMemberActionListener {
        void onFollowClick(Member member, int position);
    }
}
