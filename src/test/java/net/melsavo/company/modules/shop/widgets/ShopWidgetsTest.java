/*
 * Builds the shop head view and the goods chooser directly inside a bare Robolectric activity
 * rather than inside a screen of their own. The first test checks how the head switches between
 * its banner pager and a plain background, fills its config pager, and shows or hides its gate
 * entry. The second test only checks that the chooser inflates. Every value is set by hand, so
 * neither test waits on the backend, which is only started once for the class.
 */
package net.melsavo.company.modules.shop.widgets;

import android.app.Activity;
import android.view.View;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.modules.banner.Banner;
import net.melsavo.company.modules.gift.widgets.ShopBannerView;
import net.melsavo.company.modules.member.activity.JoinGardenActivity;
import net.melsavo.company.modules.shop.model.ServiceConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The shop head view (banners, configs, gate) and the goods chooser as views. */
@RunWith(RobolectricTestRunner.class)
public class ShopWidgetsTest {
    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Test
    public void shopHeadShowsBannersOrBackgroundConfigsAfterTheWaterBarAndTheGate() {
        // A plain Activity serves only as a context and as a recorder of the intents that the gate
        // click starts.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShopHeadViewNew head = new ShopHeadViewNew(activity);
        ShopBannerView banners = (ShopBannerView) head.findViewById(R.id.shop_banner_layout);
        View background = head.findViewById(R.id.shop_banner_bg);

        Banner banner = new Banner();
        banner.setImage("images/b1.png");
        // One banner shows the pager and hides the background; the empty list below flips both
        // back, so the view must reset visibility on every call, not only on the first.
        head.setBanners(Collections.singletonList(banner));
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(1, banners.getViewPager().getAdapter().getCount());
        head.setBanners(new ArrayList<Banner>());
        assertEquals(View.GONE, banners.getVisibility());
        assertEquals(View.VISIBLE, background.getVisibility());

        ServiceConfig wash = new ServiceConfig();
        wash.setName("洗衣");
        List<ServiceConfig> configs = new ArrayList<>();
        configs.add(wash);
        head.setConfigs(configs);
        // One config gives one page.
        assertEquals(1, head.getConfigSelectViewPager().getAdapter().getCount());
        // The head's banner pager accessor returns the very pager held by the banner view, not a
        // separate one.
        assertSame(banners.getViewPager(), head.getBannerViewPager());

        // An open gate hides the entry completely.
        head.setGateOpen(true);
        assertEquals(View.GONE, head.findViewById(R.id.shop_head_view_gate).getVisibility());
        head.setGateOpen(false);
        // Once the gate is closed, the entry is clickable and starts the join screen through the
        // hosting activity.
        head.findViewById(R.id.shop_head_view_gate).performClick();
        assertEquals(JoinGardenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsChooseViewInflatesItsViews() {
        // Only inflation is checked: both child views must exist right after construction, before
        // any data is set.
        GoodsChooseView view = new GoodsChooseView(Robolectric.setupActivity(Activity.class));
        assertNotNull(view.findViewById(R.id.goods_choose_top_image));
        assertNotNull(view.findViewById(R.id.goods_choose_recycler_view));
    }
}
