/*
 * Exercises ContactActivity against the test backend and the default Realm buddy store. Each test
 * signs in, empties the store, and opens the activity through open(), which waits until both the
 * loaded buddies and the new-request badge text match. Before opening, tests edit the backend's
 * friend section through friendData to shape the server's answers. Results are read back from the
 * list, the store (stored()), the backend arrays, and the shadowed intents, toasts and dialogs.
 * Header position 0 is the search view and position 1 holds the new-friend row, the group rows and
 * the badge, so buddy rows start at position 2.
 */
package net.melsavo.company.modules.friend.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.TIMFriendshipManager;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyDao;
import net.melsavo.company.modules.im.activity.ChatActivity;
import net.melsavo.company.modules.im.activity.CreateGroupActivity;
import net.melsavo.company.modules.im.activity.GroupListActivity;
import net.melsavo.company.modules.im.widgets.ChatSearchView;
import net.melsavo.company.utils.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: the list, its badge, search, side bar and rows; deleting a friend; the add menu. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * The five buddy names the backend's data yields, in the order the activity shows them.
     */
    private static final List<String> LOADED = Arrays.asList("安琪", "Bob", "陈晨", "黄海", "周杰");
    /**
     * Kept from TestSupport.backend() so a test can edit the friend section before the activity
     * loads.
     */
    private BackendServer server;

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        server = TestSupport.backend();
        // Waiting for a current user means the app's sign-in has completed before any test touches
        // the buddies.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        // The store is also emptied before each test, not only after, so buddies left over from
        // earlier runs never reach the first list.
        emptyStore();
    }

    @After
    public void emptyStore() {
        // Each helper opens its own BuddyDao on the default Realm and closes it before returning.
        BuddyDao store = new BuddyDao(Realm.getDefaultInstance());
        for (Buddy buddy : store.findAll()) store.delete(buddy);
        store.close();
    }

    /**
     * The contains checks later in this class build buddies this way with only an id and a
     * relationship filled in; the IM id is always "im_" plus the id.
     */
    private static Buddy buddy(String id, String name, String pinyin, int relationship) {
        Buddy buddy = new Buddy();
        buddy.setId(id);
        buddy.setImId("im_" + id);
        buddy.setName(name);
        buddy.setNamePinyin(pinyin);
        buddy.setRelationship(relationship);
        return buddy;
    }

    private static Collection<Buddy> stored() {
        BuddyDao store = new BuddyDao(Realm.getDefaultInstance());
        Collection<Buddy> all = store.findAll();
        store.close();
        return all;
    }

    private static List<String> names(ContactActivity a) {
        List<String> names = new ArrayList<>();
        for (Buddy b : a.getDataList()) names.add(b.getName());
        return names;
    }

    private static ListView list(ContactActivity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    private static View header(ContactActivity a, int position) {
        // For header positions the wrapping adapter's getView returns the header view itself, so
        // header widgets can be reached without a layout pass.
        return list(a).getAdapter().getView(position, null, list(a));
    }

    private static TextView badge(ContactActivity a) {
        return (TextView) header(a, 1).findViewById(R.id.head_contact_unread_message);
    }

    private static ContactActivity open(ActivityController<ContactActivity> controller, String badgeText) {
        ContactActivity a = controller.get();
        // The wait covers both the list and the badge text, so the buddies and the request count
        // have both come back from the server; "0" is passed when a test has removed the requests.
        TestSupport.waitFor(() -> names(a).size() >= LOADED.size() && badgeText.equals(badge(a).getText().toString()));
        return a;
    }

    private JsonArray friendData(String key) {
        // Returns the live array inside the backend's friend section, so adding or removing
        // entries changes what the server answers next.
        return server.section("friend").getAsJsonArray(key);
    }

    @Test
    public void showsTheStoreAtOnceThenLoadsSortsAndStoresTheBuddies() {
        BuddyDao store = new BuddyDao(Realm.getDefaultInstance());
        // Two buddies saved before opening, their pinyin written in different case, must show
        // right after create(), before any server answer.
        store.save(buddy("z1", "Zed", "zed", 3));
        store.save(buddy("a1", "Amy", "Amy", 3));
        store.close();
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).create();
        // Only create() has run, so these rows come straight from the store, already in order.
        assertEquals(Arrays.asList("Amy", "Zed"), names(controller.get()));

        // After start and resume the server's list replaces the stored rows on screen; the badge
        // text "2" matches the backend's two pending requests.
        ContactActivity a = open(controller.start().resume().visible(), "2");
        assertEquals(LOADED, names(a));
        // Seven is the two buddies saved beforehand plus the five from the server, so loading adds
        // to the store rather than replacing it.
        assertEquals(7, stored().size());
        assertEquals(View.VISIBLE, badge(a).getVisibility());
        assertEquals(R.drawable.skin_tips_new_message, shadowOf(badge(a).getBackground()).getCreatedFromResId());
    }

    @Test
    public void badgeIsHiddenWithoutRequestsAndShowsNinetyNinePlusFromNinetyNine() {
        // Removing index 0 twice drops both pending requests, so the badge reads "0" and is
        // hidden.
        friendData("requests").remove(0);
        friendData("requests").remove(0);
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class);
        ContactActivity a = open(controller.setup(), "0");
        assertEquals(View.GONE, badge(a).getVisibility());

        // Adds 99 requests shaped like the backend's own, enough to reach the badge's largest
        // form.
        for (int i = 0; i < 99; i++) {
            JsonObject request = new JsonObject();
            request.addProperty("from", "p" + i);
            request.addProperty("to", "m1");
            request.addProperty("status", 2);
            friendData("requests").add(request);
        }
        // Pausing and resuming makes the activity fetch the request count again.
        controller.pause().resume();
        // At 99 the badge shows no number: its text empties and the ninety-nine-plus background
        // takes over.
        TestSupport.waitFor(() -> badge(a).getText().length() == 0);
        assertEquals(View.VISIBLE, badge(a).getVisibility());
        assertEquals(R.drawable.skin_tips_new_message_ninetynine, shadowOf(badge(a).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchShowsMatchingBuddiesAndHidesTheSideBar() {
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        // The list's adapter is a HeaderViewListAdapter wrapped around the BuddyAdapter; the count
        // is read from the inner adapter so header rows are not counted.
        BuddyAdapter adapter = (BuddyAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
        ChatSearchView search = (ChatSearchView) header(a, 0);
        // The query has Latin letters while the matching buddy's name has none, so the match is
        // made on pinyin; the side bar hides while a search is active.
        search.getEditText().setText("chen");
        TestSupport.waitFor(() -> adapter.getCount() == 1);
        assertEquals("陈晨", adapter.getBuddy(0).getName());
        assertEquals(View.GONE, a.findViewById(R.id.sidebar).getVisibility());

        // Clearing the text brings back all five buddies and the side bar.
        search.getEditText().setText("");
        TestSupport.waitFor(() -> adapter.getCount() == 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sidebar).getVisibility());
    }

    @Test
    public void sideBarLetterBringsItsFirstBuddyToTheTop() {
        // Thirty more people, each linked as a buddy, make the server's list longer than the first
        // page; the wait for 20 rows is that first page.
        for (int i = 10; i < 40; i++) {
            JsonObject person = new JsonObject();
            person.addProperty("id", "x" + i);
            person.addProperty("name", "X" + i);
            person.addProperty("namePinyin", "x" + i);
            friendData("people").add(person);
            JsonObject link = new JsonObject();
            link.addProperty("member", "m1");
            link.addProperty("buddy", "x" + i);
            link.addProperty("relationship", 3);
            friendData("buddies").add(link);
        }
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        TestSupport.waitFor(() -> a.getDataList().size() == 20);
        SideBar sideBar = (SideBar) a.findViewById(R.id.sidebar);
        // With the side bar's height split into 27 equal bands, 2.5/27 is the middle of the third
        // band, the letter named in the comment below.
        float y = sideBar.getHeight() * 2.5F / 27;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 5 is enough to select the letter; no move or up event is sent.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.waitFor(() -> list(a).getFirstVisiblePosition() > 0);
        // "C": 陈晨 is buddy 2, after the two header rows
        assertEquals(4, list(a).getFirstVisiblePosition());
    }

    @Test
    public void headerRowsOpenNewFriendsAndGroupsAndABuddyOpensTheChat() {
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        // Opening the new-friend screen also hides the badge.
        header(a, 1).findViewById(R.id.head_contact_new_friend_layout).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, badge(a).getVisibility());
        header(a, 1).findViewById(R.id.head_contact_group_layout).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra(GroupListActivity.groupTypeKey, 0));
        header(a, 1).findViewById(R.id.head_contact_discuss_group_layout).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra(GroupListActivity.groupTypeKey, 0));

        // Position 3 is the second buddy after the two header rows; the chat intent carries that
        // buddy's IM id and real name.
        list(a).performItemClick(null, 3, 0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_fr_p3", chat.getStringExtra("userName"));
        assertEquals("Bob", chat.getStringExtra(ChatActivity.REAL_NAME_EXTRA));
    }

    @Test
    public void anAcceptedBuddyEventAddsTheBuddyOnce() {
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        // A separate NewFriendActivity posts the accepted-buddy events, and the open
        // ContactActivity reacts to them.
        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        // Relationship 1 must not add the buddy, relationship 3 must add it, and a repeated event
        // for the same buddy must not add it twice: five loaded plus one gives six.
        newFriends.postEvent("buddy_response_event_key", buddy("fr-p5", "白露", "bailu", 1));
        newFriends.postEvent("buddy_response_event_key", buddy("fr-p7", "刘洋", "liuyang", 3));
        newFriends.postEvent("buddy_response_event_key", buddy("fr-p7", "刘洋", "liuyang", 3));
        TestSupport.waitFor(() -> a.getDataList().size() == 6);
        // The new buddy lands in its sorted place among the others, not at the end of the list.
        assertEquals(Arrays.asList("安琪", "Bob", "陈晨", "黄海", "刘洋", "周杰"), names(a));
        assertTrue(stored().contains(buddy("fr-p7", "", "", 3)));
        assertFalse(stored().contains(buddy("fr-p5", "", "", 3)));
    }

    private void longPressAndConfirm(ContactActivity a, int position) {
        // Calls the long-click listener directly with a null view, then confirms in the latest
        // dialog; positions count the two header rows, so 2 is the first buddy.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
    }

    @Test
    public void deletingAFriendEndsItInImAndOnTheServer() {
        // That buddy is made an IM friend first, so the IM delete has a friendship to end.
        TIMFriendshipManager.getInstance().addFriend("im_fr_p2");
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        longPressAndConfirm(a, 2);
        TestSupport.waitFor(() -> !names(a).contains("安琪"));
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertFalse(TIMFriendshipManager.getInstance().isFriend("im_fr_p2"));
        assertFalse(stored().contains(buddy("fr-p2", "", "", 3)));
        // The link is gone from the backend's buddies array, so the server-side delete ran as
        // well.
        assertNull(BackendServer.find(friendData("buddies"), "buddy", "fr-p2"));
    }

    @Test
    public void anImFailureKeepsTheFriend() {
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        longPressAndConfirm(a, 5); // 黄海 has no IM id
        // After the IM step fails, the buddy stays both in the list and in the backend's buddies
        // array.
        assertEquals("删除好友失败", ShadowToast.getTextOfLatestToast());
        assertEquals(LOADED, names(a));
        assertTrue(BackendServer.find(friendData("buddies"), "buddy", "fr-p6") != null);
    }

    @Test
    public void addMenuOpensAddFriendAndGroupCreation() {
        ContactActivity a = open(Robolectric.buildActivity(ContactActivity.class).setup(), "2");
        shadowOf(a).clickMenuItem(R.id.action_contact);
        // The add menu is a popup window, so it is found through the application shadow's latest
        // popup rather than through a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.dialog_message_add_friend).performClick();
        // Choosing an entry dismisses the popup and then opens the next screen.
        assertFalse(popup.isShowing());
        assertEquals(AddFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a).clickMenuItem(R.id.action_contact);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dialog_message_create_discuss).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        // Type 3 is the same value the discuss-group header row passes to GroupListActivity.
        assertEquals(3, create.getIntExtra(GroupListActivity.groupTypeKey, 0));
    }
}
