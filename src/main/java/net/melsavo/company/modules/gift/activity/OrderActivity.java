/*
 * Checkout screen that shows an Order's address, items, coin discount and totals, and submits it.
 * The Order arrives by intent. Changing the address, a coupon or the coin switch edits that Order
 * in place and starts TASK_REFRESH, whose result copies fresh totals back onto it. Submit runs
 * TASK_SUBMIT, or TASK_TEST_ADDRESS when an OrderNew came in instead. After submitting, the screen
 * posts a cart refresh event and moves to order detail or the shop, depending on the pay total and
 * the from-more flag.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.event.BuddyEventListener;
import net.melsavo.company.modules.gift.ConsigneeRequest;
import net.melsavo.company.modules.gift.Consignee;
import net.melsavo.company.modules.gift.MaxLengthFilter;
import net.melsavo.company.modules.gift.Order;
import net.melsavo.company.modules.gift.OrderItem;
import net.melsavo.company.modules.gift.OrderNew;
import net.melsavo.company.modules.gift.SubmitOrderType;
import net.melsavo.company.modules.gift.manager.GiftCartManager;
import net.melsavo.company.modules.gift.service.OrderSubmitService;
import net.melsavo.company.modules.gift.service.OrderSubmitServiceImpl;
import net.melsavo.company.modules.gift.widgets.ConsigneeView;
import net.melsavo.company.modules.gift.widgets.OrderItemContainer;
import net.melsavo.company.modules.main.MainActivity;
import net.melsavo.company.modules.member.activity.NewEditAddressActivity;
import net.melsavo.company.utils.PriceFormatter;
import net.melsavo.company.widgets.ConfirmDialog;

public class OrderActivity extends BaseActivity {

    public static final String ORDER_KEY = "order_intent_key";
    public static final String ORDER_NEW_KEY = "order_new_intent_key";
    public static final String SUBMIT_TYPE_KEY = "submit_order_type_intent_key";
    private static final String FROM_MORE_KEY = "from_more_intent_key";

    /**
     * Puts only the Order, the type and the flag. ORDER_NEW_KEY is read in onCreate but not
     * written here.
     */
    public static void start(BaseActivity context, boolean isFromMore, Order order, String type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(FROM_MORE_KEY, isFromMore);
        intent.putExtra(ORDER_KEY, order);
        intent.putExtra(SUBMIT_TYPE_KEY, type);


        context.startActivity(intent);
    }

    private ConsigneeView consigneeView;

    private TextView messageTitle;

    private EditText messageField;

    private TextView totalMoney;

    private TextView transportMoney;

    private TextView totalPay;

    private OrderItemContainer itemContainer;

    private View coinLayout;

    private TextView coinNameLabel;

    private CheckBox useCoinSwitch;

    private OrderSubmitService orderSubmitService;

    private SubmitOrderType submitOrderType;

    private Order submittedOrder;

    private Order order;

    private OrderNew orderNew;

    private boolean useCoin;

    private boolean applyCoupon;
    private boolean fromMore;
    private Consignee consignee;

    private String addressId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with GiftCartManager, whose finishActivities is called after submission when
        // fromMore is set.
        GiftCartManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_order);
        setTitle("结算");
        fromMore = getIntent().getBooleanExtra(FROM_MORE_KEY, false);
        // Views and listeners are bound before showOrder runs, so the coin switch listener is
        // already attached when showOrder checks the box.
        bindViews();

        orderSubmitService = new OrderSubmitServiceImpl();
        order = (Order) getIntent().getSerializableExtra(ORDER_KEY);
        orderNew = (OrderNew) getIntent().getSerializableExtra(ORDER_NEW_KEY);
        submitOrderType = new SubmitOrderType();
        // The type is null if the caller gave none.
        submitOrderType.setType(getIntent().getStringExtra(SUBMIT_TYPE_KEY));

        // With an Order the whole screen is filled. With only an OrderNew, just the amount label
        // is set.
        if (order != null) {
            if (order.getAddress() != null) {
                addressId = order.getAddress().getId();
            }

            showOrder();
        } else if (orderNew != null) {
            totalMoney.setText(orderNew.getOrderAmount() + "元");
        }

        // A consignee chosen on another screen arrives through this event. It replaces the stored
        // consignee, updates the view and starts TASK_REFRESH to recompute totals.
        registerEvent("order_consignee_event_key", new BuddyEventListener<Consignee>() {

            @Override
            public void onEvent(Consignee consignee) {
                if (consignee != null) {
                    OrderActivity.this.consignee = consignee;
                    consigneeView.setConsignee(consignee);
                    startAsyncTask(TASK_REFRESH);
                }
            }

        });
    }

    private void bindViews() {
        consigneeView = (ConsigneeView) findViewById(R.id.order_consignee_view);
        consigneeView.setOnConsigneeViewClickListener(consigneeListener);

        messageTitle = (TextView) findViewById(R.id.order_message_title_label);
        messageField = (EditText) findViewById(R.id.order_message_field);

        // The message field is limited by a MaxLengthFilter set to 30.
        messageField.setFilters(new InputFilter[] {new MaxLengthFilter(OrderActivity.this, 30)});

        messageField.addTextChangedListener(messageWatcher);

        itemContainer = (OrderItemContainer) findViewById(R.id.order_item_container);
        itemContainer.setOnCouponToggleListener(couponListener);

        coinLayout = findViewById(R.id.gift_coin_layout);
        coinNameLabel = (TextView) findViewById(R.id.gift_coin_name_label);
        useCoinSwitch = (CheckBox) findViewById(R.id.gift_use_coin_switch);
        useCoinSwitch.setOnCheckedChangeListener(coinCheckListener);

        totalMoney = (TextView) findViewById(R.id.order_total_money_label);
        transportMoney = (TextView) findViewById(R.id.order_transport_money_label);
        totalPay = (TextView) findViewById(R.id.order_total_pay_label);

        findViewById(R.id.order_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path depends on what the intent carried: an OrderNew runs TASK_TEST_ADDRESS,
                // otherwise TASK_SUBMIT runs on the Order.
                if (orderNew != null) {
                    startAsyncTask(TASK_TEST_ADDRESS);
                } else {
                    startAsyncTask(TASK_SUBMIT);
                }
            }
        });
    }

    private void showOrder() {
        if (order != null) {
            // The consignee view is filled only when the order's address has a non-empty id.
            // Otherwise it gets null.
            if (order.getAddress() != null && StringUtils.isNotEmpty(order.getAddress().getId())) {
                // 1.填充消费者信息
                consigneeView.setConsignee(order.getAddress());
            } else {
                consigneeView.setConsignee(null);
            }

            // 2.填充积分相关信息
            if (order.getCoinNumTotal() > 0) {
                coinLayout.setVisibility(View.VISIBLE);
                // Because coinCheckListener is already attached, this call also runs it when the
                // box changes state, which starts a TASK_REFRESH.
                useCoinSwitch.setChecked(true);
                // useCoin and the order's coin flag are also set directly, so they hold even when
                // the box was already checked and the listener does not fire.
                useCoin = true;
                order.setApplyCoin(true);
                // The label joins two formatted strings: the coin count, then the discount price.
                coinNameLabel.setText(getString(R.string.gift_coin_num_str, order.getCoinNumTotal()) + getString(R.string.gift_cheap_str, order.getCoinPrice()));
            }

            itemContainer.setItems(order.getItems());

            // 3.填充底部信息
            showTotals(order);
        }
    }

    /**
     * Shared by showOrder and the refresh success handler, so both fill the bottom labels the same
     * way.
     */
    private void showTotals(Order order) {
        totalMoney.setText(order.getPriceTotal() + "元");
        transportMoney.setText(formatPostage(order));
        totalPay.setText(order.getPayTotal() + "元");
    }

    private String formatPostage(Order order) {
        int postageDisp = order.getPostageDisp();

        // Zero or negative postage shows the free-postage string. Whole multiples of 100 print the
        // integer quotient, so 1200 gives "￥12". Any remainder, as with 1250, goes through
        // PriceFormatter.format instead.
        if (postageDisp > 0) {
            if (postageDisp % 100 > 0) {
                return "￥" + PriceFormatter.format(postageDisp);
            } else {
                return "￥" + String.valueOf(postageDisp / 100);
            }
        } else {
            return getString(R.string.gift_free_postage);
        }
    }

    @Override
    public Object onAsyncTaskCall(int flag, Object... params) {
        if (flag == TASK_SUBMIT) {
            // 提交订单
            order.setBusiMsg(messageField.getText().toString());
            // Without a newly chosen consignee, the order keeps the address it arrived with.
            if (consignee != null) {
                order.setAddress(consignee);
            }

            return orderSubmitService.submitOrder(order, submitOrderType);
        } else if (flag == TASK_TEST_ADDRESS) {
            // Builds a fixed Consignee, overwriting the field, and copies it into a
            // ConsigneeRequest with status "1" on orderNew. The task returns null, and its success
            // branch does nothing.
            consignee = new Consignee();
            consignee.setName("testname");
            consignee.setId("1410110");
            consignee.setZipCode("0");
            consignee.setPhone("13800000000");
            consignee.setDetail("北京北京东城区Example Road");
            consignee.setProvinceId(2);
            consignee.setCityId(52);
            consignee.setRegionId(500);

            if (consignee != null) {
                ConsigneeRequest request = new ConsigneeRequest();
                {
                    // Integer.parseInt throws on an id that is not numeric.
                    request.setId(Integer.parseInt(consignee.getId()));
                    request.setName(consignee.getName());
                    request.setZipCode(consignee.getZipCode());
                    request.setPhone(consignee.getPhone());
                    request.setDetail(consignee.getDetail());
                    request.setFullAddress(consignee.getDetail());
                    request.setProvinceId(consignee.getProvinceId());
                    request.setCityId(consignee.getCityId());
                    request.setRegionId(consignee.getRegionId());
                    request.setStatus("1");
                }

                orderNew.setAddress(request);
            }
            return null;
        } else if (flag == TASK_REFRESH) {
            // Sends the order with its current coupon and coin flags. The result is a separate
            // Order that carries the new totals.
            return orderSubmitService.refreshOrder(order, submitOrderType);
        }
        return super.onAsyncTaskCall(flag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() == TASK_REFRESH) {
            // 刷新订单
            Order givenOrder = (Order) result.getData();
            // Only the price, pay and postage fields are copied, so items, address and the flags
            // set on this screen stay as they are.
            if (order != null) {
                order.setPayTotalDisp(givenOrder.getPayTotalDisp());
                order.setPayTotal(givenOrder.getPayTotal());
                order.setPriceTotalDisp(givenOrder.getPriceTotalDisp());
                order.setPriceTotal(givenOrder.getPriceTotal());
                order.setPostage(givenOrder.getPostage());
                order.setPostageDisp(givenOrder.getPostageDisp());

                showTotals(order);
            }
        } else if (result.getTaskFlag() == TASK_SUBMIT) {
            // 提交订单
            submittedOrder = (Order) result.getData();

            // 通知购物车刷新
            postEvent("cart_refresh_event_key", submittedOrder);

            // This branch reads the pay total of the local order, not of submittedOrder.
            if (order.getPayTotal() > 0) {
                new ConfirmDialog(this, "福利单成功生成", "继续逛逛", "去支付",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // With fromMore set, this finishes the activities registered in
                                // GiftCartManager. Otherwise it opens MainActivity with the
                                // jump-shop extra.
                                if (fromMore) {
                                    GiftCartManager.getInstance().finishActivities();
                                } else {
                                    Intent intent = new Intent(OrderActivity.this, MainActivity.class);
                                    intent.putExtra("jump_shop_intent_key", true);
                                    startActivity(intent);
                                }
                            }
                        },
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The order's detail, still unpaid, takes the place of checkout.
                                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                                intent.putExtra("order_intent_key", submittedOrder);
                                startActivity(intent);
                                // finish() removes checkout from the back stack once the detail
                                // screen is open.
                                finish();
                            }
                        }).show();
            } else {
                // A pay total of zero or less goes straight to order detail marked pay_complete,
                // and this screen stays open.
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("order_intent_key", submittedOrder);
                intent.putExtra("pay_complete", true);
                startActivity(intent);
                makeToast("提交订单成功");
            }

        } else if (result.taskFlag == TASK_TEST_ADDRESS) {
        }
    }

    /**
     * Instance constants used as task flags. The values 1, 2 and 3 must stay distinct from each
     * other.
     */
    private final int TASK_SUBMIT = 1;
    private final int TASK_REFRESH = 2;
    private final int TASK_TEST_ADDRESS = 3;

    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();

            // The title label is hidden while the field holds text and shown again once it is
            // empty.
            messageTitle.setVisibility(StringUtils.isNotEmpty(content) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private ConsigneeView.OnConsigneeClickListener consigneeListener = new ConsigneeView.OnConsigneeClickListener() {
        @Override
        public void onAddNew() {

            NewEditAddressActivity.start(OrderActivity.this, true);
        }

        @Override
        public void onSelectAddress() {

            // Preselects the consignee chosen on this screen if there is one. Otherwise it uses
            // the id from the original order's address, which is null if that order had none.
            if (consignee != null)
            {
                AddressListActivity.start(OrderActivity.this, consignee.getId(), false);
            } else
            {
                AddressListActivity.start(OrderActivity.this, addressId, false);
            }

        }
    };

    private OrderItemContainer.OnCouponToggleListener couponListener = new OrderItemContainer.OnCouponToggleListener() {
        @Override
        public void onCouponToggle(OrderItem orderItem, boolean check) {
            // applyCoupon keeps only the most recent toggle, whichever item it came from.
            applyCoupon = check;

            // Only the first item whose gift id matches is updated, and items without a gift are
            // skipped.
            for (OrderItem innerOrderItem : order.getItems()) {
                if (innerOrderItem.getGift() != null && orderItem.getGift() != null
                        && innerOrderItem.getGift().getId().equals(orderItem.getGift().getId())) {
                    innerOrderItem.setApplyCoupon(check);
                    break;
                }
            }
            // Totals are recomputed after each toggle.
            startAsyncTask(TASK_REFRESH);
        }
    };

    private CompoundButton.OnCheckedChangeListener coinCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            useCoin = isChecked;
            // The flag is stored both on the screen and on the order, and the order is what
            // TASK_REFRESH and TASK_SUBMIT send.
            order.setApplyCoin(isChecked);

            startAsyncTask(TASK_REFRESH);
        }
    };

}
