package net.melsavo.company.bases;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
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
 * A fragment showing a paged list with pull-to-refresh and load-more, run as {@link PtrListViewActivity} runs its
 * list: {@link #initView(View)} finds the views ({@code content_view}, {@code list_view}, {@code ptr_frame},
 * {@code empty_view}) and creates the adapter, nothing loads until {@link #refresh()}.
 */
public abstract class PtrListViewFragment<T> extends BaseFragment {
    protected View contentLayout;
    protected ListView listView;
    protected View emptyView;
    /** A plain adapter over the data list, one text row an item; {@link #createAdapter} may return it. */
    protected BaseAdapter defaultAdapter;

    private PtrFrameLayout ptrFrame;
    private final List<T> dataList = new ArrayList<>();
    private BaseAdapter adapter;
    private int currentPage;
    private boolean hasMore;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptr_list;
    }

    @Override
    protected void initView(View root) {
        contentLayout = root.findViewById(R.id.content_view);
        listView = (ListView) root.findViewById(R.id.list_view);
        emptyView = root.findViewById(R.id.empty_view);
        ptrFrame = (PtrFrameLayout) root.findViewById(R.id.ptr_frame);
        defaultAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dataList);
        adapter = createAdapter(dataList);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore
                        && !loading) {
                    load(currentPage + 1);
                }
            }
        });
        if (ptrFrame != null) {
            ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refresh();
                }
            });
        }
    }

    protected BaseAdapter createAdapter(List<T> data) {
        return defaultAdapter;
    }

    /** Loads one page; runs off the UI thread. */
    protected abstract DataSet<T> loadData(Paging paging) throws Exception;

    /** Reloads the list from the first page. */
    public void refresh() {
        load(1);
    }

    private void load(int page) {
        loading = true;
        startAsyncTask(PtrListViewActivity.TASK_LOAD_LIST, new Paging(page, Paging.DEFAULT_SIZE));
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag != PtrListViewActivity.TASK_LOAD_LIST) {
            return super.onAsyncTaskCall(taskFlag, params);
        }
        Paging paging = (Paging) params[0];
        try {
            return new Object[]{paging, loadData(paging)};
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
        if (result.getTaskFlag() != PtrListViewActivity.TASK_LOAD_LIST) {
            return;
        }
        Object[] page = (Object[]) result.getData();
        Paging asked = (Paging) page[0];
        DataSet<T> data = (DataSet<T>) page[1];
        List<T> items = data == null ? null : data.getData();
        if (asked.getPage() == 1) {
            dataList.clear();
        }
        if (items != null) {
            dataList.addAll(items);
        }
        currentPage = asked.getPage();
        Paging answer = data == null ? null : data.getPaging();
        if (items == null || items.isEmpty()) {
            hasMore = false;
        } else if (answer != null && answer.getSize() > 0) {
            hasMore = answer.getPage() == asked.getPage() && answer.getPage() * answer.getSize() < answer.getRecords();
        } else {
            hasMore = items.size() >= asked.getSize();
        }
        loading = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        if (result.getTaskFlag() == PtrListViewActivity.TASK_LOAD_LIST) {
            loading = false;
            if (ptrFrame != null) {
                ptrFrame.refreshComplete();
            }
        }
        super.onAsyncTaskException(result);
    }
}
