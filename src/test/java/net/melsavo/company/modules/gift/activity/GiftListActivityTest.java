/*
 * Opens GiftListActivity through its start helper with different filter arguments and compares the
 * gift ids it loads from the test backend. open(Intent) and ids are package-visible so
 * GiftCategoryAndLogisticsTest can reuse them, and shown() finds a showing dialog of a given type.
 * backend is reassigned before each test, so a test can edit the gift section before opening, as
 * the paging and coupon tests do.
 */
package net.melsavo.company.modules.gift.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.PullToRefreshGridView;
import net.melsavo.company.modules.gift.Gift;
import net.melsavo.company.modules.gift.GiftTopic;
import net.melsavo.company.modules.gift.widgets.CouponSelectDialog;
import net.melsavo.company.modules.gift.widgets.GiftListSortView;
import net.melsavo.company.modules.shop.model.GoodsCategory;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift list: filters, sorts, and receiving a gift coupon from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    /**
     * Static because it is assigned in signIn and read by tests alongside the static helpers.
     */
    private static BackendServer backend;

    @Before
    public void signIn() {
        backend = TestSupport.backend();
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    static GiftListActivity open(Intent intent) {
        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
        // Returns only once the first rows have arrived, so callers always read a loaded list.
        TestSupport.waitFor(() -> !activity.getDataList().isEmpty());
        return activity;
    }

    private static GiftListActivity open(GoodsCategory category, GiftTopic topic, String keyword, int type) {
        Activity launcher = Robolectric.setupActivity(Activity.class);
        GiftListActivity.start(launcher, category, topic, keyword, type);
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    static List<String> ids(GiftListActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Gift gift : activity.getDataList()) {
            ids.add(gift.getId());
        }
        return ids;
    }

    private static GiftTopic topic(String id) {
        GiftTopic topic = new GiftTopic();
        topic.setId(id);
        return topic;
    }

    @Test
    public void filtersByCategoryTopicThemeOrKeyword() {
        GoodsCategory category = new GoodsCategory();
        category.setId("c1");
        category.setName("生活日用");
        GiftListActivity byCategory = open(category, null, null, -1);
        assertEquals("[g1, g3, g5]", ids(byCategory).toString());
        assertEquals("生活日用", byCategory.getTitle().toString());
        // The grid adapter holds the same three gifts as the data list, so all of them are shown.
        assertEquals(3, ((PullToRefreshGridView) byCategory.findViewById(R.id.ptr_frame)).getRefreshableView().getAdapter().getCount());

        assertEquals("[g1, g3]", ids(open(null, topic("t1"), null, 1)).toString());
        assertEquals("[g2, g3]", ids(open(null, topic("th1"), null, 2)).toString());
        // The type argument decides how the topic is used: topic t1 with type 1 gives two gifts,
        // while the same topic with -1 returns all five.
        assertEquals("[g2, g1, g3, g4, g5]", ids(open(null, topic("t1"), null, -1)).toString());
        assertEquals("[g1, g5]", ids(open(null, null, "保温", -1)).toString());
    }

    @Test
    public void aCategoryPastOnePageShowsEachGiftOnce() {
        JsonArray gifts = backend.section("gift").getAsJsonArray("gifts");
        // Adds twenty copies of the first gift with ids g6 to g25; category c1 then grows from 3
        // gifts to 23, more than one page.
        for (int i = 6; i < 26; i++) {
            JsonObject gift = gifts.get(0).getAsJsonObject().deepCopy();
            gift.addProperty("id", "g" + i);
            gifts.add(gift);
        }
        GoodsCategory category = new GoodsCategory();
        category.setId("c1");
        List<String> ids = ids(open(category, null, null, -1));
        assertEquals(23, ids.size());
        // A set of the same size shows that no id was loaded twice across pages.
        assertEquals(23, new HashSet<>(ids).size());
    }

    @Test
    public void eachSortTabReloadsTheList() {
        final GiftListActivity activity = open(null, null, null, -1);
        GiftListSortView sortView = (GiftListSortView) activity.findViewById(R.id.gift_list_sort_view);
        // Children 1 and 2 are the other sort tabs and child 0 restores the default order; each
        // click reloads the list.
        sortView.getChildAt(1).performClick();
        TestSupport.waitFor(() -> ids(activity).toString().equals("[g3, g4, g1, g5, g2]"));
        sortView.getChildAt(2).performClick();
        TestSupport.waitFor(() -> ids(activity).toString().equals("[g3, g5, g1, g4, g2]"));
        sortView.getChildAt(0).performClick();
        TestSupport.waitFor(() -> ids(activity).toString().equals("[g2, g1, g3, g4, g5]"));
    }

    @Test
    public void couponMenuReceivesACoupon() {
        GiftListActivity activity = open(null, null, null, -1);
        shadowOf(activity).clickMenuItem(R.id.action_coupon);
        // The coupon dialog appears only after an asynchronous load, so the test waits for it.
        TestSupport.waitFor(() -> shown(CouponSelectDialog.class) != null);
        Dialog dialog = shown(CouponSelectDialog.class);
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.coupon_list_layout);
        // The second coupon was received before: its button says so and does nothing.
        assertFalse(rows.getChildAt(1).findViewById(R.id.coupon_receive_btn).isClickable());
        Button receive = (Button) rows.getChildAt(0).findViewById(R.id.coupon_receive_btn);
        receive.performClick();
        // Receiving closes the dialog, after which the button shows the received text and no
        // longer responds to clicks.
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.giftactivity_receiveed_str), receive.getText().toString());
        assertFalse(receive.isClickable());
        // A confirmation dialog, found through OrderActivityTest's helper, is expected once a
        // coupon is received.
        assertNotNull(OrderActivityTest.shownConfirm());
        // The backend recorded m1 in the first coupon's receivedBy array, so the receipt reached
        // the server.
        assertTrue(backend.section("gift").getAsJsonArray("coupons").get(0).getAsJsonObject()
                .getAsJsonArray("receivedBy").toString().contains("m1"));
    }

    /**
     * Returns the first dialog of the given type that is still showing, or null; earlier dialogs
     * from the same test may already be dismissed.
     */
    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
