/*
 * Banner pager that wraps a ViewPager fed from its own copy of the banner list. setBanners
 * replaces that copy and notifies the adapter. The inner adapter creates one centre-cropped image
 * view per page, loading the banner's image URL over a placeholder. It removes that view again
 * when the pager drops the page.
 */
package net.melsavo.company.modules.gift.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.melsavo.company.R;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.widgets.fresco.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's banners, one image a page.
 */
public class ShopBannerView extends FrameLayout {
    private ViewPager viewPager;
    /**
     * Backing list of the adapter; after it changes, notifyDataSetChanged must follow, because
     * ViewPager expects its count to change only together with that call.
     */
    private final List<Banner> banners = new ArrayList<>();

    public ShopBannerView(Context context) {
        super(context);
        init(context);
    }

    public ShopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setBanners(List<Banner> list) {
        banners.clear();
        if (list != null) {
            // Banners are copied into the internal list, so later changes to the caller's list do
            // not show until setBanners is called again.
            banners.addAll(list);
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SmartImageView imageView = new SmartImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPlaceholderImage(R.drawable.ic_default_image_2_1);
            imageView.setImageUrl(banners.get(position).getImage());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on each notify, so new
            // images appear even when the count stays the same.
            return POSITION_NONE;
        }
    }
}
