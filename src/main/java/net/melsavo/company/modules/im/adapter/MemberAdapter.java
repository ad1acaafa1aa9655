/*
 * Lists members from a caller-owned list that is kept by reference, not copied, so later changes
 * to it show after notifyDataSetChanged; any subtype of Member may be passed. Rows use
 * group_member_item, and SmartImageView loads the avatar from its URL.
 */
package net.melsavo.company.modules.im.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.widgets.fresco.SmartImageView;

/**
 * 群成员列表: avatar and name of each member (group members, or members of a group preview).
 */
public class MemberAdapter extends BaseAdapter {
    private final List<? extends Member> members;

    public MemberAdapter(List<? extends Member> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Member getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both views are set on every call, so nothing from
        // an earlier member remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_item, parent, false);
        Member member = getItem(position);
        ((SmartImageView) view.findViewById(R.id.group_member_avatar)).setImageUrl(member.getAvatar());
        ((TextView) view.findViewById(R.id.group_member_name)).setText(member.getName());
        return view;
    }
}
