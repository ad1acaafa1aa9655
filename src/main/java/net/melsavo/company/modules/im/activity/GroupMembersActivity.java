/*
 * Lists the members of the GroupInfo passed as a serializable extra under groupKey. Members
 * already stored on that object are shown immediately. refresh then loads pages from the server by
 * the group's id. Tapping a member opens their profile.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.activity.BuddyProfileActivity;
import net.melsavo.company.modules.im.adapter.MemberAdapter;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.modules.im.service.GroupDataSource;

/**
 * 群成员
 */
public class GroupMembersActivity extends PtrListViewActivity<Buddy> {
    private GroupDataSource dataSource = new GroupDataLoader();
    public static final String groupKey = "group_intent_key";
    /**
     * Must be present in the intent, since onCreate reads it without a null check; start puts it
     * there.
     */
    private GroupInfo group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (GroupInfo) getIntent().getSerializableExtra(groupKey);
        // The title uses the count stored on the passed object, not the number of rows, so the two
        // can differ.
        setTitle("群成员(" + group.getMembersCount() + ")");

        if (group.getMembers() != null) {
            getDataList().addAll(group.getMembers());
            // Shows the members carried in the intent before the server load that refresh starts
            // below.
            notifyDataChanged();
        }

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Buddy> list) {
        return new MemberAdapter(list);
    }

    @Override
    protected DataSet<Buddy> loadData(Paging paging) throws Exception {
        // Unlike the group list, paging is passed through here, and the key is getId rather than
        // getGroupId.
        return dataSource.getGroupMembers(group.getId(), paging);
    }

    @Override
    protected void onItemClick(Buddy item) {
        super.onItemClick(item);

        BuddyProfileActivity.start(this, item);
    }

    public static void start(Activity activity, GroupInfo group) {
        Intent it = new Intent(activity, GroupMembersActivity.class);
        it.putExtra(groupKey, group);
        activity.startActivity(it);
    }
}
