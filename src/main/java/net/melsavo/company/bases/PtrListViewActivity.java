package net.melsavo.company.bases;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A screen showing a paged list with pull-to-refresh and load-more.
 * <p>
 * super.onCreate sets the layout ({@link #getLayoutId()}: a {@code list_view} ListView, and optionally the pull frame
 * {@code ptr_frame}, {@code content_view} and {@code empty_view}), creates the data list and the adapter
 * ({@link #createAdapter}), but loads nothing: the screen calls {@link #refresh()} when it is ready. Each load runs
 * {@link #loadData(Paging)} off the UI thread; a load of the first page replaces the list, a later page is appended;
 * load-more stops when the paging says there is no more.
 */
public abstract class PtrListViewActivity<T> extends BaseActivity {
    /** The list load's own task flag, clear of every flag the screens use. */
    static final int TASK_LOAD_LIST = 0x7f7f0001;

    protected ListView listView;
    protected View contentView;
    protected View emptyView;
    /** Set while a reload from the first page is under way. */
    protected boolean isRefresh;

    PtrFrameLayout ptrFrame;
    private final List<T> dataList = new ArrayList<>();
    private BaseAdapter adapter;
    private int currentPage;
    private boolean hasMore;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);
        adapter = createAdapter(dataList);
        AbsListView list = getAbsListView();
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first: the data index is the position less the headers; header and footer rows
                // have no item.
                int index = position - getHeaderCount();
                if (index >= 0 && index < dataList.size()) {
                    PtrListViewActivity.this.onItemClick(dataList.get(index));
                }
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        if (ptrFrame != null) {
            if (isPullRefreshEnabled()) {
                ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        onRefresh();
                    }
                });
            } else {
                ptrFrame.setEnabled(false);
            }
        }
    }

    /** Finds the list and the pull frame. */
    void bindViews() {
        listView = (ListView) findViewById(R.id.list_view);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    AbsListView getAbsListView() {
        return listView;
    }

    int getHeaderCount() {
        return listView.getHeaderViewsCount();
    }

    protected int getLayoutId() {
        return R.layout.activity_ptr_list;
    }

    protected abstract BaseAdapter createAdapter(List<T> data);

    /** Loads one page; runs off the UI thread. */
    protected abstract DataSet<T> loadData(Paging paging) throws Exception;

    protected void onItemClick(T item) {
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /** The list's data: the same list the adapter was created with. */
    public List<T> getDataList() {
        return dataList;
    }

    /** Reloads the list from the first page. */
    public void refresh() {
        load(true, 1);
    }

    /** Called by the pull gesture: reloads from the first page. */
    protected void onRefresh() {
        load(false, 1);
    }

    /** Re-renders the list after its data changed. */
    protected void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Called after every load, once the list shows the new data: the empty view shows for an empty list. */
    protected void onDataLoaded() {
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void loadMore() {
        if (hasMore && !loading && isLoadMoreEnabled()) {
            load(false, currentPage + 1);
        }
    }

    private void load(boolean showProgress, int page) {
        if (page == 1) {
            isRefresh = true;
        }
        loading = true;
        startAsyncTask(showProgress, TASK_LOAD_LIST, new Paging(page, Paging.DEFAULT_SIZE));
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag != TASK_LOAD_LIST) {
            return super.onAsyncTaskCall(taskFlag, params);
        }
        Paging paging = (Paging) params[0];
        try {
            return new Page<>(paging, loadData(paging));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() != TASK_LOAD_LIST) {
            return;
        }
        Page<T> page = (Page<T>) result.getData();
        List<T> items = page.data == null ? null : page.data.getData();
        appendPage(items, isRefresh || page.paging.getPage() == 1);
        currentPage = page.paging.getPage();
        hasMore = hasMore(page, items);
        isRefresh = false;
        loading = false;
        notifyDataChanged();
        onDataLoaded();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        if (result.getTaskFlag() == TASK_LOAD_LIST) {
            isRefresh = false;
            loading = false;
            if (ptrFrame != null) {
                ptrFrame.refreshComplete();
            }
        }
        super.onAsyncTaskException(result);
    }

    /** Puts a loaded page into the list, replacing its content when clear. */
    void appendPage(List<T> items, boolean clear) {
        if (clear) {
            dataList.clear();
        }
        if (items != null) {
            dataList.addAll(items);
        }
    }

    /** More pages follow while the server's paging counts more records, or, without it, while pages come full. */
    private static boolean hasMore(Page<?> page, List<?> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        Paging answer = page.data.getPaging();
        if (answer != null && answer.getSize() > 0) {
            // An answer for another page than the one asked means the paging was not followed: nothing more to ask.
            return answer.getPage() == page.paging.getPage() && answer.getPage() * answer.getSize() < answer.getRecords();
        }
        return items.size() >= page.paging.getSize();
    }

    /** A loaded page and the paging it was asked with. */
    private static final class Page<T> {
        final Paging paging;
        final DataSet<T> data;

        Page(Paging paging, DataSet<T> data) {
            this.paging = paging;
            this.data = data;
        }
    }
}
