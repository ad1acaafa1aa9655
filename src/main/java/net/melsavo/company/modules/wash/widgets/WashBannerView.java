/*
 * Wraps a BannerView and a LinePageIndicator, inflated from one layout, into a single carousel
 * widget. Construction inflates the layout, styles the banner's ViewPager and gives each banner
 * image a 2 dp corner radius. setBanners then passes the same list's size to the indicator and the
 * list itself to the banner. It binds the indicator to the pager only when the list has at least
 * one item, and getViewPager lets callers reach the inner pager.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.widgets.BannerView;
import net.melsavo.company.widgets.fresco.SmartImageView;
import net.melsavo.company.widgets.indicator.LinePageIndicator;

public class WashBannerView extends RelativeLayout {
    
    /**
     * 上下文
     */
    private Context context;
    /**
     * BannerView
     */
    private BannerView bannerView;
    /**
     * 指示器
     */
    private LinePageIndicator pageIndicator;

    public WashBannerView(Context context) {
        super(context);
        initViews(context);
    }

    public WashBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WashBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     *      上下文
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.wash_banner_view, this);
        pageIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        bannerView = (BannerView) findViewById(R.id.banner);
        bannerView.getViewPager().setBackgroundResource(R.drawable.shape_home_banner_pager);
        // Page change listeners already on the pager are removed here, before setBanners binds the
        // indicator to it.
        bannerView.getViewPager().clearOnPageChangeListeners();
        bannerView.setListener(new BannerView.CornerRadiusListener() {

            // Computed once, when this listener is created during construction, and reused for
            // every image the banner sets up.
            int cornerRadius = DensityUtils.dip2px(WashBannerView.this.getContext(), 2.0F);

            @Override
            public void onSetupImage(SmartImageView view) {
                view.setCornerRadius(cornerRadius);
            }
        });
        bannerView.setItemListener(new BannerView.BannerItemListener() {
            @Override
            public void onItemClick(Banner banner) {

            }
        });
    }

    /**
     * 设置banner数据
     *
     * @param banners
     *      数据集合
     */
    public void setBanners(List<?> banners) {
        // A null list leaves indicator and banner as they were. An empty list sets the count to 0
        // and passes the list on, but does not bind the indicator.
        if (banners != null) {
            pageIndicator.setRealCount(banners.size());
            bannerView.setBannersNoIndicator(banners);
            if (banners.size() > 0) {
                // Runs after setRealCount and setBannersNoIndicator, so the indicator is attached
                // only once both hold the new list.
                pageIndicator.setViewPager(bannerView.getViewPager());
            }
        }
    }

    public ViewPager getViewPager() {
        // Returns null instead of throwing while bannerView is still unassigned.
        return bannerView != null ? bannerView.getViewPager() : null;
    }
}
