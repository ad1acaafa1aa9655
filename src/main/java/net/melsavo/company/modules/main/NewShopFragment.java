/*
 * Shows the shop tab: a banner strip, a selector of service configs, a scan button and a lucky-bag
 * button, all inside a pull-to-refresh frame. Loading is one chain: the banner task runs first,
 * and its success handler starts the service-config task. Only that second task's success hides
 * the loading view and ends the refresh, so one pull or one first load covers both requests. The
 * two loaders are created in initView before any task starts, and the async callbacks use them and
 * the views looked up in initViews.
 */
package net.melsavo.company.modules.main;

import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseFragment;
import net.melsavo.company.modules.banner.BannerRepositoryImpl;
import net.melsavo.company.modules.banner.BannerLoader;
import net.melsavo.company.modules.gift.widgets.LuckyBagView;
import net.melsavo.company.modules.gift.widgets.ShopBannerView;
import net.melsavo.company.modules.shop.service.ServiceConfigLoader;
import net.melsavo.company.modules.shop.service.ServiceConfigLoaderImpl;
import net.melsavo.company.modules.shop.activity.CartActivity;
import net.melsavo.company.modules.shop.model.ServiceConfig;
import net.melsavo.company.modules.shop.widgets.ServiceConfigSelectView;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.widgets.LoadingView;
import net.melsavo.company.widgets.ptr.PtrDefaultFrameLayout;
import net.melsavo.company.widgets.toolbar.ToolbarHelper;

public class NewShopFragment extends BaseFragment implements View.OnClickListener{

    @RequiresApi(api = 9)
    @Override
    protected void initView(View contentView) {
        // The views must be looked up before the first task starts, because onAsyncTaskSuccess
        // writes to them.
        ToolbarHelper.applyStatusBarPadding(getContext(), contentView.findViewById(R.id.shop_status_bar));
        bannerLoader = new BannerRepositoryImpl();
        serviceConfigLoader = new ServiceConfigLoaderImpl();
        initViews(contentView);
        // Starts the banner-then-config chain for the first load. showProgressDialog is overridden
        // below, so the loading view it shows was set up inside initViews.
        startAsyncTask(TASK_LOAD_BANNERS);
        showProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_new;
    }

    private void initViews(View contentView) {
        scanButton = (ImageView) contentView.findViewById(R.id.shop_scan);
        scanButton.setOnClickListener(this);

        luckyBagView = (LuckyBagView) contentView.findViewById(R.id.shop_lucky_bag);
        luckyBagView.setOnClickListener(this);

        // Both view pagers are handed to the refresh frame with the same setter, so horizontal
        // swipes in the banner and in the selector share the frame with the vertical pull.
        refreshLayout = (PtrDefaultFrameLayout) contentView.findViewById(R.id.shop_ptr_frame_layout);
        scrollView = (ScrollView) contentView.findViewById(R.id.shop_scroll_view);
        bannerView = (ShopBannerView) contentView.findViewById(R.id.shop_banner_layout);
        bannerBackground = (ImageView) contentView.findViewById(R.id.shop_banner_bg);
        serviceConfigSelectView = (ServiceConfigSelectView) contentView.findViewById(R.id.shop_select_view);
        refreshLayout.setPullEnabled(true);
        refreshLayout.setViewPager(bannerView.getViewPager());
        refreshLayout.setViewPager(serviceConfigSelectView.getViewPager());
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks whether the scroll view can be pulled down, rather than checking the
                // content view the frame passes in, so a refresh starts only when the scroll view
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts the same chain as the first load; refreshComplete is called only
                // after the config task succeeds.
                startAsyncTask(TASK_LOAD_BANNERS);
                showProgressDialog();
            }
        });

        loadingView = (LoadingView) contentView.findViewById(R.id.shop_loading);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingView.getLayoutParams();
        // The top margin is half of what DensityUtils.dip2px returns for 49; for example, if it
        // returns 98, the loading view sits 49 pixels lower.
        params.setMargins(0, DensityUtils.dip2px(getContext(), 49.0F) / 2, 0, 0);
        loadingView.setLayoutParams(params);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        switch (taskFlag) {
            case TASK_LOAD_BANNERS:
                // The banner loader is always asked with argument 1 here.
                return bannerLoader.getBanners(1);
            case TASK_LOAD_SERVICE_CONFIGS:
                return serviceConfigLoader.load();
            default:
                return super.onAsyncTaskCall(taskFlag, params);
        }
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);
        switch (taskResult.getTaskFlag()) {
            case TASK_LOAD_BANNERS:
                // If the list is null or empty, the static background image is shown and the
                // banner view is hidden. Either way the config task is started next, so configs
                // still load when there are no banners.
                List banners = (List) taskResult.getData();
                if (banners != null && banners.size() > 0) {
                    bannerBackground.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBanners(banners);
                } else {
                    bannerBackground.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.GONE);
                }
                startAsyncTask(TASK_LOAD_SERVICE_CONFIGS);
                break;
            case TASK_LOAD_SERVICE_CONFIGS:
                // A null result becomes an empty list, so the loop below never sees null.
                List<ServiceConfig> data;
                if (taskResult.getData() != null) {
                    data = (List<ServiceConfig>) taskResult.getData();
                } else {
                    data = new ArrayList<>();
                }

                // A fixed entry with a literal name always goes first. For example, if the server
                // returns A (enabled), B (disabled) and C (enabled), the selector gets the fixed
                // entry, A and C. A null result gives only the fixed entry.
                ServiceConfig serviceConfig = new ServiceConfig();
                serviceConfig.setName("水吧");
                List<ServiceConfig> serviceConfigList = new ArrayList<>();
                serviceConfigList.add(serviceConfig);

                if (data.size() > 0) {
                    for (ServiceConfig config : data) {
                        if (config.isEnabled()) {
                            serviceConfigList.add(config);
                        }
                    }
                }
                serviceConfigSelectView.setConfigs(serviceConfigList);
                // This is where the loading view is hidden and the pull-to-refresh header is
                // released for both tasks in the chain.
                hideProgressDialog();
                refreshLayout.refreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        loadingView.show();
    }

    @Override
    public void hideProgressDialog() {
        loadingView.hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_scan:
                openScanner();
                break;
            case R.id.shop_lucky_bag:
                openActivity(CartActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * These are final fields with constant initializers, so they count as compile-time constants
     * and can be switch case labels. They must stay constant and distinct for the switches above
     * to compile and route correctly.
     */
    private final int TASK_LOAD_BANNERS = 1;
    private final int TASK_LOAD_SERVICE_CONFIGS = 2;

    private LoadingView loadingView;
    private PtrDefaultFrameLayout refreshLayout;
    private ScrollView scrollView;
    private ImageView scanButton;
    private LuckyBagView luckyBagView;
    private ShopBannerView bannerView;
    private ImageView bannerBackground;
    private ServiceConfigSelectView serviceConfigSelectView;

    private BannerLoader bannerLoader;
    private ServiceConfigLoader serviceConfigLoader;
}
