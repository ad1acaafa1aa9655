/*
 * Shows a group's details in two passes, both through showGroup. The first pass uses whatever
 * GroupCache holds for the id in the intent; the second uses the copy loaded on a background task.
 * The last non-null GroupInfo is kept in group, and the members row opens that one; until one
 * arrives, the row does nothing. Clearing the history deletes the conversation and its local
 * messages through the IM SDK, then returns to the caller with the flag set, which is why the
 * screen is opened by startForResult.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.widgets.ConfirmDialog;

/**
 * 群信息: the group's name, description and members; clearing the chat answers "result_delete_all_message".
 */
public class GroupInfoActivity extends BaseActivity {
    private static final int GROUP_INFO = 1;

    private String groupId;
    /**
     * Null until the cache or the loader supplies a group; read by the members click handler.
     */
    private GroupInfo group;
    private TextView nameLabel;
    private TextView descLabel;
    private TextView countLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        setTitle("群信息");
        groupId = getIntent().getStringExtra("groupID");
        nameLabel = (TextView) findViewById(R.id.group_info_name);
        descLabel = (TextView) findViewById(R.id.group_info_desc);
        countLabel = (TextView) findViewById(R.id.group_info_members_count);
        // The name passed by the caller is shown at once, so the name label is filled even when
        // the cache has no entry; showGroup overwrites it later.
        nameLabel.setText(getIntent().getStringExtra("groupName"));
        showGroup(GroupCache.getInstance().getGroupInfo(groupId));

        findViewById(R.id.group_info_members_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the window before any GroupInfo is known, for example when the cache has
                // no entry and the request is still running.
                if (group != null) {
                    GroupMembersActivity.start(GroupInfoActivity.this, group);
                }
            }
        });
        findViewById(R.id.group_info_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(GroupInfoActivity.this, "确定清空聊天记录吗？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The conversation and its locally stored messages for this group id are
                        // deleted before the result is set and the screen closes.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, groupId);
                        Intent data = new Intent();
                        data.putExtra("result_delete_all_message", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }).show();
            }
        });
        startAsyncTask(GROUP_INFO, groupId);
    }

    private void showGroup(GroupInfo info) {
        // A null from the cache or from the loader leaves the labels and the kept group as they
        // were.
        if (info == null) {
            return;
        }
        group = info;
        nameLabel.setText(info.getGroupName());
        descLabel.setText(info.getDesc());
        countLabel.setText(String.valueOf(info.getMembersCount()));
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == GROUP_INFO) {
            return new GroupDataLoader().getGroupInfo("", (String) params[0]);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == GROUP_INFO) {
            showGroup((GroupInfo) result.getData());
        }
    }

    public static void startForResult(Activity activity, int requestCode, String groupId, String groupName) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("groupID", groupId);
        intent.putExtra("groupName", groupName);
        activity.startActivityForResult(intent, requestCode);
    }
}
