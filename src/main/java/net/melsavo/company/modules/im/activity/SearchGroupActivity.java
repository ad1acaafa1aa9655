/*
 * Searches groups by keyword on a background task and shows them in a list backed by the groups
 * field, which the adapter reads directly. Each search replaces the whole list. Tapping a row
 * opens GroupSimpleInfoActivity for a result; when it answers RESULT_OK, this screen closes too,
 * so the user does not come back to the search.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.im.adapter.GroupAdapter;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.modules.im.widgets.ChatSearchView;

/**
 * 查找群组: groups found by name; tapping one opens its preview, where it can be joined.
 */
public class SearchGroupActivity extends BaseActivity {
    private static final int SEARCH_GROUPS = 1;
    /**
     * Shares the value 1 with SEARCH_GROUPS without clashing, since task flags and request codes
     * are checked in separate callbacks.
     */
    private static final int REQUEST_JOIN = 1;

    /**
     * The same instance is given to the adapter, so it is refilled in place and never replaced.
     */
    private final List<GroupInfo> groups = new ArrayList<>();
    private GroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        setTitle("查找群组");
        ChatSearchView searchView = (ChatSearchView) findViewById(R.id.search_group_search_view);
        searchView.setHint("搜索群组");
        searchView.setListener(new ChatSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // An empty keyword is refused without a request; no trimming is done here.
                if (keyword.length() == 0) {
                    makeToast("请输入搜索内容");
                } else {
                    startAsyncTask(SEARCH_GROUPS, keyword);
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.search_group_list_view);
        adapter = new GroupAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groups directly, which holds because the adapter is built over
                // this same list.
                GroupSimpleInfoActivity.startForResult(SearchGroupActivity.this, groups.get(position), REQUEST_JOIN);
            }
        });
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == SEARCH_GROUPS) {
            return new GroupDataLoader().searchGroups((String) params[0]);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == SEARCH_GROUPS) {
            // Clear then addAll keeps the instance the adapter holds, so notifyDataSetChanged
            // shows the new results.
            groups.clear();
            groups.addAll(((DataSet<GroupInfo>) result.getData()).getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 已加入, 群聊已打开
        if (requestCode == REQUEST_JOIN && resultCode == RESULT_OK) {
            finish();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchGroupActivity.class));
    }
}
