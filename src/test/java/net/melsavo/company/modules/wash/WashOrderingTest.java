/*
 * Walks laundry ordering through the real screens: the home screen's counts, current order and
 * area tabs; the floor and room lists; the mode choice; and the pay screen. Each screen is built
 * as a Robolectric activity and checked after its asynchronous load. Tests edit the seeded backend
 * through order() and moveMachines() before or during a screen's life, then pull to refresh, post
 * an event or deliver a result to see the screen follow the change. Idling the main looper for a
 * Duration advances delays posted by the screens, and Billing records payment requests so the pay
 * tests can check channel and order type.
 */
package net.melsavo.company.modules.wash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.wash.activity.NewWashActivity;
import net.melsavo.company.modules.wash.activity.WashCouponsListActivity;
import net.melsavo.company.modules.wash.activity.WashDetailExceptionActivity;
import net.melsavo.company.modules.wash.activity.WashFloorDetailActivity;
import net.melsavo.company.modules.wash.activity.WashFloorListActivity;
import net.melsavo.company.modules.wash.activity.WashMyOrdersActivity;
import net.melsavo.company.modules.wash.activity.WashPatternActivity;
import net.melsavo.company.modules.wash.activity.WashPayOrdersActivity;
import net.melsavo.company.modules.wash.event.WashOrderEvent;
import net.melsavo.company.modules.wash.model.WashOrderSettle;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.widgets.WashFloorDialog;
import net.melsavo.company.modules.wash.widgets.WashStateView;
import net.melsavo.company.widgets.ConfirmDialog;
import net.melsavo.company.widgets.ptr.PtrCircleFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;
import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Laundry ordering through the screens, against the backend stand-in (seed: O3 waits to start). */
@RunWith(RobolectricTestRunner.class)
public class WashOrderingTest {
    /**
     * Reassigned before every test by signIn().
     */
    private BackendServer backend;

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        backend = TestSupport.backend();
        // Screens read the current user as they load, so no test may start before sign-in
        // completes.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, so repeated calls see successive starts. It asserts the
     * intent's target class, then builds that activity from the same intent so its extras arrive.
     * WashAccountTest uses it as well.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    JsonObject order(String id) {
        // Returns the live order object, so addProperty changes what the next load returns.
        return BackendServer.find(backend.section("wash").getAsJsonArray("orders"), "id", id);
    }

    NewWashActivity home() {
        NewWashActivity home = Robolectric.buildActivity(NewWashActivity.class).setup().get();
        // The third room label appears only after the home load has filled in the areas, so it
        // serves as the signal that loading is done.
        TestSupport.waitFor(() -> text(home, R.id.wash_room3).equals("3号楼"));
        return home;
    }

