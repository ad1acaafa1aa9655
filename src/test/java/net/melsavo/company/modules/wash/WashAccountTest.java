/*
 * Exercises the laundry account screens (coupons, orders, appeals, the help assistant and the
 * member's feedback) by building real activities, waiting for their asynchronous loads, and then
 * reading rows straight from their adapters. Checks on server effects read the backend's wash
 * section through data(), so expected counts come from the seed: four coupon rows, three orders
 * and three feedback entries. Screens started by another screen are followed with
 * WashOrderingTest.next, which pops the recorded intent and builds the target from it. Several
 * tests also mutate seeded entries before a load, to see how the screen treats them.
 */
package net.melsavo.company.modules.wash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.wash.activity.WashCoupleBackActivity;
import net.melsavo.company.modules.wash.activity.WashCouponFragment;
import net.melsavo.company.modules.wash.activity.WashCouponsListActivity;
import net.melsavo.company.modules.wash.activity.WashInvalidCouponActivity;
import net.melsavo.company.modules.wash.activity.WashMyCoupleBackActivity;
import net.melsavo.company.modules.wash.activity.WashMyOrdersActivity;
import net.melsavo.company.modules.wash.activity.WashOrderAppealActivity;
import net.melsavo.company.modules.wash.activity.WashOrderExceptionActivity;
import net.melsavo.company.modules.wash.activity.WashResolveDetailActivity;
import net.melsavo.company.modules.wash.model.WashCoupons;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static net.melsavo.company.modules.wash.WashOrderingTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The laundry account screens through the app, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WashAccountTest {
    /**
     * Reassigned before every test by signIn(), so each test reads the current backend.
     */
    private BackendServer backend;

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        backend = TestSupport.backend();
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    JsonArray data(String name) {
        // Returns the live array, so tests can both read what a screen wrote and edit entries that
        // the next load will return.
        return backend.section("wash").getAsJsonArray(name);
    }

    /**
     * Binds a fresh row through the adapter with no recycled view, so the result reflects the bind
     * logic for that position rather than whatever is currently on screen.
     */
    static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myCouponsShowBothSectionsAndPickInSelectMode() {
        WashCouponsListActivity mine = Robolectric.buildActivity(WashCouponsListActivity.class).setup().get();
        // Four rows span both the usable and the expired sections.
        TestSupport.waitFor(() -> mine.getDataList().size() == 4);
        View usable = row(mine, 0);
        assertEquals("2元", text(usable, R.id.tv_pay_monery));
        assertEquals("2", text(usable, R.id.tv_use_num));
        assertEquals("使用日期：2025.01.01-2100.01.01", text(usable, R.id.tv_date));
        // Position 2 falls in the expired section: it shows the single-day wording and a grey
        // amount.
        View expired = row(mine, 2);
        assertEquals("仅限2024.07.01当天使用", text(expired, R.id.tv_date));
        assertEquals(mine.getResources().getColor(R.color.gray_6), ((TextView) expired.findViewById(R.id.tv_pay_monery)).getCurrentTextColor());
        // The explanation link opens the web page screen.
        usable.findViewById(R.id.tv_explain).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        WashCoupons selected = new WashCoupons();
        selected.setId("C2");
        // Select mode with C2 preselected: the row whose coupon matches it must show as checked.
        WashCouponsListActivity pick = Robolectric.buildActivity(WashCouponsListActivity.class, new Intent()
                .putExtra("wash_is_select_coupon", true).putExtra("selected_coupon", selected)).setup().get();
        TestSupport.waitFor(() -> pick.getDataList().size() == 4);
        assertTrue(row(pick, 2).findViewById(R.id.iv_is_select).isSelected());
        // In select mode, tapping the head of usable row 0 returns a result whose coupon extra is
        // present but null; both facts are asserted because hasExtra stays true for a null value.
        row(pick, 0).findViewById(R.id.ll_head).performClick();
        assertTrue(shadowOf(pick).getResultIntent().hasExtra("coupon_code_result_key"));
        assertNull(shadowOf(pick).getResultIntent().getSerializableExtra("coupon_code_result_key"));
    }

    /**
     * Accepts either an Activity or a View, because Activity is not a View; any other type ends in
     * a ClassCastException.
     */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void anExpiredCouponOpensTheUsedAndExpiredPages() {
        WashCouponsListActivity mine = Robolectric.buildActivity(WashCouponsListActivity.class).setup().get();
        TestSupport.waitFor(() -> mine.getDataList().size() == 4);
        // Tapping an expired row opens the used-and-expired screen and leaves the list screen
        // running.
        row(mine, 2).findViewById(R.id.ll_item_coupon).performClick();
        assertTrue(!mine.isFinishing());
        WashInvalidCouponActivity invalid = next(mine, WashInvalidCouponActivity.class);
        ViewPager pager = (ViewPager) invalid.findViewById(R.id.coupon_view_pager);
        invalid.findViewById(R.id.coupon_invalid).performClick();
        // Clicking the second tab moves the pager to page 1 and marks that tab selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(invalid.findViewById(R.id.coupon_invalid).isSelected());
        // Both pages load on their own, so the wait polls until each page's fragment lists its
        // amount.
        TestSupport.waitFor(() -> amounts(invalid, 0).equals("2元") && amounts(invalid, 1).equals("3元"));
    }

    /**
     * Depth-first search for a TextView whose text matches exactly; it returns the first match in
     * child order, or null. It is used to click controls that are reached by their label.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // The ViewGroup check sits in the loop condition, so a leaf that is not a TextView ends
        // the search at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void myOrdersAppealReloadsAndPayReturnsOk() {
        WashMyOrdersActivity orders = Robolectric.buildActivity(WashMyOrdersActivity.class).setup().get();
        // The seed holds three orders.
        TestSupport.waitFor(() -> orders.getDataList().size() == 3);
        View finished = row(orders, 2);
        assertEquals(View.GONE, finished.findViewById(R.id.ll_unfinished).getVisibility());
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        // Binding position 1 into the finished row's view checks that a recycled row gets its
        // unfinished block made visible again.
        View abnormal = list.getAdapter().getView(1, finished, list);
        assertEquals(View.VISIBLE, abnormal.findViewById(R.id.ll_unfinished).getVisibility());
        // A coupon deduction is shown negative, with one decimal place.
        assertEquals("-2.0元", text(abnormal, R.id.tv_use_coupons));
        abnormal.findViewById(R.id.btn_cancel).performClick();
        // The appeal is opened for a result and carries the abnormal order's id.
        Intent appeal = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("O2", appeal.getStringExtra(WashOrderAppealActivity.EXTRA_ORDER_ID));
        // O1 is changed before the result is delivered, so the reload that RESULT_OK triggers must
        // drop it: 3 rows become 2.
        BackendServer.find(data("orders"), "id", "O1").addProperty("status", -1);
        shadowOf(orders).receiveResult(appeal, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor(() -> orders.getDataList().size() == 2);
        row(orders, 1).findViewById(R.id.btn_pay).performClick();
        // Paying finishes the list with RESULT_OK and moves O2 to status 1 on the server.
        TestSupport.waitFor(orders::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        assertEquals(1, BackendServer.find(data("orders"), "id", "O2").get("status").getAsInt());
    }

    @Test
    public void appealCountsCutsAndSubmitsWithTheMobile() throws Exception {
        WashOrderAppealActivity appeal = Robolectric.buildActivity(WashOrderAppealActivity.class,
                new Intent().putExtra(WashOrderAppealActivity.EXTRA_ORDER_ID, "O2")).setup().get();
        EditText edit = (EditText) appeal.findViewById(R.id.wash_order_appeal_edit);
        // Fills the limit of 100 characters; the counter then reads 0/100, showing the characters
        // left rather than those typed.
        edit.setText(new String(new char[100]).replace('\0', '洗'));
        assertEquals("0/100", text(appeal, R.id.wash_order_appeal_text_number));
        edit.setSelection(100);
        // A 101st character is cut back to 100 and raises the limit toast.
        edit.getText().insert(100, "!");
        assertEquals(100, edit.getText().length());
        assertEquals("你输入的字数已经达到了限制！", ShadowToast.getTextOfLatestToast());
        appeal.findViewById(R.id.wash_order_appeal_submit).performClick();
        // Waits for both the server write and a shown confirm dialog whose button is already
        // inflated, because clicking earlier would find no view.
        TestSupport.waitFor(() -> data("appeals").size() == 1 && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm) != null);
        JsonObject sent = data("appeals").get(0).getAsJsonObject();
        // The request carries the signed-in user's mobile with the full 100-character content.
        assertEquals("13800138000", sent.get("mobile").getAsString());
        assertEquals(100, sent.get("content").getAsString().length());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming the dialog sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());
        // The exception screen opens the appeal for its order by start() after its delay, unless it is left first.
        ActivityController<WashOrderExceptionActivity> left = Robolectric.buildActivity(WashOrderExceptionActivity.class).setup();
        left.pause().stop().destroy();
        WashOrderExceptionActivity exception = Robolectric.buildActivity(WashOrderExceptionActivity.class,
                new Intent().putExtra("wash_order_exception_intent_id_key", "O2")).setup().get();
        // Waits 3.5 s of wall-clock time, then polls until the delayed start of the appeal is
        // recorded.
        Thread.sleep(3500);
        TestSupport.waitFor(() -> shadowOf(exception).peekNextStartedActivity() != null);
        Intent opened = shadowOf(exception).getNextStartedActivity();
        assertEquals(WashOrderAppealActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("O2", opened.getStringExtra(WashOrderAppealActivity.EXTRA_ORDER_ID));
        // Exactly one start was recorded: the destroyed screen contributed none, and this screen
        // started the appeal only once.
        assertNull(shadowOf(exception).getNextStartedActivity());
    }

    @Test
    public void assistantAnswersAndTakesFeedback() {
        WashCoupleBackActivity help = Robolectric.buildActivity(WashCoupleBackActivity.class).setup().get();
        // The help list loads three entries.
        TestSupport.waitFor(() -> help.getDataList().size() == 3);
        ListView list = (ListView) help.findViewById(R.id.list_view);
        list.performItemClick(null, 3, 3);
        WashResolveDetailActivity answer = next(help, WashResolveDetailActivity.class);
        // A question with no answer shows the placeholder text.
        TestSupport.waitFor(() -> text(answer, R.id.tv_replay).equals("暂无问题答案信息"));
        assertEquals("可以预约洗衣吗？", text(answer, R.id.tv_question));
        // Submitting with an empty message stores nothing (the feedback count stays 3) but still
        // opens the member's feedback list.
        help.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        assertEquals(3, data("feedback").size());
        myFeedback(help, 2);
        ((EditText) help.findViewById(R.id.et_message)).setText("烘干机坏了");
        help.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        // The typed message is stored as the fourth entry, and the member's list grows to 3.
        assertEquals("烘干机坏了", data("feedback").get(3).getAsJsonObject().get("content").getAsString());
        myFeedback(help, 3);
        // The my-feedback label also opens the list without submitting.
        find(help.getWindow().getDecorView(), "我的反馈").performClick();
        myFeedback(help, 3);
    }

    /** Opens the member's feedback list the screen started and waits for its load: no result is left for the next test. */
    static void myFeedback(Activity from, int count) {
        // Pops the started intent, so the next check of the screen sees only later starts.
        WashMyCoupleBackActivity mine = next(from, WashMyCoupleBackActivity.class);
        TestSupport.waitFor(() -> mine.getDataList().size() == count);
    }

    @Test
    public void myFeedbackShowsRepliesByStatusAndClears() {
        WashMyCoupleBackActivity mine = Robolectric.buildActivity(WashMyCoupleBackActivity.class).setup().get();
        TestSupport.waitFor(() -> mine.getDataList().size() == 2);
        ListView list = (ListView) mine.findViewById(R.id.list_view);
        // This list wraps its adapter with headers, so the wrapped adapter is unwrapped to address
        // rows by data index.
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View waiting = rows.getView(0, null, list);
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_service).getVisibility());
        // Recycling the waiting row for a replied entry must make the reply visible again.
        View replied = rows.getView(1, waiting, list);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.tv_service).getVisibility());
        assertEquals("感谢您的支持！", text(replied, R.id.tv_service));
        find(mine.getWindow().getDecorView(), "清空").performClick();
        // Clearing empties the screen's list and shows the toast; the backend keeps one entry.
        TestSupport.waitFor(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()) && mine.getDataList().isEmpty());
        assertEquals(1, data("feedback").size());
    }

    @Test
    public void aRecycledFeedbackRowWithoutAReplyShowsNoOtherReply() {
        // F2 gets a replied status but no reply text, so recycling a replied row into it must
        // blank the reply, not keep the old one.
        BackendServer.find(data("feedback"), "id", "F2").addProperty("status", 1);
        WashMyCoupleBackActivity mine = Robolectric.buildActivity(WashMyCoupleBackActivity.class).setup().get();
        TestSupport.waitFor(() -> mine.getDataList().size() == 2);
        ListView list = (ListView) mine.findViewById(R.id.list_view);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View replied = rows.getView(1, null, list);
        assertEquals("感谢您的支持！", text(replied, R.id.tv_service));
        assertEquals("", text(rows.getView(0, replied, list), R.id.tv_service));
    }

    /** The amounts of the coupons a page of the used and expired screen shows. */
    static String amounts(WashInvalidCouponActivity a, int page) {
        // Reads the fragment that the pager adapter's getItem returns for the page; if it has no
        // view yet, the result is empty, which keeps the caller's wait polling.
        WashCouponFragment f = (WashCouponFragment) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.coupon_view_pager)).getAdapter()).getItem(page);
        StringBuilder amounts = new StringBuilder();
        ListView list = f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
        // Concatenates the amounts with no separator, so one row gives a value such as 2元.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            amounts.append(text(list.getAdapter().getView(i, null, list), R.id.tv_pay_monery));
        }
        return amounts.toString();
    }
}
