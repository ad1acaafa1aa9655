/*
 * Tests PtrListViewActivity through RecordsActivity, whose loadData serves a fixed set of 45
 * strings a page at a time and records every page number it is asked for. A test calls refresh()
 * to start loading, uses scrollToEnd to reach the last row so the next page is asked for, and
 * polls with TestSupport.waitFor because loads complete later. The fields prefix and pagingIgnored
 * let a test change what later loads return while the activity is running.
 */
package net.melsavo.company.bases;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list screens' lifecycle: nothing loads until refresh, pages follow the paging, a reload replaces the list. */
@RunWith(RobolectricTestRunner.class)
public class PtrListViewActivityTest {

    @BeforeClass
    public static void up() {
        // The app signs in at start: the backend is up before it first reads ApiConfig.
        TestSupport.backend();
    }

    /** A list of 45 records served 20 a page, with a header and a footer row. */
    public static class RecordsActivity extends PtrListViewActivity<String> {
        /**
         * Page numbers in the order loadData was asked for them, recorded before pagingIgnored
         * rewrites the request.
         */
        final List<Integer> pagesAsked = new ArrayList<>();
        final List<String> clicked = new ArrayList<>();
        /**
         * Written by the test and read inside loadData, which may run off the main thread;
         * volatile makes the test's write visible there.
         */
        volatile String prefix = "a";
        volatile boolean pagingIgnored;
        /**
         * Counts onDataLoaded calls, so a test can wait for a load to finish even when the list
         * size stays the same.
         */
        int loads;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The header and the footer shift every item position by one, which the click test
            // relies on.
            listView.addHeaderView(new TextView(this), null, true);
            listView.addFooterView(new TextView(this), null, true);
        }

        @Override
        protected BaseAdapter createAdapter(List<String> data) {
            return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected DataSet<String> loadData(Paging paging) {
            pagesAsked.add(paging.getPage());
            if (pagingIgnored) {
                // Answers page 1 whatever page was asked, so a test can check that an answer for
                // the wrong page is dropped.
                paging = new Paging(1, paging.getSize());
            }
            List<String> items = new ArrayList<>();
            // Page p of size s covers indices (p-1)*s up to but not including p*s, capped at 45.
            // With s = 20, page 3 yields indices 40 to 44, only five items.
            for (int i = (paging.getPage() - 1) * paging.getSize(); i < 45 && i < paging.getPage() * paging.getSize(); i++) {
                items.add(prefix + i);
            }
            Paging answer = new Paging(paging.getPage(), paging.getSize());
            // The total of 45 is what the activity has to go by; the test expects no fourth page
            // to be asked once all 45 are shown.
            answer.setRecords(45);
            DataSet<String> set = new DataSet<>();
            set.setData(items);
            set.setPaging(answer);
            return set;
        }

        @Override
        protected void onItemClick(String item) {
            clicked.add(item);
        }

        @Override
        protected void onDataLoaded() {
            super.onDataLoaded();
            loads++;
        }
    }

    @Test
    public void loadMoreFollowsThePagingAndAReloadFromPageOneReplacesTheList() {
        final RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // Waiting on a condition that is already true gives any load started during setup its
        // chance to run before the check.
        TestSupport.waitFor(() -> true);
        assertTrue("no automatic load", activity.pagesAsked.isEmpty());

        activity.refresh();
        TestSupport.waitFor(() -> activity.getDataList().size() == Paging.DEFAULT_SIZE);
        // Scrolling to the end asks the next page, until the server's 45 records are all there.
        for (int expected : new int[]{40, 45}) {
            scrollToEnd(activity.listView);
            TestSupport.waitFor(() -> activity.getDataList().size() >= expected);
        }
        // A third scroll, with all 45 rows present, must not ask for a fourth page.
        scrollToEnd(activity.listView);
        TestSupport.waitFor(() -> true);
        assertEquals(Arrays.asList(1, 2, 3), activity.pagesAsked);

        activity.prefix = "b";
        activity.listView.setSelection(0);
        activity.refresh();
        TestSupport.waitFor(() -> activity.getDataList().get(0).equals("b0"));
        // The reload from page 1 replaces the 45 rows with a fresh first page of 20 instead of
        // appending to them.
        assertEquals(Paging.DEFAULT_SIZE, activity.getDataList().size());
        assertEquals("b19", activity.getDataList().get(19));
    }

    @Test
    public void anAnswerForAnotherPageThanTheOneAskedIsNotAppended() {
        final RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        activity.pagingIgnored = true;
        activity.refresh();
        TestSupport.waitFor(() -> activity.loads == 1);
        scrollToEnd(activity.listView);
        TestSupport.waitFor(() -> activity.loads == 2);
        // The second load answered page 1 to a page-2 request, so the list stays at the first 20
        // rows even though loadData ran twice.
        assertEquals(Paging.DEFAULT_SIZE, activity.getDataList().size());
        assertEquals(Arrays.asList(1, 2), activity.pagesAsked);
    }

    /**
     * Selects the last row, then measures and lays the list out at a fixed 480 by 800, so the end
     * of the list is actually laid out without a real window.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void itemClicksSkipTheHeaderAndFooterRows() {
        final RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        activity.refresh();
        TestSupport.waitFor(() -> activity.getDataList().size() == Paging.DEFAULT_SIZE);
        // getCount includes the header and the footer, so the last position is the footer row.
        int footer = activity.listView.getCount() - 1;
        // Position 0 is the header, 1 and 20 are the first and last items (a0 and a19), and the
        // last position is the footer; only the two item positions may reach onItemClick.
        for (int position : new int[]{0, 1, 20, footer}) {
            activity.listView.performItemClick(new View(activity), position, position);
        }
        assertEquals(Arrays.asList("a0", "a19"), activity.clicked);
    }
}
