/*
 * Exercises the group screens against the test backend. It covers the group list with its cached
 * prefill, loading, keyword search and item and menu taps, and the member list that shows the
 * passed members before loading the rest. It also follows the search-to-preview-to-join path that
 * ends in the group chat. Each test starts from a fresh backend and waits for the signed-in user,
 * because the screens load data for that user. Screens are built from intent, driven by clicks,
 * and the activities they start are read from Robolectric's shadows.
 */
package net.melsavo.company.modules.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.activity.BuddyProfileActivity;
import net.melsavo.company.modules.im.activity.ChatActivity;
import net.melsavo.company.modules.im.activity.GroupListActivity;
import net.melsavo.company.modules.im.activity.GroupMembersActivity;
import net.melsavo.company.modules.im.activity.GroupSimpleInfoActivity;
import net.melsavo.company.modules.im.activity.SearchGroupActivity;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.model.GroupQuery;
import net.melsavo.company.modules.im.service.GroupDataLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        TestSupport.backend();
        // Sign-in is asynchronous, so the user may not be set yet when the backend returns.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    private static Intent intent(Class<? extends Activity> screen, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Integer values go in as int extras. Anything else is cast to Serializable, so a value
        // that is neither throws ClassCastException here.
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (java.io.Serializable) value);
        return intent;
    }

    private static String startedScreen(Activity from) {
        // Takes the next intent off the activity's started queue, so each call consumes one.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String names(GroupListActivity list) {
        StringBuilder names = new StringBuilder();
        // Joins the names each followed by ';', so one group gives "name;" and an empty list gives
        // "".
        for (GroupInfo group : list.getDataList()) names.append(group.getGroupName()).append(';');
        return names.toString();
    }

    @Test
    public void groupListPrefillsLoadsSearchesAndOpens() {
        // A cached group whose name the backend list does not contain, so seeing it proves the
        // prefill came from the cache.
        GroupCache.getInstance().putGroup(new Gson().fromJson(
                "{id:'g9',groupId:'@TGS#g9',groupName:'缓存群',cType:1}", GroupInfo.class));
        ActivityController<GroupListActivity> controller = Robolectric.buildActivity(GroupListActivity.class,
                intent(GroupListActivity.class, GroupListActivity.groupTypeKey, 1)).create();
        GroupListActivity list = controller.get();
        // Only create() has run, so the cached group is already listed before any load.
        assertTrue(names(list).contains("缓存群"));
        controller.start().resume().visible();
        // After start and resume, the backend load replaces the cached entry with the single group
        // returned for type 1.
        TestSupport.waitFor(() -> names(list).equals("阳光花园业主群;"));
        assertEquals("我的群组", list.getTitle().toString());

        EditText keyword = (EditText) list.findViewById(R.id.chat_search_edit);
        list.findViewById(R.id.chat_search_button).performClick();
        // Searching with an empty keyword only raises a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("宠物");
        list.findViewById(R.id.chat_search_button).performClick();
        // "宠物" matches no group, so the list empties.
        TestSupport.waitFor(() -> list.getDataList().isEmpty());
        list.findViewById(R.id.chat_search_button).performClick(); // now "取消": clears the keyword
        TestSupport.waitFor(() -> names(list).equals("阳光花园业主群;"));

        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // Position 0 is the loaded group, and the chat intent carries its id as groupID.
        listView.performItemClick(null, 0, 0);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("@TGS#g1", chat.getStringExtra("groupID"));

        // The menu action opens a popup window, and its create-group entry starts
        // SearchGroupActivity.
        shadowOf(list).clickMenuItem(R.id.action_group_list);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_message_create_group).performClick();
        assertEquals(SearchGroupActivity.class.getName(), startedScreen(list));

        // Type 3 lists discussions, and a list started with no type extra shows chat rooms under
        // the title "聊天室".
        GroupListActivity discussions = Robolectric.buildActivity(GroupListActivity.class,
                intent(GroupListActivity.class, GroupListActivity.groupTypeKey, 3)).setup().get();
        GroupListActivity rooms = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        TestSupport.waitFor(() -> names(discussions).equals("周末羽毛球;") && names(rooms).equals("社区聊天室;"));
        assertEquals("聊天室", rooms.getTitle().toString());
    }

    @Test
    public void groupMembersShowAtOnceThenLoadAndOpenTheProfile() {
        // The passed group claims three members but carries only one.
        GroupInfo group = new Gson().fromJson("{id:'g1',groupId:'@TGS#g1',membersCount:3,"
                + "members:[{id:'im-p1',imId:'im_p1',name:'李四'}]}", GroupInfo.class);
        ActivityController<GroupMembersActivity> controller = Robolectric.buildActivity(GroupMembersActivity.class,
                intent(GroupMembersActivity.class, GroupMembersActivity.groupKey, group)).create();
        GroupMembersActivity members = controller.get();
        // Right after create, the list holds just the carried member, while the title already uses
        // membersCount.
        assertEquals(1, members.getDataList().size());
        assertEquals("群成员(3)", members.getTitle().toString());
        controller.start().resume().visible();
        // Once resumed, the screen loads all three members.
        TestSupport.waitFor(() -> members.getDataList().size() == 3);

        ((ListView) members.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        // Position 1 after loading is another member, and that member's profile screen shows "王五".
        Intent profile = shadowOf(members).getNextStartedActivity();
        BuddyProfileActivity screen = Robolectric.buildActivity(BuddyProfileActivity.class, profile).setup().get();
        assertEquals("王五", ((TextView) screen.findViewById(R.id.buddy_profile_name)).getText().toString());
    }

    @Test
    public void groupPreviewFoundBySearchJoinsAndOpensTheChat() {
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.chat_search_edit)).setText("跑步");
        // Searching "跑步" finds exactly one group.
        search.findViewById(R.id.chat_search_button).performClick();
        ListView found = (ListView) search.findViewById(R.id.search_group_list_view);
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // The preview screen is started for a result.
        Intent preview = shadowOf(search).getNextStartedActivityForResult().intent;

        GroupSimpleInfoActivity screen = Robolectric.buildActivity(GroupSimpleInfoActivity.class, preview).setup().get();
        Button join = (Button) screen.findViewById(R.id.group_simple_join);
        assertEquals("阳光花园跑步群", ((TextView) screen.findViewById(R.id.group_simple_name)).getText().toString());
        // The user has not joined yet, so join is enabled, and the preview's member list loads
        // two.
        assertTrue(join.isEnabled());
        TestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.group_simple_list_view)).getCount() == 2);

        join.performClick();
        // Joining is asynchronous. The screen then finishes with RESULT_OK and starts the chat for
        // @TGS#g2.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#g2", chat.getStringExtra("groupID"));
        // The cached group gains the current user as its last member, with id m1 and the user's
        // avatar.
        GroupInfo cached = GroupCache.getInstance().getGroupInfo("@TGS#g2");
        Buddy self = cached.getMembers().get(cached.getMembers().size() - 1);
        assertEquals("m1", self.getId());
        assertEquals(AppContext.getInstance().getCurrentUser().getAvatar(), self.getAvatar());
        // The backend now returns two type-1 groups for the user: the one listed before and the
        // one just joined.
        GroupQuery mine = new GroupQuery();
        mine.setType(1);
        assertEquals(2, new GroupDataLoader().getGroups(mine).getData().size());

        // Opening the same preview again shows the button as "已加入" and disabled.
        GroupSimpleInfoActivity again = Robolectric.buildActivity(GroupSimpleInfoActivity.class, preview).setup().get();
        Button joined = (Button) again.findViewById(R.id.group_simple_join);
        assertEquals("已加入", joined.getText().toString());
        assertFalse(joined.isEnabled());
    }
}
