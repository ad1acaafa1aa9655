/*
 * Tests FollowOrFansActivity in both of its modes against the test backend. open() starts the
 * activity through its start helper for member m1, waits for the expected row count, and then
 * registers listeners on two event keys that append "key:name" to events, so tests can check which
 * follow changes were announced. names() marks followed members with "+", so one assertion checks
 * both order and follow state. Tests reopen the list at the end to confirm the backend kept the
 * change.
 */
package net.melsavo.company.modules.friend.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.event.BuddyEventListener;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.share.Timeline;
import net.melsavo.company.widgets.ConfirmDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow and fans lists: following, unfollowing and the events that tell of it. */
@RunWith(RobolectricTestRunner.class)
public class FollowOrFansActivityTest {
    /**
     * An instance field: JUnit builds a new instance for each test, so every test starts with an
     * empty list, and listeners from every open() call in that test append to it.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        TestSupport.backend();
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    private FollowOrFansActivity open(boolean followMode, int rows) {
        Activity launcher = Robolectric.setupActivity(Activity.class);
        FollowOrFansActivity.start(launcher, followMode, "m1");
        FollowOrFansActivity a = Robolectric.buildActivity(FollowOrFansActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> a.getDataList().size() == rows);
        // The listeners are registered only after the rows have loaded, so events counts only what
        // happens after open() returns.
        for (String key : new String[]{"attention_follow_event_key", "timeline_follow_event_key"}) {
            a.registerEvent(key, new BuddyEventListener<Timeline>() {
                @Override
                public void onEvent(Timeline t) {
                    events.add(key + ":" + t.getCreator().getName());
                }
            });
        }
        return a;
    }

    private static List<String> names(FollowOrFansActivity a) {
        List<String> names = new ArrayList<>();
        for (Member m : a.getDataList()) names.add(m.getName() + (m.isFollow() ? "+" : ""));
        return names;
    }

    private static TextView followButton(FollowOrFansActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // getView builds a fresh row bound to the given position, so the click goes to that row's
        // button even though the row is never attached to the list.
        View row = list.getAdapter().getView(position, null, list);
        return (TextView) row.findViewById(R.id.member_follow_btn);
    }

    @Test
    public void unfollowingInFollowModeRemovesTheRow() {
        FollowOrFansActivity a = open(true, 3);
        assertEquals("我的关注", a.getTitle().toString());
        assertEquals(Arrays.asList("周杰+", "安琪+", "Bob+"), names(a));
        followButton(a, 2).performClick();
        // Unfollowing in follow mode asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestSupport.waitFor(() -> a.getDataList().size() == 2);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The unfollow fires each key once, and each event names the member.
        TestSupport.waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("attention_follow_event_key:Bob", "timeline_follow_event_key:Bob"), events);

        // Reopening in follow mode loads only two rows, which shows the unfollow was saved on the
        // server.
        assertEquals(Arrays.asList("周杰+", "安琪+"), names(open(true, 2)));
    }

    @Test
    public void fansModeFollowsBackAndUnfollowsInPlace() {
        FollowOrFansActivity a = open(false, 3);
        assertEquals("我的粉丝", a.getTitle().toString());
        assertEquals(Arrays.asList("安琪+", "陈晨", "白露"), names(a));
        followButton(a, 1).performClick();
        // Following a fan back needs no confirmation, so the latest dialog, if there is one, is
        // not a ConfirmDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        TestSupport.waitFor(() -> a.getDataList().get(1).isFollow());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", followButton(a, 1).getText().toString());

        // Unfollowing a fan asks for confirmation but keeps the row, only clearing its follow
        // mark.
        followButton(a, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestSupport.waitFor(() -> !a.getDataList().get(0).isFollow());
        assertEquals(Arrays.asList("安琪", "陈晨+", "白露"), names(a));
        // Still one toast in this test: the unfollow in fans mode shows none of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        // Each change adds two events, four in all.
        TestSupport.waitFor(() -> events.size() == 4);
        assertTrue(events.contains("timeline_follow_event_key:安琪"));

        FollowOrFansActivity following = open(true, 3);
        // The follow list now holds the fan who was followed back and lacks the one unfollowed.
        assertEquals(Arrays.asList("周杰+", "Bob+", "陈晨+"), names(following));
        assertFalse(names(following).contains("安琪+"));
    }
}
