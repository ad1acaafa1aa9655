/*
 * The host supplies loadData and startTask. load marks a load as under way and starts the task;
 * call runs on the worker with the page asked; and onLoaded or onFailed, on the UI thread, clears
 * the mark again. currentPage, hasMore and loading are the shared state: onScroll reads them to
 * decide on load-more, and onLoaded writes them. The data list is created once and never replaced,
 * so an adapter built over it sees each change after notifyAdapter.
 */
package net.melsavo.company.bases;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The paged list loading PtrListViewActivity and PtrListViewFragment share: the data list and its adapter, the list
 * load task ({@link #TASK_LOAD_LIST}, run by the host's startAsyncTask with the Paging as its param), and load-more
 * when the list is scrolled to its end. A load of the first page (or a refresh) replaces the list, a later page is
 * appended, an answer for another page than the one asked is not; load-more stops when the paging says there is no
 * more.
 */
abstract class ListLoader<T> implements AbsListView.OnScrollListener {
    /** The list load's own task flag, clear of every flag the screens use. */
    static final int TASK_LOAD_LIST = 0x7f7f0001;

    /**
     * Final, and in this class only cleared or added to, so the adapter keeps pointing at the live
     * list.
     */
    final List<T> dataList = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * Zero until the first answer arrives.
     */
    private int currentPage;
    /**
     * False until an answer says more follows, so onScroll starts no load-more before the first
     * page arrives.
     */
    private boolean hasMore;
    /**
     * Stops onScroll from starting a second load-more while one runs; a failure clears it too, so
     * scrolling can try again.
     */
    private boolean loading;

    /** The host's loadData: loads one page, off the UI thread. */
    abstract DataSet<T> loadData(Paging paging) throws Exception;

    /** Starts the host's task TASK_LOAD_LIST with the paging as its param. */
    abstract void startTask(boolean showProgress, Paging paging);

    boolean isLoadMoreEnabled() {
        return true;
    }

    /** Puts a loaded page into the list (by default {@link #put}). */
    void appendPage(List<T> items, boolean clear) {
        put(items, clear);
    }

    /** Re-renders the list after its data changed (by default {@link #notifyAdapter}). */
    void notifyDataChanged() {
        notifyAdapter();
    }

    /** Called after every load, once the list shows the new data. */
    abstract void onDataLoaded();

    /** Replaces the list's content with the items when clear, else appends them. */
    void put(List<T> items, boolean clear) {
        if (clear) {
            dataList.clear();
        }
        if (items != null) {
            dataList.addAll(items);
        }
    }

    void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows the empty view for an empty list, hides it otherwise. */
    void showEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    void load(boolean showProgress, int page) {
        // Set before the task starts, so a scroll event that arrives meanwhile sees the load under
        // way.
        loading = true;
        // Always asks for DEFAULT_SIZE items, so page 3 asks for items 41 to 60.
        startTask(showProgress, new Paging(page, Paging.DEFAULT_SIZE));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the last visible row reaches the total: rows 30 to 39 visible
        // out of 40 gives 30 + 10 >= 40. An empty list never triggers load-more.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading
                && isLoadMoreEnabled()) {
            // Asks for the page after the last one taken.
            load(false, currentPage + 1);
        }
    }

    /** The list load task's call: the page asked (params[0]) with what loadData gave for it. */
    Object call(Object[] params) {
        // params[0] is the Paging that load passed to startTask.
        Paging paging = (Paging) params[0];
        try {
            // The Page keeps the asked paging with the answer, because the answer's own paging may
            // be missing or differ.
            return new Page<>(paging, loadData(paging));
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through as they are; checked ones are wrapped with their
            // message kept, because this method declares none.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Takes the list load's result on the UI thread; refresh: the load reloads the list, so the page replaces it. */
    @SuppressWarnings("unchecked")
    void onLoaded(Object data, boolean refresh, PtrFrameLayout ptrFrame) {
        Page<T> page = (Page<T>) data;
        // A null DataSet or a null data list gives null items, which put treats as nothing to add.
        List<T> items = page.data == null ? null : page.data.getData();
        if (isAskedPage(page)) {
            // Page 1 or a pull refresh clears the list and then fills it; page 2 appends to page
            // 1's 20 items, giving 40.
            appendPage(items, refresh || page.paging.getPage() == 1);
        }
        // Taken from the asked paging, so the next load-more asks for the page after it even when
        // the answer named another page.
        currentPage = page.paging.getPage();
        hasMore = hasMore(page, items);
        // Cleared before notifying, so a scroll caused by the new rows can start the next
        // load-more.
        loading = false;
        notifyDataChanged();
        onDataLoaded();
        if (ptrFrame != null) {
            // Ends the pull animation whether or not a pull started the load.
            ptrFrame.refreshComplete();
        }
    }

    /** Takes the list load's failure. */
    void onFailed(PtrFrameLayout ptrFrame) {
        loading = false;
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /** More pages follow while the server's paging counts more records, or, without it, while pages come full. */
    private static boolean hasMore(Page<?> page, List<?> items) {
        // An empty or missing page means the end, whatever the paging says.
        if (items == null || items.isEmpty()) {
            return false;
        }
        Paging answer = page.data.getPaging();
        // A size of 0 or less means the answer carries no usable paging, so the page-full rule
        // below applies instead.
        if (answer != null && answer.getSize() > 0) {
            // An answer for another page than the one asked means the paging was not followed: nothing more to ask.
            return isAskedPage(page) && answer.getPage() * answer.getSize() < answer.getRecords();
        }
        // Without server paging, a full page suggests more: 20 items at size 20 means ask again,
        // while 7 means the end. An exactly full last page costs one more load, which comes back
        // empty.
        return items.size() >= page.paging.getSize();
    }

    /** Whether the answer is for the page asked (or names no page): one for another page is not put in the list. */
    private static boolean isAskedPage(Page<?> page) {
        Paging answer = page.data == null ? null : page.data.getPaging();
        // Asked page 2 with an answer of page 3, size 20, is another page and is not put in the
        // list; an answer of size 0 is taken whatever page it names.
        return answer == null || answer.getSize() <= 0 || answer.getPage() == page.paging.getPage();
    }

    /** A loaded page and the paging it was asked with. */
    private static final class Page<T> {
        /**
         * Immutable, since it passes from the worker thread to the UI thread.
         */
        final Paging paging;
        final DataSet<T> data;

        Page(Paging paging, DataSet<T> data) {
            this.paging = paging;
            this.data = data;
        }
    }
}
