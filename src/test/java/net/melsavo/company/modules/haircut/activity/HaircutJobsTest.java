/*
 * Walks the haircut booking flow through HaircutActivity, HaircutAppointmentActivity,
 * HaircutRePayActivity and the coupon list. Along the way it checks text, visibility, started
 * intents, dialogs, toasts, Billing's recorded payments and the backend's haircut JSON section.
 * Tests seed or edit that section before opening a screen, build each next screen by hand from the
 * intent the previous one started, and hand results back with receiveResult. Loading and
 * settlement finish asynchronously, so helpers such as openService, book, started and dialog poll
 * with TestSupport.waitFor instead of asserting at once. Edits to the shared JSON are made while
 * holding the backend's monitor.
 */
package net.melsavo.company.modules.haircut.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.haircut.model.HaircutCouponList;
import net.melsavo.company.modules.haircut.model.HaircutTime;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.haircut.widgets.OrderConfirmDialog;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.member.activity.JoinGardenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The haircut jobs through the screens, against the backend stand-in (seed: 4 slots, the third full; 2 usable coupons). */
@RunWith(RobolectricTestRunner.class)
public class HaircutJobsTest {
    /**
     * Static because JUnit creates a new instance for each test; one counter keeps addOrder ids
     * distinct across all tests in the run.
     */
    private static final AtomicInteger ORDERS = new AtomicInteger();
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

    /**
     * Tests rely on this being the live section the server works on: unpaidOrderIsCancelled reads
     * back from its own JsonObject the status that the cancel wrote.
     */
    private JsonObject data() {
        return backend.section("haircut");
    }