    static GridView grid(NewWashActivity home, String tag) {
        // Area fragments are tagged by index, 0 to 2, matching the three room tabs. A tab's
        // fragment can be absent until that tab is chosen, hence the null checks in the tests.
        return (GridView) home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.wash_state_grid_view);
    }

    @Test
    public void homeShowsCountsOrderAndAreasAndReloads() {
        NewWashActivity home = home();
        // Seed values: two coupons, three orders, and O3 waiting to start on machine 106.
        assertEquals("共2张", text(home, R.id.wash_coupon_amount));
        assertEquals("共3单", text(home, R.id.wash_order_amount));
        assertEquals("待启动,请尽快投入衣物", text(home, R.id.wash_order_state));
        assertEquals("洗衣机:106", text(home, R.id.wash_order_machine_number));
        // A pull reruns the chain; an event's message shows a dialog whose confirm reloads the counts.
        BackendServer.find(backend.section("wash").getAsJsonArray("coupons"), "id", "C1").addProperty("used", true);
        PtrCircleFrameLayout ptr = (PtrCircleFrameLayout) home.findViewById(R.id.wash_ptr_circle_frame);
        TestSupport.pull(ptr);
        // After C1 is marked used, the pull reloads the coupon count from 2 to 1.
        TestSupport.waitFor(() -> text(home, R.id.wash_coupon_amount).equals("共1张"));
        order("O1").addProperty("status", -1);
        WashOrderEvent event = new WashOrderEvent();
        event.message = "订单已完成";
        EventBus.getDefault().post(event);
        // Confirming the event's dialog reloads the counts; with O1 at status -1, the order count
        // drops from 3 to 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> text(home, R.id.wash_order_amount).equals("共2单"));
    }

    @Test
    public void startsTheWasherOfAWaitingOrder() {
        NewWashActivity home = home();
        // For the waiting order, this button asks for confirmation, then starts the washer, which
        // the server records as status 4.
        home.findViewById(R.id.wash_order_more_use).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wash_dialog_confirm).performClick();
        TestSupport.waitFor(() -> order("O3").get("status").getAsInt() == 4);
        // The answer reaches the screen after the server's write; the dialog shows 3 s after the answer.
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 3 s, so the posted delay elapses even if the
            // answer arrives after an earlier poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmDialog);
        });
        // Other dialogs are also in the shown list, so the start message is picked out by type.
        Dialog started = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).findFirst().get();
        assertEquals("洗衣机启动成功!!", ((TextView) started.findViewById(R.id.confirm_dialog_message)).getText());
        TestSupport.waitFor(() -> text(home, R.id.wash_order_state).equals("洗衣工作中,暂不能下单!"));
    }

    @Test
    public void leavingBeforeTheStartDialogShowsNone() {
        ActivityController<NewWashActivity> controller = Robolectric.buildActivity(NewWashActivity.class).setup();
        NewWashActivity home = controller.get();
        TestSupport.waitFor(() -> text(home, R.id.wash_room3).equals("3号楼"));
        home.findViewById(R.id.wash_order_more_use).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wash_dialog_confirm).performClick();
        // The start's answer has reached the screen once its progress dialog is gone.
        TestSupport.waitFor(() -> order("O3").get("status").getAsInt() == 4 && !ShadowDialog.getLatestDialog().isShowing());
        // Destroying the screen before the delay ends, then idling 4 s (longer than the 3 s
        // delay), shows that the pending dialog is dropped, not shown over a dead screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ConfirmDialog));
    }

    @Test
    public void aPullWhoseLoadFailsEnds() {
        NewWashActivity home = home();
        // Removing the coupons makes the home screen's reload fail.
        backend.section("wash").remove("coupons");
        PtrCircleFrameLayout ptr = (PtrCircleFrameLayout) home.findViewById(R.id.wash_ptr_circle_frame);
        // A pull let go past the header: the frame is refreshing when it asks the screen to reload.
        ReflectionHelpers.setField(ptr, "mStatus", PtrFrameLayout.PTR_STATUS_LOADING);
        TestSupport.pull(ptr);
        // Even on failure, the frame must leave its refreshing state instead of spinning forever.
        TestSupport.waitFor(() -> !ptr.isRefreshing());
    }

    @Test
    public void anAbnormalOrderOpensItsDetail() {
        // Status 5 makes O3 abnormal: the button changes to its handling label and opens the
        // order's detail instead of starting a washer.
        order("O3").addProperty("status", 5);
        NewWashActivity home = home();
        assertEquals("立即处理", text(home, R.id.wash_order_more_use));
        home.findViewById(R.id.wash_order_more_use).performClick();
        WashDetailExceptionActivity detail = next(home, WashDetailExceptionActivity.class);
        TestSupport.waitFor(() -> text(detail, R.id.tv_order_num).equals("W202512060002"));
        assertEquals("快速洗", text(detail, R.id.tv_wash_status));
        assertEquals("2.0元", text(detail, R.id.tv_use_coupons));
        // The amount block stays hidden for this abnormal order.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.ll_order_money).getVisibility());
    }

    @Test
    public void areaTabsShowFreeWorkingOrNoMachines() {
        order("O3").addProperty("status", 5);
        // Together with O3's status 5, this leaves no order counting as in progress, which the
        // machine tap below depends on.
        order("O2").addProperty("canAppeal", false);
        NewWashActivity home = home();
        TestSupport.waitFor(() -> grid(home, "0").getAdapter() != null);
        assertEquals(6, grid(home, "0").getAdapter().getCount());
        home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.wash_see_more).performClick();
        // The first area shows 6 of its 8 machines until see-more expands it.
        assertEquals(8, grid(home, "0").getAdapter().getCount());
        // With no order in progress a free machine opens the mode choice.
        grid(home, "0").getAdapter().getView(0, null, grid(home, "0")).performClick();
        // The mode screen receives the machine's device id under the same key that
        // WashPatternActivity is given later in this file.
        assertEquals("D101", shadowOf(home).getNextStartedActivity().getStringExtra("wash_send_order_request"));
        home.findViewById(R.id.wash_room2).performClick();
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("1") != null && grid(home, "1").getAdapter() != null);
        assertEquals(3, grid(home, "1").getAdapter().getCount());
        // The second area lists 3 machines plus a reminder of how many finish soon.
        assertEquals("10分钟内有7台结束", ((TextView) home.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.wash_state_remind)).getText().toString());
        home.findViewById(R.id.wash_room3).performClick();
        // The third area has no machines, so its empty view shows.
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("2") != null
                && home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.wash_empty_view).getVisibility() == View.VISIBLE);
    }

    /** Moves every machine of a room to another. */
    void moveMachines(String from, String to) {
        for (JsonElement machine : backend.section("wash").getAsJsonArray("machines")) {
            // Edits the live array in place; screens see the move only on their next load.
            if (machine.getAsJsonObject().get("roomId").getAsString().equals(from)) machine.getAsJsonObject().addProperty("roomId", to);
        }
    }

    @Test
    public void anAreaShownAgainWithNoMachinesLeftShowsNone() {
        NewWashActivity home = home();
        TestSupport.waitFor(() -> grid(home, "0").getAdapter() != null);
        home.findViewById(R.id.wash_room2).performClick();
        moveMachines("R11", "R99");
        moveMachines("R12", "R99");
        // Returning to the first tab reloads it; with both rooms emptied, the adapter is cleared
        // to null rather than left with stale cells.
        home.findViewById(R.id.wash_room1).performClick();
        View area = home.getSupportFragmentManager().findFragmentByTag("0").getView();
        TestSupport.waitFor(() -> area.findViewById(R.id.wash_empty_view).getVisibility() == View.VISIBLE);
        assertNull(grid(home, "0").getAdapter());
    }

    @Test
    public void aMachineTapOpensNothingWhileAnOrderIsInProgress() {
        NewWashActivity home = home();
        TestSupport.waitFor(() -> grid(home, "0").getAdapter() != null);
        grid(home, "0").getAdapter().getView(0, null, grid(home, "0")).performClick();
        // With the seeded waiting order, tapping a free machine starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void floorsListTheRoomsAndARoomShowsItsMachines() {
        NewWashActivity home = home();
        home.findViewById(R.id.wash_all_room).performClick();
        WashFloorListActivity floors = next(home, WashFloorListActivity.class);
        GridView grid = (GridView) floors.findViewById(R.id.wash_floor_grid_view);
        // The floor list loads 4 rooms.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        floors.findViewById(R.id.wash_floor_top_select_img).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WashFloorDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.wash_floor_dialog_list);
        list.performItemClick(null, 1, 1);
        // Picking the second entry in the floor dialog updates the floor label.
        assertEquals("1号楼2层", text(floors, R.id.wash_floor_number));
        grid.getAdapter().getView(0, null, grid).performClick();
        WashFloorDetailActivity room = next(floors, WashFloorDetailActivity.class);
        TestSupport.waitFor(() -> room.findViewById(R.id.wash_state_view_other) != null);
        WashStateView free = (WashStateView) room.findViewById(R.id.wash_state_view_free);
        WashStateView other = (WashStateView) room.findViewById(R.id.wash_state_view_other);
        assertEquals(5, ((GridView) free.findViewById(R.id.wash_state_grid_view)).getAdapter().getCount());
        // The room splits its machines into 5 free and 1 in another state.
        assertEquals(1, ((GridView) other.findViewById(R.id.wash_state_grid_view)).getAdapter().getCount());
    }

    @Test
    public void aRoomEmptiedOnAPullShowsOnlyTheEmptyViewUntilItsMachinesReturn() {
        WashFloorDetailActivity room = Robolectric.buildActivity(WashFloorDetailActivity.class,
                new Intent().putExtra(WashFloorDetailActivity.WASH_ROOM_ID_INTENT_KEY, "R11")).setup().get();
        TestSupport.waitFor(() -> room.findViewById(R.id.wash_state_view_other) != null);
        PtrCircleFrameLayout ptr = (PtrCircleFrameLayout) room.findViewById(R.id.wash_room_detail_frame_layout);
        moveMachines("R11", "R99");
        TestSupport.pull(ptr);
        // After every machine leaves R11, the pull hides both groups and shows only the empty
        // view; moving them back must restore both.
        TestSupport.waitFor(() -> room.findViewById(R.id.wash_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.wash_state_view_free).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.wash_state_view_other).getVisibility());
        moveMachines("R99", "R11");
        TestSupport.pull(ptr);
        TestSupport.waitFor(() -> room.findViewById(R.id.wash_empty_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.wash_state_view_free).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.wash_state_view_other).getVisibility());
    }

    @Test
    public void aRoomsCellsShowEachMachinesState() {
        WashFloorDetailActivity room = Robolectric.buildActivity(WashFloorDetailActivity.class,
                new Intent().putExtra(WashFloorDetailActivity.WASH_ROOM_ID_INTENT_KEY, "R11")).setup().get();
        TestSupport.waitFor(() -> room.findViewById(R.id.wash_state_view_other) != null);
        for (int id : new int[]{R.id.wash_state_view_free, R.id.wash_state_view_other}) {
            GridView grid = (GridView) room.findViewById(id).findViewById(R.id.wash_state_grid_view);
            String state = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.wash_grid_state)).getText().toString();
            // The first cell of each group shows the state that matches its group.
            assertEquals(id == R.id.wash_state_view_free ? "空闲" : "已预约", state);
        }
    }

    @Test
    public void aReWashInMyOrdersReloadsTheHome() {
        order("O3").addProperty("status", 5);
        NewWashActivity home = home();
        assertEquals("订单异常,请尽快处理！", text(home, R.id.wash_order_state));
        home.findViewById(R.id.wash_order).performClick();
        // The home opens orders for a result, which is forwarded by hand below because the two
        // activities are built separately.
        Intent mine = shadowOf(home).getNextStartedActivityForResult().intent;
        WashMyOrdersActivity orders = Robolectric.buildActivity(WashMyOrdersActivity.class, mine).setup().get();
        TestSupport.waitFor(() -> orders.getDataList().size() == 3);
        WashAccountTest.row(orders, 1).findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(orders::isFinishing);
        shadowOf(home).receiveResult(mine, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        // A re-wash from the orders list returns a result that makes the home reload, and the
        // abnormal state becomes waiting again.
        TestSupport.waitFor(() -> text(home, R.id.wash_order_state).equals("待启动,请尽快投入衣物"));
    }

    @Test
    public void choosingAModeSettlesAndOpensThePayScreen() {
        WashPatternActivity busy = Robolectric.buildActivity(WashPatternActivity.class,
                new Intent().putExtra("wash_send_order_request", "D201")).setup().get();
        TestSupport.waitFor(() -> text(busy, R.id.tv_now_state).startsWith("当前状态：工作中"));
        busy.findViewById(R.id.tv_goto_pay).performClick();
        // A working machine refuses to move on to payment.
        assertEquals("当前洗衣机正忙", ShadowToast.getTextOfLatestToast());
        WashPatternActivity modes = Robolectric.buildActivity(WashPatternActivity.class,
                new Intent().putExtra("wash_send_order_request", "D101")).setup().get();
        TestSupport.waitFor(() -> modes.getDataList().size() == 3);
        modes.findViewById(R.id.tv_goto_pay).performClick();
        // Going on without a mode raises a prompt.
        assertEquals("请选择洗衣模式", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) modes.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        // Clicking row 0, then row 1, leaves the second mode chosen for the settlement.
        list.performItemClick(null, 1, 1);
        modes.findViewById(R.id.tv_goto_pay).performClick();
        TestSupport.waitFor(() -> shadowOf(modes).peekNextStartedActivity() != null);
        WashOrderSettle settle = (WashOrderSettle) shadowOf(modes).getNextStartedActivity().getSerializableExtra("washOrderSettle");
        // The settlement totals 4.0, and a coupon is applied at once, bringing the payable amount
        // to 0.
        assertEquals(4.0, settle.getTotalPrice(), 0);
        assertEquals(0.0, settle.getPayPrice(), 0);
        assertEquals("WC0002", settle.getCoupon().getCouponCode());
    }

    WashPayOrdersActivity pay() {
        Intent intent = new Intent().putExtra("washMachine", "D101").putExtra("laundryModeId", "P1")
                .putExtra("washOrderSettle", new WashOrderApiImpl().settleOrder("D101", "P1", 0, null));
        return Robolectric.buildActivity(WashPayOrdersActivity.class, intent).setup().get();
    }

    @Test
    public void payingWithAPickedCouponUnpaidCancelsTheOrder() {
        WashPayOrdersActivity pay = pay();
        assertEquals("所选洗衣机：101号", text(pay, R.id.tv_select_num));
        assertEquals("4.00元", text(pay, R.id.tv_total_monery));
        assertEquals("0.00", text(pay, R.id.tv_pay_monery));
        pay.findViewById(R.id.ll_coupon).performClick();
        // Peeks rather than pops, because next() pops the same intent and the request is still
        // needed to deliver the result.
        Intent ask = shadowOf(pay).peekNextStartedActivityForResult().intent;
        WashCouponsListActivity coupons = next(pay, WashCouponsListActivity.class);
        TestSupport.waitFor(() -> coupons.getDataList().size() == 4);
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_item_coupon).performClick();
        shadowOf(pay).receiveResult(ask, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // Picking coupon row 1 raises the payable amount from 0.00 to 2.00.
        TestSupport.waitFor(() -> text(pay, R.id.tv_pay_monery).equals("2.00"));
        pay.findViewById(R.id.ll_wxpay).performClick();
        // Selects the WX pay channel and lets the main looper settle before paying.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.tv_goto_pay).performClick();
        TestSupport.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The payment was not completed, so the new order O4 ends cancelled at status -1, while
        // Billing recorded a WX_PAY request of order type 3.
        assertEquals(-1, order("O4").get("status").getAsInt());
        Billing.Payment payment = Billing.payments().get(Billing.payments().size() - 1);
        assertEquals("WX_PAY", payment.channel);
        assertEquals(3, payment.orderType);
    }

    @Test
    public void paidOrZeroTotalCreatesTheOrder() {
        int payments = Billing.payments().size();
        WashPayOrdersActivity free = pay();
        free.findViewById(R.id.tv_goto_pay).performClick();
        TestSupport.waitFor(() -> "订单创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("O4").get("status").getAsInt());
        // A zero total creates the order at status 1 without adding any payment request.
        assertEquals(payments, Billing.payments().size());
        order("O4").addProperty("status", 5);
        // Resets O4 and D101's state before the second order on the same machine.
        BackendServer.find(backend.section("wash").getAsJsonArray("machines"), "deviceId", "D101").addProperty("state", 0);
        Intent intent = new Intent().putExtra("washMachine", "D101").putExtra("laundryModeId", "P3")
                .putExtra("washOrderSettle", new WashOrderApiImpl().settleOrder("D101", "P3", 0, null));
        WashPayOrdersActivity paid = Robolectric.buildActivity(WashPayOrdersActivity.class, intent).setup().get();
        // Billing.payNext() is called before the tap; the paid flow then ends in a message dialog,
        // after which O5 reaches status 1.
        Billing.payNext();
        paid.findViewById(R.id.tv_goto_pay).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_button).performClick();
        TestSupport.waitFor(() -> order("O5").get("status").getAsInt() == 1);
        // The screen started after the dialog carries success set to true.
        assertTrue(shadowOf(paid).getNextStartedActivity().getBooleanExtra("success", false));
    }
}
