package net.melsavo.company.modules.wash.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.PtrListViewFragment;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashCoupons;

/**
 * 洗衣券Fragment
 */
public class WashCouponFragment extends PtrListViewFragment<WashCoupons> {

    private WashOrderApi washRepository;

    private WashCouponsListAdapter adapter;

    // status 参数
    public static final String ARG_STATUS_KEY = "coupon_status_intent_key";

    private int status;

    /**
     * Fixed count passed to getCoupons; the Paging argument of loadData is not used.
     */
    private int pageSize = 8;

    /**
     * Create through this factory, so that getArguments() holds the status in initView.
     */
    public static WashCouponFragment newInstance(int status) {
        WashCouponFragment fragment = new WashCouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS_KEY, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        //设置背景
        contentLayout.setBackgroundColor(Color.WHITE);

        washRepository = new WashOrderApiImpl();

        // Throws if the fragment was built without arguments, since getArguments() is then null.
        status = getArguments().getInt(ARG_STATUS_KEY);

        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<WashCoupons> couponses) {
        // The coupons of this page show as the adapter's unusable section.
        adapter = new WashCouponsListAdapter(getActivity(), new ArrayList<WashCoupons>(), couponses);
        return adapter;
    }

    @Override
    protected DataSet<WashCoupons> loadData(Paging page) throws Exception {
        return washRepository.getCoupons(status, pageSize);
    }

}
