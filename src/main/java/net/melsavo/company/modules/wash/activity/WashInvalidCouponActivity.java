/*
 * Shows two coupon pages in a ViewPager, with a tab indicator and two text tabs above it.
 * ButterKnife fills the four view fields after the layout is set. initPager attaches the adapter,
 * starts on page 0, and keeps the text tabs' selected state in step with the page. Tapping a text
 * tab switches the page.
 */
package net.melsavo.company.modules.wash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.widgets.TabPageCustomIndicator;

/**
 *
 * 已失效洗衣券
 *
 */
public class WashInvalidCouponActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.coupon_already_use)
    TextView couponAlreadyUse;
    @BindView(R.id.coupon_invalid)
    TextView couponInvalid;
    @BindView(R.id.coupon_indicator)
    TabPageCustomIndicator couponIndicator;
    @BindView(R.id.coupon_view_pager)
    ViewPager couponViewPager;
    private InvalidCouponPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wash_invalid_coupon);
        // Must follow setContentView so the ids resolve, and precede initPager, which uses the
        // bound fields.
        ButterKnife.bind(this);
        setTitleActionVisible(false);

        setTitle("失效券");

        initPager();

    }

    private void initPager() {
        pagerAdapter = new InvalidCouponPagerAdapter(getSupportFragmentManager());
        couponViewPager.setAdapter(pagerAdapter);
        // The page listener is added only afterwards, so the first tab's selected state is set by
        // hand on the next line.
        couponViewPager.setCurrentItem(0);
        couponAlreadyUse.setSelected(true);
        couponIndicator.setViewPager(couponViewPager, 0);
        couponViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                couponAlreadyUse.setSelected(position == 0);
                couponInvalid.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        couponAlreadyUse.setOnClickListener(this);
        couponInvalid.setOnClickListener(this);
    }


    /**
     * Changing the page here also triggers onPageSelected, which updates the tabs' selected state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_already_use:
                couponViewPager.setCurrentItem(0);
                break;
            case R.id.coupon_invalid:
                couponViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 券每页适配器
     * FragmentViewPager
     */
    public class InvalidCouponPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are created once with the adapter and returned from getItem by position.
         */
        private WashCouponFragment usedCouponFragment = WashCouponFragment.newInstance(5);
        private WashCouponFragment expiredCouponFragment = WashCouponFragment.newInstance(4);

        public InvalidCouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 maps to the second fragment.
            return position == 0 ? usedCouponFragment : expiredCouponFragment;
        }

        @Override
        public int getCount() {
            // Two pages, one for each text tab.
            return 2;
        }
    }
}
