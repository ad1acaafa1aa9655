/*
 * Drives the gift checkout screen under Robolectric against the backend server from TestSupport,
 * then checks labels, started intents, shown dialogs and the JSON the server stored. Each test
 * builds an Order from the member's cart with order() and launches OrderActivity with it through
 * open(). Totals and submit results come back from the server asynchronously, so the tests wait
 * with waitText or TestSupport.waitFor instead of asserting at once. The package-visible
 * shownConfirm helper finds whichever ConfirmDialog is currently showing.
 */
package net.melsavo.company.modules.gift.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.gift.Consignee;
import net.melsavo.company.modules.gift.Order;
import net.melsavo.company.modules.gift.service.GiftService;
import net.melsavo.company.modules.member.activity.NewEditAddressActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** Checkout: totals refreshed by the server on each change, and submit's two outcomes. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Calls TestSupport.backend() once before any test so the server exists before the per-test
     * setup asks for it again.
     */
    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    private BackendServer backend;

    /**
     * Keeps the server for the JSON assertions and blocks until AppContext has a signed-in member,
     * because order() reads that member's cart and the screens need the user.
     */
    @Before
    public void signIn() {
        backend = TestSupport.backend();
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    /** An order of the member's cart (保温杯 with its 5元 coupon), num of them. */
    static Order order(int num, String addressId) {
        Order order = new Order();
        // The cart's first item is the one whose count is overwritten, so an empty cart would fail
        // here at get(0).
        order.setItems(new GiftService().getCart().getData());
        order.getItems().get(0).setNum(num);
        // The coin and pay totals set here are not what the screen ends up showing; the assertions
        // expect the totals the server recomputes.
        order.setCoinNumTotal(100);
        order.setPayTotal(999);
        // A null addressId leaves the order without a consignee, which makes the screen offer the
        // new-address row and makes submit refuse.
        if (addressId != null) {
            Consignee consignee = new Consignee();
            consignee.setId(addressId);
            consignee.setName("张三");
            order.setAddress(consignee);
        }
        return order;
    }

    private static OrderActivity open(Order order) {
        Intent intent = new Intent(AppContext.getInstance(), OrderActivity.class);
        intent.putExtra(OrderActivity.ORDER_KEY, order);
        // setup() runs create, start and resume, so the screen has already asked for its first
        // settlement when the test starts waiting.
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the label matches exactly, so the expected string must follow the screen's
     * formatting, for example "12.5元" and not "12.50元".
     */
    private static void waitText(final android.app.Activity a, final int id, final String expected) {
        TestSupport.waitFor(() -> expected.equals(text(a, id)));
    }

    @Test
    public void totalsFollowCoinsCouponsAndNewConsigneeThenPayingOpensTheUnpaidOrder() {
        // 保温杯 59元, 5元 coupon; 2000 coins at 0.10元 may cover the price; postage 12.50元 below 100元.
        final OrderActivity activity = open(order(1, null));
        // With coins on, the coins cover the 59元 price, so only the 12.50元 postage is left to pay.
        waitText(activity, R.id.order_total_pay_label, "12.5元");
        assertEquals("￥12.50", text(activity, R.id.order_transport_money_label));

        ((CheckBox) activity.findViewById(R.id.gift_use_coin_switch)).performClick();
        // Turning the coins off gives a pay total of 59 + 12.5 = 71.5元.
        waitText(activity, R.id.order_total_pay_label, "71.5元");
        activity.findViewById(R.id.order_item_coupon_switch).performClick();
        // The coupon then takes 5元 off, so 71.5 − 5 = 66.5元, while the goods total stays at 59.0元.
        waitText(activity, R.id.order_total_pay_label, "66.5元");
        assertEquals("59.0元", text(activity, R.id.order_total_money_label));

        EditText message = (EditText) activity.findViewById(R.id.order_message_field);
        // The text is longer than 30 characters, but the field keeps only 30, and that cut text is
        // what the server later receives.
        message.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出的字");
        assertEquals(30, message.getText().length());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.order_message_title_label).getVisibility());

        // No consignee yet: the view offers a new address, whose screen hands it back to checkout.
        activity.findViewById(R.id.consignee_add_layout).performClick();
        // The click only records an intent, so the test builds the address screen from it by hand;
        // saving there is expected to update the consignee label in this same checkout activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewEditAddressActivity edit = Robolectric.buildActivity(NewEditAddressActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.address_name_field)).setText("王小二");
        ((EditText) edit.findViewById(R.id.address_phone_field)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.address_detail_field)).setText("上海市长宁区1号");
        edit.findViewById(R.id.address_save_btn).performClick();
        waitText(activity, R.id.consignee_name_label, "王小二");

        activity.findViewById(R.id.order_submit_btn).performClick();
        TestSupport.waitFor(() -> shownConfirm() != null);
        assertEquals("福利单成功生成", ((TextView) shownConfirm().findViewById(R.id.confirm_dialog_message)).getText().toString());
        // The server stores the pay total in hundredths, so 66.5元 becomes 6650.
        JsonObject saved = backend.section("gift").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(6650, saved.get("payTotalDisp").getAsInt());
        assertEquals(30, saved.get("busiMsg").getAsString().length());
        assertEquals("王小二", saved.getAsJsonObject("address").get("name").getAsString());

        // "去支付" opens the unpaid order's detail in place of checkout.
        shownConfirm().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming starts the detail screen with the saved, unpaid order and finishes checkout,
        // so Back does not return to it.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GF00000001", ((Order) detail.getSerializableExtra(OrderActivity.ORDER_KEY)).getOrderNumber());
        assertFalse(detail.getBooleanExtra("pay_complete", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zeroTotalOpensThePaidOrderDetailWithThePickedAddress() {
        // Two: 118元, free postage from 100元 on, and the coins cover the price.
        final OrderActivity activity = open(order(2, "a1"));
        // Two items make 118元, which reaches the 100元 free-postage line, and the coins cover the
        // price, so the total is 0.
        waitText(activity, R.id.order_total_pay_label, "0.0元");
        assertEquals(activity.getString(R.string.gift_free_postage), text(activity, R.id.order_transport_money_label));

        activity.findViewById(R.id.consignee_info_layout).performClick();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> list.getDataList().size() == 2);
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // ListView positions count header views, so the header count is added; item 1 is the
        // second saved address, expected to be 李四 with id a2.
        listView.performItemClick(null, 1 + listView.getHeaderViewsCount(), 1);
        waitText(activity, R.id.consignee_name_label, "李四");
        assertTrue(list.isFinishing());

        activity.findViewById(R.id.order_submit_btn).performClick();
        // Waits for the detail intent in particular; peek does not consume it, so it is still
        // there for getNextStartedActivity below.
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            return started != null && OrderDetailActivity.class.getName().equals(started.getComponent().getClassName());
        });
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("pay_complete", false));
        Order submitted = (Order) detail.getSerializableExtra(OrderActivity.ORDER_KEY);
        assertEquals("a2", submitted.getAddress().getId());
        // A zero total saves the order with status 1 and empties the server's cart.
        assertEquals(1, backend.section("gift").getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, backend.section("gift").getAsJsonArray("cart").size());
    }

    @Test
    public void submitWithoutConsigneeIsRefusedAndSavesNothing() {
        OrderActivity activity = open(order(1, null));
        waitText(activity, R.id.order_total_pay_label, "12.5元");
        activity.findViewById(R.id.order_submit_btn).performClick();
        // The refusal is only a toast: the server's orders array stays empty and no confirm dialog
        // appears.
        TestSupport.waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.section("gift").getAsJsonArray("orders").size());
        assertEquals(null, shownConfirm());
    }

    /**
     * Robolectric keeps dialogs in its shown list after they are dismissed, so the isShowing check
     * limits the result to one still open; returns null when none is.
     */
    static ConfirmDialog shownConfirm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
                return (ConfirmDialog) dialog;
            }
        }
        return null;
    }
}
