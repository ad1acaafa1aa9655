/*
 * Drives a paged list from the ListLoader held in a field. refresh, or a pull on the frame, asks
 * the loader for page 1, and the loader starts the list task through startAsyncTask.
 * onAsyncTaskCall hands that task's params to loader.call off the UI thread. The outcome goes back
 * to loader.onLoaded or loader.onFailed together with the frame. Tasks with any other flag pass to
 * BaseFragment untouched, and the loader's dataList is the list the adapters read.
 */
package net.melsavo.company.bases;

import android.view.View;
import android.widget.ArrayAdapter;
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
    /**
     * Binds the loader's hooks to this fragment: pages come from the subclass's loadData, and once
     * a page is in, the empty view is updated through showEmptyView.
     */
    private final ListLoader<T> loader = new ListLoader<T>() {
        @Override
        DataSet<T> loadData(Paging paging) throws Exception {
            return PtrListViewFragment.this.loadData(paging);
        }

        @Override
        void startTask(boolean showProgress, Paging paging) {
            // The paging becomes the task's only param, which onAsyncTaskCall passes back to
            // loader.call.
            startAsyncTask(TASK_LOAD_LIST, paging);
        }

        @Override
        void onDataLoaded() {
            showEmptyView(emptyView);
        }
    };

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
        // Built before createAdapter so that the default createAdapter has it to return; it wraps
        // dataList itself, so its rows follow what the loader puts there.
        defaultAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, loader.dataList);
        loader.adapter = createAdapter(loader.dataList);
        // A null adapter from createAdapter leaves the list with no adapter.
        if (loader.adapter != null) {
            listView.setAdapter(loader.adapter);
        }
        listView.setOnScrollListener(loader);
        // Without a ptr_frame view there is no pull gesture, and null is what the loader later
        // gets as the frame.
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
        loader.load(false, 1);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // Only the list flag goes to the loader, so a screen's own tasks still reach the base
        // class.
        if (taskFlag != ListLoader.TASK_LOAD_LIST) {
            return super.onAsyncTaskCall(taskFlag, params);
        }
        return loader.call(params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() != ListLoader.TASK_LOAD_LIST) {
            return;
        }
        loader.onLoaded(result.getData(), false, ptrFrame);
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        // The loader hears of the failure before the base class handles it.
        if (result.getTaskFlag() == ListLoader.TASK_LOAD_LIST) {
            loader.onFailed(ptrFrame);
        }
        super.onAsyncTaskException(result);
    }
}
