/*
 * Shows a summary of a group the user may join. initView takes the GroupInfo from the intent,
 * binds the views, marks the button as joined if GroupCache already holds the group, and draws
 * what it has. onCreate then starts an async task that fetches full details by group id and
 * redraws when a non-null result arrives. Pressing join calls the server, adds the current user to
 * the local member list if absent, stores the group in GroupCache, opens the group chat and
 * finishes with RESULT_OK.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooAsyncTask;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.modules.im.service.GroupDataSource;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.widgets.FixedListView;
import net.melsavo.company.widgets.fresco.SmartImageView;

public class GroupSimpleInfoActivity extends BaseActivity {
    public static final String GROUP_INFO_KEY = "GROUP_INFO_INTENT_KEY";

    @BindView(R.id.group_simple_avatar)
    SmartImageView avatarImageView;
    @BindView(R.id.group_simple_name)
    TextView nameLabel;
    @BindView(R.id.group_simple_desc)
    TextView descLabel;

    @BindView(R.id.group_simple_admin_layout)
    RelativeLayout adminLayout;
    @BindView(R.id.group_simple_admin_avatar)
    SmartImageView adminAvatarImageView;
    @BindView(R.id.group_simple_admin_name)
    TextView adminNameLabel;

    @BindView(R.id.group_simple_count_layout)
    LinearLayout countLayout;
    @BindView(R.id.group_simple_list_view)
    FixedListView listView;
    @BindView(R.id.group_simple_join)
    Button joinBtn;

    /**
     * Task flag for loading group details.
     */
    private static final int GROUP_INFO = 1;

    /**
     * Starts as the intent's object and is replaced wholesale by the fetched GroupInfo when the
     * task returns one.
     */
    private GroupInfo group;
    private GroupDataSource dataSource;
    private MemberListAdapter adapter;
    /**
     * Handed to the adapter once in initView. refreshView clears and refills this same list, so
     * the adapter's reference stays valid.
     */
    private List<Member> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_simple_info);

        titleBar.setBackgroundColor(Color.TRANSPARENT);
        initView();

        // Must run after initView, which fills group from the intent; the group id read here is
        // passed to onAsyncTaskCall as params[0].
        startAsyncTask(GROUP_INFO, group.getGroupId());
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private void refreshView() {
        // A null group leaves every view as it was.
        if (group != null) {
            nameLabel.setText(group.getGroupName());
            descLabel.setText(group.getDesc());

            if (group.getOwner() != null) {
                adminLayout.setVisibility(View.VISIBLE);
                adminAvatarImageView.setImageUrl(group.getOwner().getAvatar());
                // A null owner name is shown as empty text.
                adminNameLabel.setText(group.getOwner().getName() == null ? "" : group.getOwner().getName());
            } else {
                adminLayout.setVisibility(View.GONE);
            }

            // With null or no members, the whole member section is hidden and the previous rows
            // are left in the list unseen.
            if (group.getMembers() != null && group.getMembers().size() > 0) {
                countLayout.setVisibility(View.VISIBLE);
                members.clear();
                members.addAll(group.getMembers());
                adapter.notifyDataSetChanged();
            } else {
                countLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);

        // Other task flags and null results leave the current view as it is.
        if (result.taskFlag == GROUP_INFO) {
            GroupInfo info = (GroupInfo) result.getData();
            if (info != null) {
                group = info;
                refreshView();
            }
        }
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == GROUP_INFO) {
            // Sends an empty first argument and the group id from params[0] as the second.
            return new GroupDataLoader().getGroupInfo("", (String) params[0]);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    public void initView() {
        // startForResult marks the extra @NonNull, and later lines dereference group without a
        // check.
        this.group = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO_KEY);
        dataSource = new GroupDataLoader();

        // Must come before the adapter is set, because listView is only assigned by this bind.
        ButterKnife.bind(this);

        adapter = new MemberListAdapter(members);
        listView.setAdapter(adapter);

        // A group already in the cache counts as joined, so the button is disabled and a second
        // join cannot be sent from this screen.
        if (GroupCache.getInstance().getGroupInfo(group.getGroupId()) != null) {
            this.joinBtn.setText("已加入");
            this.joinBtn.setEnabled(false);
        }

        refreshView();

        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用加入群组接口
                YohooAsyncTask<Void> joinTask = new YohooAsyncTask<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Joins by getId, not getGroupId, with an empty second argument.
                        dataSource.joinGroup(group.getId(), "");
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) throws Exception {
                        super.onSuccess(result);

                        // 更新自己到群成员中
                        List<Buddy> groupMembers = group.getMembers();
                        // A group with no member list gets a new one, so the current user can
                        // still be added.
                        if (groupMembers == null) {
                            groupMembers = new ArrayList<>();
                        }

                        // contains compares with equals against the session user object. Only when
                        // it is not found is a Buddy built from the user's id, IM id, name and
                        // avatar.
                        if (!groupMembers.contains(getSession().getCurrentUser())) {
                            Buddy self = new Buddy();
                            self.setId(getSession().getCurrentUser().getId());
                            self.setImId(getSession().getCurrentUser().getImId());
                            self.setName(getSession().getCurrentUser().getName());
                            self.setAvatar(getSession().getCurrentUser().getAvatar());
                            groupMembers.add(self);
                            group.setMembers(groupMembers);
                        }

                        // 刷新缓存
                        GroupCache.getInstance().putGroup(group);

                        // 加入群组，进入群聊
                        ChatActivity.startChat(GroupSimpleInfoActivity.this, true, group.getGroupId(), group.getGroupName(), true);
                        // The caller of startForResult only sees RESULT_OK after a successful
                        // join.
                        setResult(RESULT_OK);
                        // Finishing after starting the chat means back from the chat returns to
                        // the caller, not to this screen.
                        finish();
                    }
                };
                // All local changes happen in onSuccess, after joinGroup has returned.
                executeTask(joinTask);
            }
        });
    }

    /**
     * The caller receives the result under requestCode; RESULT_OK is set only after a successful
     * join.
     */
    public static void startForResult(Activity context, @NonNull GroupInfo info, int requestCode) {
        Intent it = new Intent(context, GroupSimpleInfoActivity.class);
        it.putExtra(GROUP_INFO_KEY, info);
        context.startActivityForResult(it, requestCode);
    }
}
