/*
 * Lists gifts in a two-column pull-to-refresh grid, filtered by one GiftQuery built from the
 * launching intent and re-sorted from a tab bar. The base class drives loading through
 * createAdapter and loadData, and refresh() reloads with the current query. An options-menu item
 * loads coupons into a selection dialog, and picking one runs a second task that claims the coupon
 * and marks its button. Both coupon steps are started with startAsyncTask flags and handled in
 * onAsyncTaskCall and onAsyncTaskSuccess.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.PullToRefreshGridViewActivity;
import net.melsavo.company.bases.TaskFlags;
import net.melsavo.company.modules.gift.Gift;
import net.melsavo.company.modules.gift.GiftQuery;
import net.melsavo.company.modules.gift.GiftTopic;
import net.melsavo.company.modules.gift.service.GiftService;
import net.melsavo.company.modules.gift.widgets.CouponSelectDialog;
import net.melsavo.company.modules.gift.widgets.GiftListSortView;
import net.melsavo.company.modules.shop.model.GoodsCategory;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.widgets.ConfirmDialog;

/**
 * 礼品列表Activity
 */
public class GiftListActivity extends PullToRefreshGridViewActivity<Gift> {

    private static final String CATEGORY_KEY = "gift_category_intent_key";
    private static final String TYPE_KEY = "gift_type_intent_key";
    private static final String TOPIC_KEY = "gift_topic_intent_key";
    private static final String KEYWORD_KEY = "keyword_intent_key";
    private static final String FROM_MORE_KEY = "from_more_intent_key";

    /**
     * Writes no from-more extra, so onCreate reads fromMore as false for launches made here.
     */
    public static void start(Context context, GoodsCategory category, GiftTopic topic, String keyword, int giftType) {
        Intent intent = new Intent(context, GiftListActivity.class);
        intent.putExtra(CATEGORY_KEY, category);
        intent.putExtra(TOPIC_KEY, topic);
        intent.putExtra(TYPE_KEY, giftType);
        intent.putExtra(KEYWORD_KEY, keyword);

        context.startActivity(intent);
    }

    /**
     * Same extras as the other overload plus the from-more flag.
     */
    public static void start(Context context, boolean isFromMore, GoodsCategory category, GiftTopic topic, String keyword, int giftType) {
        Intent intent = new Intent(context, GiftListActivity.class);
        intent.putExtra(FROM_MORE_KEY, isFromMore);
        intent.putExtra(CATEGORY_KEY, category);
        intent.putExtra(TOPIC_KEY, topic);
        intent.putExtra(TYPE_KEY, giftType);
        intent.putExtra(KEYWORD_KEY, keyword);

        context.startActivity(intent);
    }

    private GiftQuery giftQuery;

    private GiftService giftService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    private boolean fromMore;

    private GridView gridView;
    private GiftAdapter giftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMore = getIntent().getBooleanExtra(FROM_MORE_KEY, false);
        giftQuery = new GiftQuery();
        // Defaults to -1 when the extra is absent.
        int type = getIntent().getIntExtra(TYPE_KEY, -1);
        GiftTopic topic = (GiftTopic) getIntent().getSerializableExtra(TOPIC_KEY);

        // The type picks which id the topic fills: 2 sets the theme id, 1 sets the topic id, and
        // any other value, such as the -1 sent from the category list, ignores the topic.
        if (topic != null) {
            if (type == 2) {
                giftQuery.setThemeId(topic.getId());
            } else if (type == 1) {
                giftQuery.setTopicId(topic.getId());
            }
        }

        String keyword = getIntent().getStringExtra(KEYWORD_KEY);
        // An empty or missing keyword leaves the query without one.
        if (StringUtils.isNotEmpty(keyword)) {
            giftQuery.setKeyword(keyword);
        }

