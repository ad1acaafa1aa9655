/*
 * Shows a pull-to-refresh list of one kind of group, chosen by the int extra under groupTypeKey: 1
 * is my groups, 3 is discussion groups, and any other value is chat rooms with query type 2.
 * initView sets the title and the type on the shared GroupQuery. For types 1 and 3 it also seeds
 * the list with up to 20 entries from GroupCache. onResume then calls refresh, and the base class
 * fetches rows through loadData using that same query. The search box writes its keyword into the
 * query, so every later refresh filters by it until the box is emptied. Tapping a row opens the
 * group chat, and the menu button either pops an add menu for type 1 or opens CreateGroupActivity.
 */
package net.melsavo.company.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.im.adapter.GroupAdapter;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.model.GroupQuery;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.modules.im.service.GroupDataSource;
import net.melsavo.company.modules.im.widgets.ChatSearchView;
import net.melsavo.company.utils.DensityUtils;

/**
 * 群列表
 */
public class GroupListActivity extends PtrListViewActivity<GroupInfo> {
    /**
     * Intent extra key for the group type. start, startWithInfo and the create screen pass the
     * type under it, and initView and onOptionsItemSelected read it back with -1 as the default.
     */
    public static final String groupTypeKey = "group_type_intent_key";
    private ChatSearchView searchView;

    private GroupDataSource dataSource = new GroupDataLoader();
    /**
     * Shared by initView, loadData and both search listeners. Its type is set once and its keyword
     * changes per search, so each refresh carries whatever was written last.
     */
    private GroupQuery query = new GroupQuery();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no list screen is alive;
     * any reader has to check for null.
     */
    public static GroupListActivity instance;// 创建单例引用

