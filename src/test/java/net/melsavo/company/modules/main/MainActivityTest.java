/*
 * Starts MainActivity against the test backend, whose "start" section supplies the shop banners
 * and service configs. It checks the banners, the paged service grid, a pull-to-refresh reload
 * after that section is edited, and where each grid tap leads. open waits until the grid has
 * entries and the loading view is hidden. grid maps each entry's adapter id, its index in the
 * whole grid, to the page that shows it, and names and tap turn that index into a position on its
 * page. Tests edit the backend's JSON in place, then reload or re-sync to see the effect.
 */
package net.melsavo.company.modules.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.gift.widgets.ShopBannerView;
import net.melsavo.company.modules.haircut.activity.HaircutActivity;
import net.melsavo.company.modules.haircut.widgets.MessageDialog;
import net.melsavo.company.modules.member.service.MemberApiClient;
import net.melsavo.company.modules.shop.activity.WaterHomeActivity;
import net.melsavo.company.modules.shop.activity.WaterHomeNoGateActivity;
import net.melsavo.company.modules.shop.model.ServiceConfig;
import net.melsavo.company.modules.wash.activity.NewWashActivity;
import net.melsavo.company.widgets.ptr.PtrDefaultFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start (MainActivity on the shop tab) and the taps of its service grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The current test's server, replaced in setUp, whose JSON the tests edit directly.
     */
    private BackendServer backend;
    private MainActivity activity;

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private JsonObject start() {
        // The live "start" section object, so edits to it change what the next load returns.
        return backend.section("start");
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Loading is asynchronous, so the test waits for the grid and for the loading view to go
        // away.
        TestSupport.waitFor(() -> grid().size() > 0 && !activity.findViewById(R.id.shop_loading).isShown());
    }

    /** The grid's entries by their index in the whole grid, each with its page's grid view. */
    private Map<Long, GridView> grid() {
        // Pages are the pager's child views, so only pages it has created are seen. Each item's id
        // is its index in the whole grid, and the TreeMap keeps entries in that order.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        Map<Long, GridView> pages = new TreeMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            for (int j = 0; j < page.getAdapter().getCount(); j++) pages.put(page.getAdapter().getItemId(j), page);
        }
        return pages;
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, GridView> e : grid().entrySet()) {
            // Four entries per page, so the grid index modulo 4 is the position on its page: index
            // 5 is position 1 of the second page.
            int local = (int) (e.getKey() % 4);
            sb.append(((ServiceConfig) e.getValue().getAdapter().getItem(local)).getName()).append(',');
        }
        return sb.toString();
    }

    private void tap(long index) {
        GridView page = grid().get(index);
        // Builds the entry's view from the adapter and clicks it, so the tap works without the
        // page being laid out.
        page.getAdapter().getView((int) (index % 4), null, page).performClick();
    }

    private ViewPager banners() {
        return ((ShopBannerView) activity.findViewById(R.id.shop_banner_layout)).getViewPager();
    }

    @Test
    public void startShowsBannersAndTheServiceGridAndPullReloadsBoth() throws Exception {
        open();
        // Two banners, so the static background stays hidden.
        assertEquals(2, banners().getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.shop_banner_bg).getVisibility());
        // 水吧 first, then the enabled configs in the server's order: six entries, two pages of four.
        assertEquals("水吧,悠洗,快剪,社区公告,干洗,周边,", names());
        // Six entries make two pages of four, so the page indicator is shown.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());

        // Drops the first banner and disables the second and fourth service configs before the
        // pull.
        start().getAsJsonArray("banners").remove(0);
        start().getAsJsonArray("serviceConfigs").get(1).getAsJsonObject().addProperty("enabled", false);
        start().getAsJsonArray("serviceConfigs").get(3).getAsJsonObject().addProperty("enabled", false);
        // The pull as the layout reports it to the screen's handler (the header's scroll animation
        // can't run on Robolectric's paused clock): allowed with the page at its top.
        PtrDefaultFrameLayout ptr = (PtrDefaultFrameLayout) activity.findViewById(R.id.shop_ptr_frame_layout);
        // mPtrHandler is private in PtrFrameLayout, so reflection reads the handler the screen
        // registered.
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(ptr);
        assertTrue(handler.checkCanDoRefresh(ptr, ptr.getContentView(), ptr.getHeaderView()));
        handler.onRefreshBegin(ptr);
        // The reload is asynchronous; it is done once one banner remains and loading has finished.
        TestSupport.waitFor(() -> banners().getAdapter().getCount() == 1 && !activity.findViewById(R.id.shop_loading).isShown());
        // The two disabled configs, 快剪 and 干洗, are gone, leaving four entries on one page.
        assertEquals("水吧,悠洗,社区公告,周边,", names());
        // One page: no indicator.
        assertEquals(View.GONE, activity.findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void noBannersShowTheStaticBackground() {
        // Removes every banner whose position is 1, which leaves this screen's banner adapter
        // empty.
        for (Iterator<JsonElement> it = start().getAsJsonArray("banners").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("position").getAsInt() == 1) it.remove();
        }
        open();
        assertEquals(0, banners().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_banner_bg).getVisibility());
    }

    @Test
    public void gridTapsOpenTheirScreenOrTheUpgradeNotice() {
        open();
        // The taps below depend on the signed-in member.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        tap(0);
        // Index 0, 水吧, opens WaterHomeActivity while the member has joined.
        assertEquals(WaterHomeActivity.class.getName(), next().getComponent().getClassName());

        tap(1);
        assertEquals(NewWashActivity.class.getName(), next().getComponent().getClassName());
        tap(2);
        assertEquals(HaircutActivity.class.getName(), next().getComponent().getClassName());
        tap(3);
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The failure message includes the extras, so a mismatch shows what was actually passed.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains(
                backend.getBaseUrl() + "/api/article.json?id=community-notice"));

        // Business type 2 has no screen in this version.
        tap(4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals("升级版本", ((TextView) dialog.findViewById(R.id.message_dialog_message)).getText().toString());
        dialog.findViewById(R.id.message_dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // A type-1 entry without a url does nothing.
        tap(5);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A member who hasn't joined the 8号门 gets the water bar's closed screen.
        backend.data().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("joinFactory", false);
        AppContext app = AppContext.getInstance();
        app.setCurrentUser(new MemberApiClient().syncMember(app.getUserName(), app.getPassword()));
        tap(0);
        assertEquals(WaterHomeNoGateActivity.class.getName(), next().getComponent().getClassName());
    }

    private Intent next() {
        // Consumes the next started intent, so consecutive taps are checked in order.
        return shadowOf(activity).getNextStartedActivity();
    }
}
