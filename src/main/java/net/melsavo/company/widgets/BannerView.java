/*
 * Wraps a ViewPager whose adapter builds one SmartImageView per entry of the banners list.
 * setBannersNoIndicator refills that list, notifies the adapter and jumps to the first page;
 * because getItemPosition answers POSITION_NONE, the pager discards every existing page on a data
 * change and builds them again, so old pictures never stay. Both listeners are read only when a
 * page is built or tapped, so a CornerRadiusListener set after banners are shown styles only pages
 * built later.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.widgets.fresco.SmartImageView;

/**
 * Banner pictures in a pager, one page each. Each picture's view is handed to the
 * CornerRadiusListener as it is made, and a tap on a picture goes to the BannerItemListener.
 */
public class BannerView extends FrameLayout {

    public interface CornerRadiusListener {
        void onSetupImage(SmartImageView view);
    }

    public interface BannerItemListener {
        void onItemClick(Banner banner);
    }

    private final ViewPager viewPager;
    /**
     * The adapter reads this list directly; it is only ever refilled, never replaced, so the
     * adapter always sees the current banners.
     */
    private final List<Banner> banners = new ArrayList<>();
    private CornerRadiusListener listener;
    private BannerItemListener itemListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view id lets the pager's state be saved and restored with the rest of the window's
        // views.
        viewPager.setId(R.id.banner_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The list starts empty, so the pager shows no page until banners are set.
        viewPager.setAdapter(new BannerAdapter());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setListener(CornerRadiusListener listener) {
        this.listener = listener;
    }

    public void setItemListener(BannerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Shows these banners (Banner objects) from the first; the page indicator is left to the
     * caller.
     */
    public void setBannersNoIndicator(List<?> banners) {
        this.banners.clear();
        for (Object banner : banners) {
            // Each element is cast to Banner; a non-Banner element throws ClassCastException after
            // the earlier ones are already added.
            this.banners.add((Banner) banner);
        }
        // ViewPager throws IllegalStateException if its adapter's count changes without this
        // notification.
        viewPager.getAdapter().notifyDataSetChanged();
        // false jumps straight to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page is matched by identity.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as gone after a data change, so all are rebuilt from the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Banner banner = banners.get(position);
            SmartImageView imageView = new SmartImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The hook runs before the placeholder and URL are set, so it configures the view
            // before any picture is loaded.
            if (listener != null) {
                listener.onSetupImage(imageView);
            }
            imageView.setPlaceholderImage(R.drawable.ic_default_image_2_1);
            imageView.setImageUrl(banner.getImage());
            // The banner is captured when the page is built, so a tap reports the banner this page
            // shows.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(banner);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view instantiateItem added, which is the object it returned.
            container.removeView((View) object);
        }
    }
}