    /**
     * Holds the raw intent value, so -1 stays -1 here even though the query uses type 2 for it.
     */
    private int groupType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        // Reloads from the server every time the screen comes back, for example after creating or
        // joining a group elsewhere. This is also the first network load, since onCreate only
        // seeds from the cache.
        super.onResume();
        // 刷新页面
        refresh();
    }

    @Override
    public void showProgressDialog() {
        // Skips the blocking dialog when rows are already shown, such as the cached ones added by
        // loadGroups, so a background reload doesn't hide visible data.
        if (getDataList().size() == 0)
            super.showProgressDialog();
    }

    public void initView() {
        query.setPage(0);
        groupType = getIntent().getIntExtra(groupTypeKey, -1);
        if (groupType == 1) {
            setTitle("我的群组");
            query.setType(1);
            // true selects the cache's group map; the discussion branch below passes false for the
            // discussion map.
            loadGroups(true);
        } else if (groupType == 3) {
            setTitle("我的讨论组");
            query.setType(3);
            loadGroups(false);
        } else {
            setTitle("聊天室");
            // Chat rooms have no cache to seed from, so the list stays empty until the first
            // refresh returns.
            query.setType(2);
        }
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false lets the touch still reach the list for scrolling and item
                // clicks after the keyboard is hidden.
                return false;
            }
        });
        initSearch();
    }

    /**
     * Copies at most 20 values in the map's key iteration order, then reverses them. With 25
     * cached groups, the 20th key visited becomes the first row and the 5 unvisited ones only
     * appear once the server result arrives. The rows are appended to whatever the data list
     * already holds.
     */
    private void loadGroups(boolean isCommon) {
        Map<String, GroupInfo> groups;
        if (isCommon) {
            groups = GroupCache.getInstance().getGroupMap();
        } else {
            groups = GroupCache.getInstance().getDiscussMap();
        }
        List<GroupInfo> groupInfos = new ArrayList<>();
        int count = 0;
        for (String key : groups.keySet()) {
            groupInfos.add(groups.get(key));
            // The pre-increment stops the loop right after the 20th add, so 20 is the exact upper
            // bound.
            if (++count == 20) {
                break;
            }
        }
        Collections.reverse(groupInfos);
        getDataList().addAll(groupInfos);
    }

    @Override
    protected void onItemClick(GroupInfo item) {
        super.onItemClick(item);
        ChatActivity.startChat(this, true, item.getGroupId(), item.getGroupName(), true);
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> list) {
        return new GroupAdapter(getBaseContext(), list);
    }

    @Override
    protected DataSet<GroupInfo> loadData(Paging paging) throws Exception {
        // The paging argument is not used. The result comes entirely from the shared query, whose
        // page was set to 0 in initView.
        return dataSource.getGroups(query);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Puts the search view back to state true on every refresh; onSearch sets it to false just
        // before it starts its own reload.
        searchView.setSearchState(true);
    }

    private void initSearch() {
        searchView = (ChatSearchView) findViewById(R.id.group_list_search_view);
        searchView.initView();

        // Chat rooms keep the view's default hint.
        if (groupType == 1) {
            searchView.setHint("搜索群组");
        } else if (groupType == 3) {
            searchView.setHint("搜索讨论组");
        }

        searchView.setListener(new ChatSearchView.OnSearchListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch(String keyword) {
                // A blank keyword only shows a toast, and the query and list stay unchanged.
                if (StringUtils.isEmpty(keyword)) {
                    makeToast("请输入搜索内容");
                } else {
                    hideSoftKeyboard();
                    searchView.setSearchState(false);
                    query.setKeyword(keyword);
                    isRefresh = true;
                    refresh();
                }
            }
        });

        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box becomes empty, the keyword is dropped and the full list reloads at
                // once. Non-empty text only takes effect when onSearch fires.
                if (s.toString().length() <= 0) {
                    query.setKeyword("");
                    refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_group_list) {
            // Reads the type again from the intent rather than from the field.
            groupType = getIntent().getIntExtra(groupTypeKey, -1);
            if (groupType == 1) {// 显示菜单，我的群组
                showAddMenu();
            } else {// 创建讨论组，聊天室
                // Every type other than 1, including chat rooms and the -1 default, goes to the
                // create screen with that same type passed on.
                Intent intent = new Intent(this, CreateGroupActivity.class);
                intent.putExtra(groupTypeKey, groupType);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With isCollapse set, FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
     * GroupListActivity in the task instead of stacking a second list on top.
     */
    public static void start(Activity context, int groupType, boolean isCollapse) {
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra(groupTypeKey, groupType);
        if (isCollapse) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a full-window transparent popup whose only child is the menu layout, pinned to the
     * top right just below the title bar. Tapping the empty area around it, or pressing back or
     * menu, closes it.
     */
    private void showAddMenu() {

        final FrameLayout layout = new FrameLayout(this);

        //加载弹出功能菜单View
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_message_add, null);
        // 创建群组
        final TextView createGroup = (TextView) menuView.findViewById(R.id.dialog_message_add_friend);
        // 查找群组
        final TextView searchGroup = (TextView) menuView.findViewById(R.id.dialog_message_create_group);
        // 讨论
        final View secondRowView = menuView.findViewById(R.id.secondLine);
        final TextView createDiscuss = (TextView) menuView.findViewById(R.id.dialog_message_create_discuss);

        // Hides the third option and its row, so only create and search are offered.
        secondRowView.setVisibility(View.GONE);
        createDiscuss.setVisibility(View.GONE);

        createGroup.setText("创建群组");
        searchGroup.setText("查找群组");

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);

        final Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        final int[] location = new int[2];

        titleBar.getLocationOnScreen(location);
        // The top margin is the title bar's screen y plus its height minus 6dp. For example, a bar
        // at y=72 that is 144px tall on a 3x screen gives 72+144-18 = 198px, so the menu overlaps
        // the bar's bottom edge by 6dp.
        params.topMargin = location[1] + titleBar.getMeasuredHeight() - DensityUtils.dip2px(this, 6.0F);
        params.rightMargin = DensityUtils.dip2px(this, 8.0F);
        layout.addView(menuView, params);

        // MATCH_PARENT on both sides with focusable true makes the FrameLayout cover the whole
        // window, so it receives taps outside the menu and key events.
        final PopupWindow popup = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        // Keeps the full-window layer see-through, so the list stays visible behind the menu.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 在弹出的PopupWindow中，点击空白处或则返回键PopupWindow界面消失
        popup.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);

        // The layout must be focusable in touch mode for its OnKeyListener to receive the back and
        // menu keys.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // 手机返回键监听
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming back and menu closes only the popup; the activity stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 创建群组
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Type 1 here matches the "my groups" type this menu is shown for.
                CreateGroupActivity.start(GroupListActivity.this, 1);
            }
        });
        // 查找群组
        searchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                SearchGroupActivity.start(GroupListActivity.this);
            }
        });
    }

    /**
     * Uses the group's cType as the list type and always clears the top, leaving a single list of
     * that kind.
     */
    public static void startWithInfo(Activity context, GroupInfo info) {
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra(groupTypeKey, info.getcType());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
