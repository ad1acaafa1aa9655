/*
 * Shows the user's haircut coupons in a pull-to-refresh list and returns a picked coupon to the
 * caller. The Intent flag hair_is_select_coupon sets the title and whether the adapter shows its
 * header. The selected_coupon extra lets the adapter mark the coupon already in use. Picking a
 * coupon sets RESULT_OK with the coupon under coupon_code_result_key and finishes.
 */
package net.melsavo.company.modules.haircut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.haircut.service.HaircutDataSource;
import net.melsavo.company.modules.haircut.service.HaircutService;
import net.melsavo.company.modules.haircut.adapter.HaircutCoupleListAdapter;
import net.melsavo.company.modules.haircut.model.HaircutCouponList;

/**
 * 快剪券列表页面。
 */
public class HaircutCoupleListActivity extends PtrListViewActivity<HaircutCouponList> {

    private HaircutDataSource couponService;
    private boolean selectMode;
    private HaircutCoupleListAdapter adapter;
    private HaircutCouponList selectedCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so they are already set whenever createAdapter
        // runs.
        selectMode = getIntent().getBooleanExtra("hair_is_select_coupon", false);
        selectedCoupon = (HaircutCouponList) getIntent().getSerializableExtra("selected_coupon");
        super.onCreate(savedInstanceState);

        if (!selectMode) {
            setTitle("我的快剪券");
        } else {
            setTitle("使用快剪券");
        }

        couponService = new HaircutService();

        // Starts the first load through loadData once couponService exists.
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<HaircutCouponList> data) {
        adapter = new HaircutCoupleListAdapter(this, data);
        // Adapter selections are routed to onCouponSelected, which sends the result back.
        adapter.setListener(new HaircutCoupleListAdapter.OnCouponSelectListener() {
            @Override
            public void onCouponSelected(HaircutCouponList coupon) {
                HaircutCoupleListActivity.this.onCouponSelected(coupon);
            }
        });
        adapter.setSelectedCoupon(selectedCoupon);
        adapter.setShowHeader(selectMode);
        return adapter;
    }

    protected void onCouponSelected(HaircutCouponList coupon) {
        Intent intent = new Intent();
        intent.putExtra("coupon_code_result_key", coupon);

        setResult(RESULT_OK, intent );
        finish();
    }

    @Override protected DataSet<HaircutCouponList> loadData(Paging p) throws Exception {
        // The paging argument is not used; every load asks the service for the full coupon set.
        return couponService.getCoupons();
    }

}
