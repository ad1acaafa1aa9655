package net.melsavo.company.modules.wash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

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
     * Fixed count passed to getCoupons; the Paging argument of queryData is not used.
     */
    private int pageSize = 8;

    /**
     * Create through this factory, so that getArguments() holds the status in onViewInit.
     */
    public static WashCouponFragment newInstance(int status) {
        WashCouponFragment fragment = new WashCouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS_KEY, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewInit(View rootView) {
        super.onViewInit(rootView);

        //设置背景
        contentLayout.setBackgroundColor(0xffffffff);

        washRepository = new WashOrderApiImpl();

        // Throws if the fragment was built without arguments, since getArguments() is then null.
        status = getArguments().getInt(ARG_STATUS_KEY);

        startLoading();
    }

    @Override
    protected BaseAdapter buildAdapter(List<WashCoupons> couponses) {
        // Returns the base class's defaultAdapter rather than building one.
        return defaultAdapter;
    }

    @Override
    protected DataSet<WashCoupons> queryData(Paging page) throws Exception {
        return washRepository.getCoupons(pageSize);
    }

}
