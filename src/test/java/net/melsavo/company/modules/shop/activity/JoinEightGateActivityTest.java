/*
 * Drives the gate screen twice in one session against the shared backend. The first screen is
 * opened for a user already inside the gate, who leaves through a confirmation dialog; the second
 * is opened for the same user, now outside it, who joins again. Each step waits on the screen's
 * asynchronous load before asserting, then checks both the in-memory current user and the
 * backend's member list. The halves must run in this order, because the second screen shows the
 * outside layout only because the first one cleared the join flag.
 */
package net.melsavo.company.modules.shop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.widgets.ConfirmDialog;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 8号门: shown to a member outside it, joined, then shown as theirs and left. */
@RunWith(RobolectricTestRunner.class)
public class JoinEightGateActivityTest {

    @BeforeClass
    public static void up() {
        // Runs once before any test so the backend is up before the first screen loads; the
        // returned server is not kept here, because signIn() fetches it again for each test.
        TestSupport.backend();
    }

    /**
     * Static so the static users() helper can read it; it is reassigned before every test by
     * signIn().
     */
    private static BackendServer backend;

    @Before
    public void signIn() {
        backend = TestSupport.backend();
        // Every assertion below reads AppContext's current user, so the test must not start before
        // sign-in has produced one.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    private static String text(JoinEightGateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int users() {
        // Counts the entries in the backend's gift section shopUsers array; it reads the field set
        // in signIn(), so it is only meaningful after that has run.
        return backend.section("gift").getAsJsonArray("shopUsers").size();
    }

    @Test
    public void leaveThenJoinEachSyncTheMemberIntoTheSession() {
        // Precondition from the seed: the user starts inside the gate, which is why the first
        // screen is expected to carry the inside title.
        assertTrue(AppContext.getInstance().getCurrentUser().isJoinFactory());
        final JoinEightGateActivity inside = Robolectric.buildActivity(JoinEightGateActivity.class).setup().get();
        assertEquals("您所在的8号门", inside.getTitle().toString());
        // The count text appears only after the load returns, so the static assertions that follow
        // must wait for it.
        TestSupport.waitFor(() -> text(inside, R.id.eight_door_user_count).contains("已有3人加入"));
        assertEquals("8号门·世纪园店", text(inside, R.id.eight_door_name));
        assertEquals("地址：上海市浦东新区世纪大道8号", text(inside, R.id.eight_door_address));
        assertEquals("营业时间：09:00-21:00", text(inside, R.id.eight_door_time));
        assertEquals(2, ((RecyclerView) inside.findViewById(R.id.eight_door_square_recycler)).getAdapter().getItemCount());
        // The member list shows four items, while the count text above reports three joined.
        assertEquals(4, ((RecyclerView) inside.findViewById(R.id.eight_door_user_recycler)).getAdapter().getItemCount());

        // While the user is inside, the same button leaves the gate, and it asks for confirmation
        // first instead of acting at once.
        inside.findViewById(R.id.eight_door_add_to_shop).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出?", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        // The screen finishes only after the leave call has returned, so waiting here orders the
        // toast, flag and backend checks after the server write.
        TestSupport.waitFor(inside::isFinishing);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().getCurrentUser().isJoinFactory());
        // The backend list shrinks to 3 here and grows back to 4 after rejoining below, so the
        // pair checks a full round trip.
        assertEquals(3, users());

        // A fresh screen is needed because the first one finished; it reads the updated current
        // user to choose the outside layout.
        final JoinEightGateActivity outside = Robolectric.buildActivity(JoinEightGateActivity.class).setup().get();
        TestSupport.waitFor(() -> text(outside, R.id.eight_door_user_count).contains("已有2人加入"));
        assertEquals("8号门", outside.getTitle().toString());
        assertEquals(View.VISIBLE, outside.findViewById(R.id.eight_door_layout).getVisibility());
        // Without the join flag, the same button joins directly, with no dialog.
        outside.findViewById(R.id.eight_door_add_to_shop).performClick();
        TestSupport.waitFor(outside::isFinishing);
        assertEquals("恭喜您加入8号门·世纪园店", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContext.getInstance().getCurrentUser().isJoinFactory());
        // Joining also sets the user's garden to the gate's id, so the session reflects the join
        // without a reload.
        assertEquals("gd1", AppContext.getInstance().getCurrentUser().getGarden().getId());
        assertEquals(4, users());
    }
}
