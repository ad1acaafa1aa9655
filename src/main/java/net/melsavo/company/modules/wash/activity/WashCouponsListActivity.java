/*
 * Lists the user's laundry coupons in a single adapter with two sections, usable and unusable,
 * split by isHasEffective. The intent selects a mode: browsing, or choosing a coupon, which shows
 * the adapter's head and marks the coupon passed in. createAdapter makes the two section lists
 * once, and notifyDataChanged refills them from getDataList() before each redraw. Picking a coupon
 * returns it as a RESULT_OK extra and closes the screen.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.R;
import net.melsavo.company.bases.ApiConfig;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashCoupons;

/**
 * 洗衣券列表
 */
public class WashCouponsListActivity extends PtrListViewActivity<WashCoupons> {

    public static final int TASK_LOAD = 0x1;

    private WashOrderApi washRepository;

    private List<WashCoupons>  usableCoupons;

    private List<WashCoupons>  unusableCoupons;

    private WashCouponsListAdapter adapter;

    /**
     * False unless the "wash_is_select_coupon" extra is true; it sets the title and the adapter's
     * head.
     */
    private boolean selectMode;

    /** 当前选择的洗衣券 */
    private WashCoupons selectedCoupon;

    /**
     * Passed to getCoupons; the Paging argument of loadData is not used.
     */
    private int pageSize = 8;

    /**
     * 启动
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WashCouponsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so both fields are set before any base-class setup runs;
        // createAdapter reads them.
        selectMode = this.getIntent().getBooleanExtra("wash_is_select_coupon", false);
        // Null when the extra is missing, in which case no coupon is marked.
        selectedCoupon = (WashCoupons) this.getIntent().getSerializableExtra(
                "selected_coupon");

        super.onCreate(savedInstanceState);

        washRepository = new WashOrderApiImpl();

        if (!selectMode) {
            setTitle("我的洗衣券");
        } else {
            setTitle("使用洗衣券");
        }

        refresh();
    }

    @Override
    protected DataSet<WashCoupons> loadData(Paging page) throws Exception {
        return washRepository.getCoupons(pageSize);
    }

    @Override
    protected void notifyDataChanged() {
        // The lists are created in createAdapter, which must run first. Clearing them before
        // re-splitting getDataList() prevents duplicates.
        unusableCoupons.clear();
        usableCoupons.clear();

        for (WashCoupons coupons : getDataList()) {
            // With three coupons where two are effective, the usable list gets 2 and the unusable
            // list gets 1.
            if(coupons.isHasEffective()){
                usableCoupons.add(coupons);
            }else{
                unusableCoupons.add(coupons);
            }
        }

        // Called after the split, so the adapter redraws from the refilled lists.
        super.notifyDataChanged();
    }

    @Override
    protected BaseAdapter createAdapter(List<WashCoupons> couponses) {
        // 添加适配器
        usableCoupons = new ArrayList<>();
        unusableCoupons = new ArrayList<>();

        // The adapter keeps these same list instances. notifyDataChanged refills them in place, so
        // they must not be replaced.
        adapter = new WashCouponsListAdapter(this, usableCoupons,unusableCoupons);

        adapter.setListener(new WashCouponsListAdapter.OnCouponActionListener() {
            @Override
            public void onCouponViewed(WashCoupons coupons) {
            }

            @Override
            public void onCouponSelected(WashCoupons coupons) {
                // Choosing a coupon in the adapter returns it, the same way as a row click.
                returnSelectedCoupon(coupons);
            }

            // onUnusableCouponClick here opens the invalid coupon screen.
            @Override
            public void onUnusableCouponClick() {
                Intent intent = new Intent(WashCouponsListActivity.this, WashInvalidCouponActivity.class);
                startActivity(intent);
            }

            @Override
            public void onExplainClick() {
                // 使用说明
                WebViewActivity.start(
                        WashCouponsListActivity.this,
                        getString(R.string.member_register_protocol_title),
                        ApiConfig.BASE_URL + "/api/article.json?id=laundry-coupon-use-intro");
            }
        });

        // The head shows only in select mode.
        adapter.setHeadVisible(selectMode);
        adapter.setSelectedCoupon(selectedCoupon);

        return adapter;
    }

    private void returnSelectedCoupon(WashCoupons coupons) {
        Intent intent = new Intent();
        intent.putExtra("coupon_code_result_key",
                coupons);
        // The caller reads the coupon under "coupon_code_result_key" when the result is RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onItemClick(WashCoupons coupons) {
        // Row clicks return the coupon in both modes.
        returnSelectedCoupon(coupons);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // All coupons arrive in one request of pageSize, so there is no later page.
        return false;
    }
}
