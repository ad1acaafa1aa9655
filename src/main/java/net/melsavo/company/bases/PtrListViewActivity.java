/*
 * The ListLoader field adapts this activity to the loader: its hooks call the protected methods
 * here. The task hooks send the TASK_LOAD_LIST flag to the loader and pass every other flag on to
 * BaseActivity. isRefresh carries, from startTask to onAsyncTaskSuccess, whether the load began at
 * page 1. bindViews, getAbsListView and getHeaderCount are package-visible, so a subclass in this
 * package can bind another AbsListView.
 */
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
    protected ListView listView;
    protected View contentView;
    protected View emptyView;
    /** Set while a reload from the first page is under way. */
    protected boolean isRefresh;

    /**
     * Null when the layout has no ptr_frame; every use checks for null.
     */
    PtrFrameLayout ptrFrame;
    private final ListLoader<T> loader = new ListLoader<T>() {
        @Override
        DataSet<T> loadData(Paging paging) throws Exception {
            return PtrListViewActivity.this.loadData(paging);
        }

        @Override
        void startTask(boolean showProgress, Paging paging) {
            // Any load of page 1 counts as a refresh, whether it comes from refresh() or from the
            // pull gesture.
            if (paging.getPage() == 1) {
                isRefresh = true;
            }
            startAsyncTask(showProgress, TASK_LOAD_LIST, paging);
        }

        @Override
        boolean isLoadMoreEnabled() {
            return PtrListViewActivity.this.isLoadMoreEnabled();
        }

        @Override
        void appendPage(List<T> items, boolean clear) {
            PtrListViewActivity.this.appendPage(items, clear);
        }

        @Override
        void notifyDataChanged() {
            PtrListViewActivity.this.notifyDataChanged();
        }

        @Override
        void onDataLoaded() {
            PtrListViewActivity.this.onDataLoaded();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and the findViewById calls below.
        setContentView(getLayoutId());
        bindViews();
        // Both are optional: findViewById returns null when the layout lacks them, and
        // showEmptyView ignores a null view.
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);
        // The adapter is built over the loader's own list, so later put calls show after
        // notifyAdapter without handing the adapter new data.
        loader.adapter = createAdapter(loader.dataList);
        AbsListView list = getAbsListView();
        // A null adapter is allowed; then none is set here.
        if (loader.adapter != null) {
            list.setAdapter(loader.adapter);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first: the data index is the position less the headers; header and footer rows
                // have no item.
                int index = position - getHeaderCount();
                // With one header, position 0 is the header and position 1 is item 0; a position
                // past the items is a footer.
                if (index >= 0 && index < loader.dataList.size()) {
                    PtrListViewActivity.this.onItemClick(loader.dataList.get(index));
                }
            }
        });
        // The loader is the scroll listener, so load-more follows scrolling to the end.
        list.setOnScrollListener(loader);
        if (ptrFrame != null) {
            // Read once, here; with pull refresh off, the frame is disabled and cannot be pulled.
            if (isPullRefreshEnabled()) {
                ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Loads page 1 without the progress dialog.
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
        // Counts only the headers added with addHeaderView.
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
        return loader.dataList;
    }

    /** Reloads the list from the first page. */
    public void refresh() {
        // Shows the progress dialog; the screen must call this itself for its first load.
        loader.load(true, 1);
    }

    /** Called by the pull gesture: reloads from the first page. */
    protected void onRefresh() {
        loader.load(false, 1);
    }

    /** Re-renders the list after its data changed. */
    protected void notifyDataChanged() {
        loader.notifyAdapter();
    }

    /** Called after every load, once the list shows the new data: the empty view shows for an empty list. */
    protected void onDataLoaded() {
        // contentView is not touched here.
        loader.showEmptyView(emptyView);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // Other flags belong to the subclass's own tasks and go to super.
        if (taskFlag != ListLoader.TASK_LOAD_LIST) {
            return super.onAsyncTaskCall(taskFlag, params);
        }
        // Runs off the UI thread; the Page returned becomes the result's data.
        return loader.call(params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        // Called first, so BaseActivity's hook runs for every flag before the list's own handling.
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() != ListLoader.TASK_LOAD_LIST) {
            return;
        }
        // Read and cleared before onLoaded, so a later load-more answer is not taken as a refresh.
        boolean refresh = isRefresh;
        isRefresh = false;
        loader.onLoaded(result.getData(), refresh, ptrFrame);
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        if (result.getTaskFlag() == ListLoader.TASK_LOAD_LIST) {
            // A failed load clears isRefresh, and onFailed clears loading, so the next pull or
            // scroll can start again.
            isRefresh = false;
            loader.onFailed(ptrFrame);
        }
        // The user is still told of a failed list load through the base report.
        super.onAsyncTaskException(result);
    }

    /** Puts a loaded page into the list, replacing its content when clear. */
    void appendPage(List<T> items, boolean clear) {
        // By default the page goes straight to the loader's put; a subclass can override this to
        // place items differently.
        loader.put(items, clear);
    }
}
