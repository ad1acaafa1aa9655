/*
 * Spreads a list of service configs across a ViewPager, four per page. Each page is a GridView
 * with its own ConfigGridAdapter, and each adapter reads its slice of the shared list by page
 * index. setConfigs rebuilds every page and decides whether the indicator is shown. It also wires
 * a click listener: the item at list index 0 opens one of two water-station screens, chosen by the
 * current user's join flag, and the other items open a web page or a business screen based on
 * their type. The view also listens to its own pager to keep the indicator in step.
 */
package net.melsavo.company.modules.shop.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.haircut.activity.HaircutActivity;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.shop.activity.WaterHomeActivity;
import net.melsavo.company.modules.shop.activity.WaterHomeNoGateActivity;
import net.melsavo.company.modules.shop.model.ServiceConfig;
import net.melsavo.company.modules.wash.activity.NewWashActivity;
import net.melsavo.company.widgets.indicator.CirclePageIndicator;

import org.xutils.x;

public class ServiceConfigSelectView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ServiceConfigViewPager viewPager;
    private CirclePageIndicator indicator;

    private Context context;
    private int currentPage;
    /**
     * Adapter of the last page built in setConfigs; getConfigAdapter returns it.
     */
    private ConfigGridAdapter configAdapter;
    /**
     * This list is reused across setConfigs calls, cleared rather than replaced, and handed to
     * each new pager adapter.
     */
    private List<View> pageViews;

    /**
     * Column count shared by every grid page; setConfigs recomputes it from the number of configs.
     */
    private int columns = 4;

    public ServiceConfigSelectView(Context context) {
        super(context);
        init(context);
    }

    public ServiceConfigSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ServiceConfigSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.service_config_select_layout, this);
        viewPager = (ServiceConfigViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    public void setConfigs(List<ServiceConfig> configs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Pages needed at four per page, rounded up. For example, 9 configs give ceil(2.25) = 3
        // pages, and 0 configs give 0 pages and an empty pager.
        int pageCount =  (int) Math.ceil(configs.size() * 1.0/4);
        // The indicator is shown only when there is more than one page to swipe through.
        indicator.setVisibility(pageCount > 1 ?  View.VISIBLE: View.GONE);

        // With 2 or 3 configs the grid uses exactly that many columns, so the items spread across
        // the width. With 1 config, or 4 or more, it keeps 4 columns. With 0 configs neither
        // branch runs, and the previous value stays.
        if(configs.size() == 1 || configs.size() >=4){
            columns = 4;
        }else if(configs.size() > 1 && configs.size() < 4){
            columns = configs.size();
        }

        if (null == pageViews) {
            pageViews = new ArrayList<>();
        } else {
            pageViews.clear();
        }

        for (int i = 0; i < pageCount; i++) {
            // The pager is passed as the parent only to resolve layout params. The grid is not
            // attached here; the pager adapter adds it in instantiateItem.
            GridView gridView = (GridView) inflater.inflate(R.layout.service_config_select_grid_view_layout, viewPager, false);
            gridView.setNumColumns(columns);
            // The page size is fixed at 4, matching the page-count divisor above, and does not
            // depend on columns. So 3 configs give one page of 3 columns.
            configAdapter = new ConfigGridAdapter(context, i, 4);
            // Every page gets the full list; each adapter selects its own slice by pageIndex.
            configAdapter.setConfigs(configs);
            gridView.setAdapter(configAdapter);
            pageViews.add(gridView);
            configAdapter.notifyDataSetChanged();
            configAdapter.setClickListener(new ConfigGridAdapter.OnConfigClickListener() {

                @Override
                public void onItemClick(final ServiceConfig config, final int configIndex) {
                    if (null != config) {
                        // configIndex is the position in the whole list, not within a page, so
                        // only the first item of the first page takes this branch.
                        if (configIndex == 0) {

                            // The current user's join flag from AppContext decides between the two
                            // water-station screens.
                            if (AppContext.getInstance().getCurrentUser().isJoinFactory()) {
                                //水站小店
                                WaterHomeActivity.start(ServiceConfigSelectView.this.getContext());
                            } else {
                                //水站没有开门的页面
                                WaterHomeNoGateActivity.start(ServiceConfigSelectView.this.getContext());
                            }

                        } else {

                            // Type 1 opens the config's URL in a web view titled with its name,
                            // and does nothing if the URL is empty. Type 2 dispatches on the
                            // business type. Any other type is ignored.
                            switch (config.getType()) {
                                case 1:
                                    if (StringUtils.isNotEmpty(config.getUrl())) {
                                        WebViewActivity.start(context, config.getName(), config.getUrl());
                                    }
                                    break;
                                case 2:
                                    // Business type 1 opens the washing screen and 3 opens the
                                    // haircut screen. Any other business type shows a message
                                    // dialog asking the user to upgrade.
                                    switch (config.getBusinessType()) {
                                        case 1:
                                            context.startActivity(new Intent(context, NewWashActivity.class));
                                            break;
                                        case 3:
                                            context.startActivity(new Intent(context, HaircutActivity.class));
                                            break;
                                        default:
                                            MessageDialog dialog = new MessageDialog(context, "升级版本", "我知道了");
                                            dialog.show();
                                            break;
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                }
            });
            configAdapter.notifyDataSetChanged();
        }

        // A new pager adapter is set on every call, so the pager rebuilds its pages from the
        // refilled list.
        final ConfigPagerAdapter pagerAdapter = new ConfigPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        // Removing the listener before adding it keeps this view registered only once on the
        // pager, however many times setConfigs runs.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

        currentPage = position;
        indicator.setCurrentItem(position);
        viewPager.setCurrentItem(position);

    }


    /**
     * Serves the prebuilt grid views by position. instantiateItem adds the stored view and returns
     * it as the page key, and isViewFromObject matches by identity, so each page key is its own
     * view.
     */
    class ConfigPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public ConfigPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pageViews and is added back when its page
            // returns.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }


        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ConfigGridAdapter getConfigAdapter() {
        // Returns the adapter of the last page built, or null before setConfigs has built any
        // page.
        return configAdapter != null ? configAdapter : null;
    }

    /**
     * Shows one page-sized window of the shared config list, mapping positions within the page to
     * indexes in the whole list.
     */
    static class ConfigGridAdapter extends BaseAdapter {
        private List<ServiceConfig> configs;

        private LayoutInflater inflater;

        private int pageSize;
        private int pageIndex;

        private OnConfigClickListener clickListener;

        @Override
        public Object getItem(int position) {
            return getConfig(position);
        }

        public void setConfigs(List<ServiceConfig> configs) {
            this.configs = configs;
        }

        public void setClickListener(OnConfigClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public ConfigGridAdapter(Context context, int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {

            // Items on this page: a full pageSize when the list runs past this page's end,
            // otherwise the remainder. With 6 configs and pageSize 4, page 0 gets 4 (since 6 > 4)
            // and page 1 gets 6 - 4 = 2. With exactly 8 configs, page 1 gets 8 - 4 = 4.
            return configs.size() > (pageIndex + 1) * pageSize ? pageSize : configs.size() - pageIndex * pageSize;

        }

        public ServiceConfig getConfig(int position) {
            // Converts a position within the page to an index in the whole list. For example, page
            // 1, position 2, pageSize 4 gives index 6.
            return configs.get(pageIndex * pageSize + position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the same global list index that getConfig uses.
            return pageIndex * pageSize + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridItemHolder holder;
            // Rows are recycled. A new row stores its holder in its tag, and a reused row reads
            // the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.service_config_select_grid_view_item, parent, false);
                holder = new GridItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            final int configIndex = position + pageIndex * pageSize;
            final ServiceConfig config = configs.get(configIndex);
            holder.titleView.setText(config.getName() + "");
            // The first config in the whole list always shows the bundled water image instead of a
            // loaded one. This pairs with the index-0 click handling.
            if (configIndex == 0) {
                holder.imageView.setImageResource(R.drawable.ic_water_img);
            } else {
                // Otherwise the image URL is loaded with the xUtils image loader, with a default
                // drawable used when the URL is empty.
                if (StringUtils.isNotEmpty(config.getImage()))
                    x.image().bind(holder.imageView, config.getImage());
                else {
                    holder.imageView.setImageResource(R.drawable.ic_default_image_2_1);
                }
            }

            // The click listener is set on every bind, so a recycled row reports the config at its
            // current position, not the one it was first built for.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped when no listener has been set.
                    if (null != clickListener) {
                        clickListener.onItemClick(config, configIndex);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the title and image views so recycled rows skip the findViewById lookups.
         */
        class GridItemHolder {
            private TextView titleView;
            private ImageView imageView;

            public GridItemHolder(View itemView) {
                titleView = (TextView) itemView.findViewById(R.id.shop_name);
                imageView = (ImageView) itemView.findViewById(R.id.shop_image);
            }
        }

        public interface OnConfigClickListener {
            void onItemClick(ServiceConfig config, int configIndex);
        }
    }
}