        GoodsCategory category = (GoodsCategory) getIntent().getSerializableExtra(CATEGORY_KEY);
        // The title comes from the category name, else the topic title, else the default string.
        // The category id is added to the query only when a category was passed.
        if (category != null) {
            setTitle(category.getName());
            giftQuery.setCategoryId(category.getId());
        } else {
            if (topic != null) {
                setTitle(topic.getTitle());
            } else {
                setTitle(R.string.gift_list_title_str);
            }
        }
        gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(DensityUtils.dip2px(this, 5f));
        gridView.setVerticalSpacing(DensityUtils.dip2px(this, 5f));

        initSortView();

        // loadData reads giftService, so it is created before the first refresh below.
        giftService = new GiftService();

        refresh();
    }

    private void initSortView() {
        GiftListSortView sortView = (GiftListSortView) findViewById(R.id.gift_list_sort_view);
        List<String> tabs = new ArrayList<>();
        // Tab positions 0, 1 and 2 (overall, price, sales) are passed unchanged as the query's
        // sort type.
        tabs.add("综合排序");
        tabs.add("价格");
        tabs.add("销量");

        sortView.setTabs(tabs);
        sortView.setOnSortTabListener(new GiftListSortView.OnSortTabListener() {
            @Override
            public void onTabSelected(int position) {
                // Changes the shared query in place. For example, tapping the price tab sets sort
                // type 1 and reloads with it.
                giftQuery.setSortType(position);
                refresh();
            }
        });
    }

    @Override
    protected BaseAdapter createAdapter(List<Gift> data) {
        // Kept in a field as well as returned to the base class.
        giftAdapter = new GiftAdapter(this, data);
        return giftAdapter;
    }

    @Override
    protected DataSet<Gift> loadData(Paging paging) throws Exception {
        // Sends the same giftQuery on every load, and the paging argument is not passed on.
        return giftService.getGifts(giftQuery);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_coupon, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_coupon) {
            // Coupons are fetched by this task before any coupon dialog is built.
            startAsyncTask(TaskFlags.LOAD_COUPONS);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object onAsyncTaskCall(int flag, Object... params) {
        if (flag == TaskFlags.RECEIVE_COUPON) {
            // Adds no return of its own here, so the call falls through to the base
            // implementation's return value.
            giftService.receiveCoupon((String) params[0]);
        } else if (flag == TaskFlags.LOAD_COUPONS) {
            return giftService.getCoupons();
        }

        return super.onAsyncTaskCall(flag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        // receiveButton was stored by onCouponSelect before this task started, so it is the button
        // of the coupon just claimed.
        if (result.getTaskFlag() == TaskFlags.RECEIVE_COUPON) {
            receiveButton.setText(R.string.giftactivity_receiveed_str);
            receiveButton.setClickable(false);

            // The success dialog appears only while the coupon dialog is still showing.
            if (couponDialog != null && couponDialog.isShowing()) {
                couponDialog.dismiss();
                new ConfirmDialog(GiftListActivity.this, "领取成功", true, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }).show();
            }

        } else if (result.getTaskFlag() == TaskFlags.LOAD_COUPONS) {
            // The raw list goes straight to CouponSelectDialog without a type check.
            List coupons = (List) result.getData();

            // A new dialog is built on each load and replaces the previous reference.
            couponDialog = new CouponSelectDialog(this, coupons);
            couponDialog.setOnCouponSelectListener(new CouponSelectDialog.OnCouponSelectListener() {
                @Override
                public void onCouponSelect(View view, String couponId) {
                    // The clicked view is cast to Button so the success handler can relabel and
                    // disable it.
                    receiveButton = (Button) view;
                    startAsyncTask(TaskFlags.RECEIVE_COUPON, couponId);
                }

                @Override
                public void onCouponCancel(View view, String couponId) {

                }
            });
            couponDialog.show();
        }
    }

    /**
     * Set on each coupon load and read by the receive-success branch.
     */
    private CouponSelectDialog couponDialog;

    private Button receiveButton;
}
