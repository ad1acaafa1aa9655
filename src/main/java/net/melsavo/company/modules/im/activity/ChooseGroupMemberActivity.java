/*
 * Picks members for a new discussion group. The list shows the passed selected buddies first, then
 * each stored buddy not yet listed, and ticks those whose IM id is in the passed usernames. Submit
 * gathers the ticked rows into IM ids and a joined name. It then creates a type 3 group in an
 * async task, caches the group, opens its chat and closes the picker. Both extras must be present.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyDao;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;

/**
 * 选择群成员: the contacts, those named ticked; the ticked ones start a discussion (type 3) and its chat opens.
 */
public class ChooseGroupMemberActivity extends BaseActivity {
    private static final String USERNAMES_KEY = "usernames_intent_key";
    private static final String SELECTED_KEY = "selected_intent_key";
    /**
     * Task flag that routes both the background call and the success callback to group creation.
     */
    private static final int CREATE_DISCUSS = 1;

    /**
     * Row order of the list view; positions in the checked array index into this list.
     */
    private final List<Buddy> buddies = new ArrayList<>();
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_member);
        setTitle("选择群成员");
        List<String> usernames = (List<String>) getIntent().getSerializableExtra(USERNAMES_KEY);
        List<Buddy> selected = (List<Buddy>) getIntent().getSerializableExtra(SELECTED_KEY);

        buddies.addAll(selected);
        BuddyDao buddyDao = new BuddyDao(Realm.getDefaultInstance());
        for (Buddy buddy : buddyDao.findAll()) {
            // Relies on Buddy equality, so a stored buddy equal to a passed one is not listed
            // twice.
            if (!buddies.contains(buddy)) {
                buddies.add(buddy);
            }
        }
        buddyDao.close();

        List<String> names = new ArrayList<>();
        for (Buddy buddy : buddies) {
            names.add(buddy.getName());
        }
        listView = (ListView) findViewById(R.id.choose_member_list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < buddies.size(); i++) {
            // Ticks rows by IM id, so a passed buddy stays unticked unless its id is also in
            // usernames.
            listView.setItemChecked(i, usernames.contains(buddies.get(i).getImId()));
        }

        findViewById(R.id.choose_member_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imIds = new ArrayList<>();
                StringBuilder name = new StringBuilder();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < buddies.size(); i++) {
                    if (checked.get(i)) {
                        imIds.add(buddies.get(i).getImId());
                        // Names are joined with the ideographic comma, so A, B and C become A、B、C;
                        // this string becomes the group name.
                        name.append(name.length() > 0 ? "、" : "").append(buddies.get(i).getName());
                    }
                }
                if (imIds.isEmpty()) {
                    makeToast("请选择群成员");
                } else {
                    // The name comes before the id list; onAsyncTaskCall reads them back as
                    // params[0] and params[1].
                    startAsyncTask(CREATE_DISCUSS, name.toString(), imIds);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == CREATE_DISCUSS) {
            // 3 is the group type sent for a discussion; the returned group becomes the task
            // result's data.
            return new GroupDataLoader().createGroup((String) params[0], 3, (List<String>) params[1]);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == CREATE_DISCUSS) {
            GroupInfo group = (GroupInfo) result.getData();
            GroupCache.getInstance().putGroup(group);
            // The group is cached before its chat opens; finishing removes the picker, so going
            // back skips it.
            ChatActivity.startChat(this, true, group.getGroupId(), group.getGroupName(), true);
            finish();
        }
    }

    public static void start(Activity activity, List<String> usernames, List<Buddy> selected) {
        Intent intent = new Intent(activity, ChooseGroupMemberActivity.class);
        // Copies into an ArrayList, which is Serializable, so each list can go in as a
        // Serializable extra; the caller's lists are not shared.
        intent.putExtra(USERNAMES_KEY, new ArrayList<>(usernames));
        intent.putExtra(SELECTED_KEY, new ArrayList<>(selected));
        activity.startActivity(intent);
    }
}