    /** An order of the signed-in member in slot 2, its slot starting at the given time. */
    private JsonObject addOrder(int status, long start) {
        // The base fields describe slot 2 (10:00-11:00) with a 15元 total; id, order number,
        // member, start and status are added for each call.
        JsonObject order = new Gson().fromJson("{time_code:'2',appointmentTime:'10:00-11:00',expectedTime:'10:30',"
                + "name:'王五',gender:1,mobile:'13812345678',priceTotal:15,payTotal:15}", JsonObject.class);
        order.addProperty("id", "hco-t" + ORDERS.incrementAndGet());
        // nanoTime keeps order numbers distinct between calls.
        order.addProperty("orderNumber", "HCT" + System.nanoTime());
        order.addProperty("member", AppContext.getInstance().getCurrentUser().getId());
        order.addProperty("start", start);
        order.addProperty("status", status);
        // Only a paid order (status 1) gets a verify code, and the order card shows that code in
        // place of 未支付.
        if (status == 1) order.addProperty("verifyCode", "778899");
        // The add holds the backend's monitor so it does not interleave with other code that
        // synchronizes on the same object.
        synchronized (backend) {
            data().getAsJsonArray("orders").add(order);
        }
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Opens the service page and waits for its load chain (config, slots, coupons, order, barber). */
    private static HaircutActivity openService() {
        HaircutActivity a = Robolectric.buildActivity(HaircutActivity.class).setup().get();
        // The barber name in the footer and the coupon count are both non-empty only once the
        // whole load chain has finished.
        TestSupport.waitFor(() -> !text(a, R.id.haircut_foot_barberName).isEmpty() && !text(a, R.id.coupon_count).isEmpty());
        return a;
    }

    /**
     * Waits for any started intent, consumes it, and fails unless it targets the given class; if a
     * different intent were queued first, the assert would fail.
     */
    private static Intent started(Activity a, Class<?> type) {
        ShadowActivity shadow = shadowOf(a);
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        TestSupport.waitFor(() -> last(type) != null);
        return type.cast(last(type));
    }

    /**
     * Scans newest first so the most recent open dialog of the type wins; dismissed dialogs stay
     * in Robolectric's list, so isShowing filters them out.
     */
    private static <T extends Dialog> Dialog last(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private static void tapSlot(HaircutActivity a, int index) {
        ListView list = a.findViewById(R.id.list_view);
        // ListView positions count header views, so the header count is added to turn a slot index
        // into a click position.
        list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
    }

    /** Opens the appointment screen from a slot tap and waits for its slot grid and prefill. */
    private HaircutAppointmentActivity book(HaircutActivity a, int slot) {
        tapSlot(a, slot);
        HaircutAppointmentActivity appointment = Robolectric.buildActivity(HaircutAppointmentActivity.class,
                started(a, HaircutAppointmentActivity.class)).setup().get();
        // The time grid's adapter and the phone prefill both being present is the sign that the
        // appointment screen has loaded and its first settlement can be read.
        TestSupport.waitFor(() -> ((GridView) appointment.findViewById(R.id.gv_time)).getAdapter() != null
                && !text(appointment, R.id.et_phone).isEmpty());
        return appointment;
    }

    /**
     * Fills only name and phone and leaves the gender as currently selected, then taps pay.
     */
    private static void submit(HaircutAppointmentActivity appointment, String name, String phone) {
        ((EditText) appointment.findViewById(R.id.et_linkman)).setText(name);
        ((EditText) appointment.findViewById(R.id.et_phone)).setText(phone);
        appointment.findViewById(R.id.tv_goto_pay).performClick();
    }

    @Test
    public void servicePageShowsShopSlotsCouponsAndBarber() {
        HaircutActivity a = openService();
        assertEquals("服务地址 :园区南门8号楼一层", text(a, R.id.haircut_head_address));
        assertEquals("15元", text(a, R.id.haircut_head_price));
        assertEquals("4008208820", text(a, R.id.tv_servicephone));
        assertEquals("快剪券:2张", text(a, R.id.coupon_count));
        List<HaircutTime> slots = a.getDataList();
        assertEquals(4, slots.size());
        // Index 2 is the full slot; index 0 can be booked.
        assertTrue(slots.get(2).is_full());
        assertFalse(slots.get(0).is_full());
        assertEquals("快剪理发师: 王师傅", text(a, R.id.haircut_foot_barberName));
        // With no standing order, the order card stays hidden and the footer booking button is
        // active.
        assertEquals(View.GONE, a.findViewById(R.id.activity_haircut_headview_cardview).getVisibility());
        assertTrue(a.findViewById(R.id.haircut_activity_footview_btn).isClickable());
    }

    @Test
    public void memberWhoHasNotJoinedSeesTheJoinView() {
        // Replacing the current user with a member whose joinFactory is false switches the page to
        // the join view, and the test checks it without waiting for any load.
        AppContext.getInstance().setCurrentUser(new Gson().fromJson("{id:'m1',joinFactory:false}", Member.class));
        HaircutActivity a = Robolectric.buildActivity(HaircutActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.not_join_gate_container_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_view).getVisibility());
        a.findViewById(R.id.haircut_join_garden).performClick();
        started(a, JoinGardenActivity.class);
    }

    @Test
    public void closedServiceShowsTheDialogThatLeaves() {
        synchronized (backend) {
            // Marking the section closed before launch makes the page show a message dialog and
            // hide its content; the dialog's button finishes the activity.
            data().addProperty("open", false);
        }
        HaircutActivity a = Robolectric.buildActivity(HaircutActivity.class).setup().get();
        MessageDialog notice = dialog(MessageDialog.class);
        assertEquals("快剪服务暂时关闭，请稍候再试", text(notice, R.id.message_dialog_message));
        assertEquals(View.GONE, a.findViewById(R.id.content_view).getVisibility());
        notice.findViewById(R.id.message_dialog_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void slotTapsWithoutBarberOnAFullSlotAndFromTheFooter() {
        HaircutActivity a = openService();
        // Tapping the full slot shows a message and starts nothing.
        tapSlot(a, 2);
        assertTrue(text(dialog(MessageDialog.class), R.id.message_dialog_message).startsWith("预约太火爆"));
        assertNull(shadowOf(a).peekNextStartedActivity());

        // The footer books without a slot: the form asks for one.
        a.findViewById(R.id.haircut_activity_footview_btn).performClick();
        Intent footer = started(a, HaircutAppointmentActivity.class);
        // The footer intent carries no slot extra, so submitting the empty form only prompts for a
        // time.
        assertFalse(footer.hasExtra(HaircutAppointmentActivity.EXTRA_SELECTED_TIME_CODE));
        HaircutAppointmentActivity appointment = Robolectric.buildActivity(HaircutAppointmentActivity.class, footer).setup().get();
        appointment.findViewById(R.id.tv_goto_pay).performClick();
        assertEquals("请选择您要预约的时间段", ShadowToast.getTextOfLatestToast());

        synchronized (backend) {
            // With the first barber off duty, the footer button stops being clickable once loading
            // ends, and slot taps only show a toast.
            data().getAsJsonArray("barbers").get(0).getAsJsonObject().addProperty("on_duty", false);
        }
        HaircutActivity noBarber = Robolectric.buildActivity(HaircutActivity.class).setup().get();
        TestSupport.waitFor(() -> !text(noBarber, R.id.coupon_count).isEmpty() && noBarber.getDataList().size() == 4);
        TestSupport.waitFor(() -> !noBarber.findViewById(R.id.haircut_activity_footview_btn).isClickable());
        tapSlot(noBarber, 0);
        assertEquals("理发师今天离家出走了 ，我们明日再约吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingChecksTheFormAndAZeroTotalConfirmsWithoutPayment() {
        // Slot 1 is 10:00-11:00; the first settlement picks the free coupon, so the amount to pay
        // is 0.00.
        HaircutAppointmentActivity appointment = book(openService(), 1);
        // The first settlement takes the best coupon: a free haircut.
        assertEquals("0.00", text(appointment, R.id.tv_pay_monery));
        assertEquals("免费快剪券", text(appointment, R.id.tv_money));
        assertEquals("您已经选择“10:00-11:00”服务时间段", text(appointment, R.id.tv_selected_time));
        assertEquals("13800138000", text(appointment, R.id.et_phone));
        assertEquals(4, ((GridView) appointment.findViewById(R.id.gv_time)).getAdapter().getCount());

        // Checks run in this order: empty name, then empty phone, then a phone too short to be
        // valid; each one blocks submit with its own toast.
        submit(appointment, "", "13800138000");
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        submit(appointment, "王五", "");
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        submit(appointment, "王五", "1380013");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        appointment.findViewById(R.id.tv_gender_woman).performClick();
        // The payment count is taken before confirming; the same count afterwards shows that a
        // zero total never reaches Billing.
        int payments = Billing.payments().size();
        submit(appointment, "王五", "13800138000");
        OrderConfirmDialog confirm = dialog(OrderConfirmDialog.class);
        confirm.findViewById(R.id.order_confirm_btn).performClick();
        assertTrue(appointment.isFinishing());
        // The form returns RESULT_OK with success set, which is what makes the service page
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(appointment).getResultCode());
        assertTrue(shadowOf(appointment).getResultIntent().getBooleanExtra("success", false));
        assertEquals(payments, Billing.payments().size());

        // The next booking is prefilled from this one.
        JsonObject order = data().getAsJsonArray("orders").get(3).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(2, order.get("gender").getAsInt());
    }

    @Test
    public void unpaidBookingOpensRepay() {
        synchronized (backend) {
            // Removing coupons[1] leaves only the 5元 coupon, so the 15元 price settles at 15 − 5 =
            // 10.00.
            data().getAsJsonArray("coupons").remove(1);
        }
        HaircutActivity a = openService();
        HaircutAppointmentActivity appointment = book(a, 0);
        assertEquals("10.00", text(appointment, R.id.tv_pay_monery));
        submit(appointment, "王五", "13800138000");
        // A nonzero total goes to Billing; the payment is recorded as unpaid, a 支付失败 toast shows,
        // and the form finishes into the repay screen.
        Intent repay = started(appointment, HaircutRePayActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(appointment.isFinishing());
        Billing.Payment payment = Billing.payments().get(Billing.payments().size() - 1);
        assertFalse(payment.paid);
        assertEquals(5, payment.orderType);

        // Passing the appointment's result to the service page reloads it, and the card then shows
        // the new order as unpaid.
        shadowOf(a).receiveResult(new Intent(a, HaircutAppointmentActivity.class), Activity.RESULT_OK,
                shadowOf(appointment).getResultIntent());
        TestSupport.waitFor(() -> "未支付".equals(text(a, R.id.card_verify_code)));

        HaircutRePayActivity repayScreen = Robolectric.buildActivity(HaircutRePayActivity.class, repay).setup().get();
        // Repay shows the full 15元 price and the 10.00 that was settled.
        assertEquals("15.00元", text(repayScreen, R.id.total_price_label));
        assertEquals("10.00", text(repayScreen, R.id.pay_price_label));
    }

    @Test
    public void appointmentWithoutSettlementOpensAndStillAsksForPayment() {
        HaircutActivity a = openService();
        // Building the intent with a slot extra skips the slot tap, and only the phone prefill is
        // awaited, not a settlement; submitting still records exactly one Billing payment and
        // opens repay.
        Intent intent = new Intent(a, HaircutAppointmentActivity.class)
                .putExtra(HaircutAppointmentActivity.EXTRA_SELECTED_TIME_CODE, a.getDataList().get(0));
        HaircutAppointmentActivity appointment = Robolectric.buildActivity(HaircutAppointmentActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !text(appointment, R.id.et_phone).isEmpty());
        int payments = Billing.payments().size();
        submit(appointment, "王五", "13800138000");
        started(appointment, HaircutRePayActivity.class);
        assertEquals(payments + 1, Billing.payments().size());
    }

    @Test
    public void paidRepayFromTheOrderCardReloadsTheServicePage() {
        // The order starts one hour ahead (3600000 ms), so it stands as unpaid and the card offers
        // pay and cancel.
        addOrder(0, System.currentTimeMillis() + 3600000);
        HaircutActivity a = openService();
        TestSupport.waitFor(() -> "未支付".equals(text(a, R.id.card_verify_code)));
        a.findViewById(R.id.haircut_headview_card_pay).performClick();
        Intent repay = started(a, HaircutRePayActivity.class);
        HaircutRePayActivity repayScreen = Robolectric.buildActivity(HaircutRePayActivity.class, repay).setup().get();
        assertEquals("王五", text(repayScreen, R.id.contact_label));
        ((View) repayScreen.findViewById(R.id.iv_wxpay).getParent()).performClick();
        // Billing.payNext() comes before the pay tap; the checks below expect this payment to
        // succeed on channel WX_PAY.
        Billing.payNext();
        repayScreen.findViewById(R.id.tv_haircut_repay).performClick();
        dialog(OrderConfirmDialog.class).findViewById(R.id.order_confirm_btn).performClick();
        assertTrue(repayScreen.isFinishing());
        assertEquals("WX_PAY", Billing.payments().get(Billing.payments().size() - 1).channel);

        // Handing the repay result to the service page reloads it, so the card shows the six-digit
        // verify code and the footer reads 已支付.
        shadowOf(a).receiveResult(repay, Activity.RESULT_OK, shadowOf(repayScreen).getResultIntent());
        TestSupport.waitFor(() -> text(a, R.id.card_verify_code).matches("\\d{6}"));
        assertEquals("已支付", text(a, R.id.haircut_activity_footview_btn));
    }

    @Test
    public void unpaidOrderIsCancelled() {
        // The order is kept so that the status the cancel writes into the same object (-1) can be
        // read afterwards.
        JsonObject order = addOrder(0, System.currentTimeMillis() + 3600000);
        HaircutActivity a = openService();
        TestSupport.waitFor(() -> a.findViewById(R.id.activity_haircut_headview_cardview).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.haircut_headview_card_cancel).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.activity_haircut_headview_cardview).getVisibility() == View.GONE);
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, order.get("status").getAsInt());
    }

    @Test
    public void paidOrderOffersTheCallUntilTenMinutesBefore() {
        JsonObject order = addOrder(1, System.currentTimeMillis() + 3600000);
        HaircutActivity a = openService();
        TestSupport.waitFor(() -> "778899".equals(text(a, R.id.card_verify_code)));
        tapSlot(a, 0); // slot taps are ignored while an order stands
        assertNull(shadowOf(a).peekNextStartedActivity());
        // On a paid order, cancel offers a call dialog; OK asks for CALL_PHONE, and feeding a
        // grant back through onRequestPermissionsResult starts a dial intent to the service phone.
        a.findViewById(R.id.haircut_headview_card_cancel).performClick();
        Dialog call = dialog(HaircutActivity.TwoButtonDialog.class);
        call.findViewById(R.id.dialog2_tv_ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008208820", dial.getDataString());

        synchronized (backend) {
            // Moving the start to five minutes ahead puts it inside the 10-minute window, so
            // cancel only shows a message and the status stays 1.
            order.addProperty("start", System.currentTimeMillis() + 5 * 60000);
        }
        a.findViewById(R.id.haircut_headview_card_cancel).performClick();
        assertEquals("预约时间段开始的前10分钟内不可\n取消预约哦～", text(dialog(MessageDialog.class), R.id.message_dialog_message));
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void serviceDescriptionOpensTheIntroPage() {
        HaircutActivity a = openService();
        a.findViewById(R.id.service_description).performClick();
        // The service description opens the web page with the intro article's URL as its extra.
        assertTrue(started(a, WebViewActivity.class).getStringExtra("web_view_url_key").endsWith("/api/article.json?id=haircut-intro"));
    }

    @Test
    public void myCouponsAndPickingOneForTheAppointment() {
        HaircutActivity a = openService();
        a.findViewById(R.id.coupon_count).performClick();
        HaircutCoupleListActivity mine = Robolectric.buildActivity(HaircutCoupleListActivity.class,
                started(a, HaircutCoupleListActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.list_view);
        // The member's list shows the two usable coupons and no header row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("我的快剪券", mine.getTitle().toString());
        // The free coupon's row, reused for the 5元 one, keeps none of the free one's remark or icon.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("园区会员福利", ((TextView) row.findViewById(R.id.tv_event)).getText().toString());
        // Passing row back as convertView returns that same view, so binding the 5元 coupon has to
        // clear the remark and hide the icon set for the free one.
        assertTrue(row == list.getAdapter().getView(0, row, list));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_event)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_icon).getVisibility());

        HaircutAppointmentActivity appointment = book(a, 0);
        appointment.findViewById(R.id.ll_coupon).performClick();
        Intent pick = started(appointment, HaircutCoupleListActivity.class);
        HaircutCoupleListActivity select = Robolectric.buildActivity(HaircutCoupleListActivity.class, pick).setup().get();
        ListView rows = select.findViewById(R.id.list_view);
        // In pick mode the list has three rows: the 不使用快剪券 header at 0, then the 5元 coupon and the
        // free one, which is marked selected because the first settlement applied it.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
        View header = rows.getAdapter().getView(0, null, rows);
        assertEquals("不使用快剪券", ((TextView) header.findViewById(R.id.unuse_title_label)).getText().toString());
        View money = rows.getAdapter().getView(1, null, rows);
        assertEquals("5元快剪券", ((TextView) money.findViewById(R.id.tv_coupon_type)).getText().toString());
        assertFalse(money.findViewById(R.id.iv_is_select).isSelected());
        assertTrue(rows.getAdapter().getView(2, null, rows).findViewById(R.id.iv_is_select).isSelected());
        // Tapping a coupon finishes the picker with that coupon as its result under
        // coupon_code_result_key.
        money.findViewById(R.id.ll_item_coupon).performClick();
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("HCQ-5001", ((HaircutCouponList) result.getSerializableExtra("coupon_code_result_key")).getCouponCode());

        // Feeding that result back makes the form settle again: 15 − 5 = 10.00, labeled with the
        // coupon's type.
        shadowOf(appointment).receiveResult(pick, Activity.RESULT_OK, result);
        TestSupport.waitFor(() -> "10.00".equals(text(appointment, R.id.tv_pay_monery)));
        assertEquals("5元快剪券", text(appointment, R.id.tv_money));

        // "不使用快剪券" settles at the full price and shows how many coupons there are.
        shadowOf(appointment).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("coupon_code_result_key", (HaircutCouponList) null));
        // A null coupon extra means no coupon: the full 15.00, with the label showing the coupon
        // count instead of a type.
        TestSupport.waitFor(() -> "15.00".equals(text(appointment, R.id.tv_pay_monery)));
        assertEquals("2张", text(appointment, R.id.tv_money));
    }
}
