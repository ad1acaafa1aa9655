/*
 * Asks for a name for a new group of the kind given in the intent. It creates the group on a
 * background task through GroupDataLoader with an empty member list, caches the returned GroupInfo
 * in GroupCache, then opens its chat and closes itself. The type is read once in onCreate and
 * reused by the task, so the screen should be launched with start(); a missing extra falls back to
 * 1.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;

/**
 * 创建群组 (type 1), 讨论组 (3) or 聊天室 (any other type): a name, then the new group's chat opens.
 */
public class CreateGroupActivity extends BaseActivity {
    /**
     * Task flag that routes onAsyncTaskCall and onAsyncTaskSuccess to the create request; any
     * other flag goes on to BaseActivity.
     */
    private static final int CREATE_GROUP = 1;

    private EditText nameEdit;
    private int groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        groupType = getIntent().getIntExtra(GroupListActivity.groupTypeKey, 1);
        setTitle(groupType == 1 ? "创建群组" : groupType == 3 ? "创建讨论组" : "创建聊天室");
        nameEdit = (EditText) findViewById(R.id.create_group_name);
        findViewById(R.id.create_group_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces is refused here and
                // never reaches the loader.
                if (name.length() == 0) {
                    makeToast("请输入名称");
                } else {
                    startAsyncTask(CREATE_GROUP, name);
                }
            }
        });
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == CREATE_GROUP) {
            // No members are invited: the group is created with an empty list, under the type read
            // in onCreate.
            return new GroupDataLoader().createGroup((String) params[0], groupType, new ArrayList<String>());
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == CREATE_GROUP) {
            GroupInfo group = (GroupInfo) result.getData();
            // Cached before the chat opens, so screens that look the group up by id, such as
            // GroupInfoActivity, find it at once.
            GroupCache.getInstance().putGroup(group);
            ChatActivity.startChat(this, true, group.getGroupId(), group.getGroupName(), true);
            // Closing here leaves the new chat, not this form, on the back stack.
            finish();
        }
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra(GroupListActivity.groupTypeKey, type);
        activity.startActivity(intent);
    }
}
