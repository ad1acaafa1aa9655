/*
 * Two screen checks run after sign-in against the test backend: the gift category grid opening a
 * filtered gift list, and the member's logistics list. The category test reuses
 * GiftListActivityTest.open and ids to read the list that the click starts.
 */
package net.melsavo.company.modules.gift.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.gift.Logistics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Gift categories opening the gift list, and the member's logistics. */
@RunWith(RobolectricTestRunner.class)
public class GiftCategoryAndLogisticsTest {

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        TestSupport.backend();
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    @Test
    public void topCategoriesOpenTheGiftListOfOne() {
        GiftCategoryListActivity activity = Robolectric.buildActivity(GiftCategoryListActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.category_list_view);
        // The backend supplies three top categories, which arrive asynchronously.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition needs this step to return a holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Clicking the second category opens a list whose title and single gift show the filter
        // was applied.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        GiftListActivity list = GiftListActivityTest.open(intent);
        assertEquals("数码", list.getTitle().toString());
        assertEquals("[g2]", GiftListActivityTest.ids(list).toString());
    }

    @Test
    public void logisticsListShowsTheMembersShipmentsUnderTheCover() {
        final LogisticsListActivity activity = Robolectric.buildActivity(LogisticsListActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.getDataList().size() == 2);
        ListView listView = (ListView) activity.findViewById(R.id.list_view);
        // The cover is the list's one header view, so adapter position 1 is the first data item,
        // while getDataList index 1 is the second.
        assertEquals(1, listView.getHeaderViewsCount());
        assertEquals("顺丰速运", ((Logistics) listView.getAdapter().getItem(1)).getCompany());
        assertEquals("中通快递", activity.getDataList().get(1).getCompany());
    }
}
