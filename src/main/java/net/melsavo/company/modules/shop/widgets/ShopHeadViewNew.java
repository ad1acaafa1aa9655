/*
 * Header of the shop home screen. It combines a gate prompt, a banner carousel with a fallback
 * background, and the service config pager. setConfigs always puts a locally built 水吧 entry first,
 * ahead of the supplied configs. That is why ServiceConfigSelectView treats index 0 as the
 * water-station entry. The gate view opens the join screen when tapped and is visible only while
 * setGateOpen reports the shop as not open.
 */
package net.melsavo.company.modules.shop.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.modules.gift.widgets.ShopBannerView;
import net.melsavo.company.modules.member.activity.JoinGardenActivity;
import net.melsavo.company.modules.shop.model.ServiceConfig;

/**
 * 门店首页顶部
 */
public class ShopHeadViewNew extends LinearLayout {
    private Context context;
    private View gateView;
    private ShopBannerView bannerView;
    private ServiceConfigSelectView configSelectView;
    private ImageView bannerBg;
    /**
     * The same list object is passed on to the config grid adapters. It is cleared and refilled
     * only in setConfigs, which also rebuilds those adapters.
     */
    private List<ServiceConfig> configs;

    public ShopHeadViewNew(Context context) {
        super(context);
        init(context);
    }

    public ShopHeadViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopHeadViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.shop_head_view_layout_new, this);

        gateView = findViewById(R.id.shop_head_view_gate);
        bannerView = (ShopBannerView) findViewById(R.id.shop_banner_layout);
        bannerBg = (ImageView) findViewById(R.id.shop_banner_bg);
        configSelectView = (ServiceConfigSelectView) findViewById(R.id.service_config_select_view);
        // Tapping the gate prompt opens the join screen.
        gateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), JoinGardenActivity.class));
            }
        });

        configs = new ArrayList<>();
    }

    public void setBanners(@NonNull List<Banner> banners) {
        // A null or empty list hides the carousel and shows the static background in its place.
        if (banners != null && banners.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            bannerView.setBanners(banners);
            bannerBg.setVisibility(GONE);
        } else {
            bannerView.setVisibility(GONE);
            bannerBg.setVisibility(VISIBLE);
        }
    }


    public void setConfigs(@NonNull List<ServiceConfig> configList) {
        configs.clear();
        // The local entry gets only a name here. Clicks on it are routed by its position 0, not by
        // its fields.
        ServiceConfig config = new ServiceConfig();
        config.setName("水吧");
        configs.add(config);
        // A null or empty configList still leaves a one-item list, so the select view always shows
        // at least the water entry, on a single page.
        if (configList != null && configList.size() > 0) {
            configs.addAll(configList);
        }
        configSelectView.setConfigs(configs);
    }


    public void setGateOpen(boolean isOpen) {
        // The gate prompt is visible only while the shop is not open.
        gateView.setVisibility(isOpen ? GONE : VISIBLE);
    }

    public ViewPager getBannerViewPager() {
        // Returns null rather than failing when the banner view is absent.
        return bannerView != null ? bannerView.getViewPager() : null;
    }

    public ViewPager getConfigSelectViewPager() {
        return configSelectView != null ? configSelectView.getViewPager() : null;
    }
}
