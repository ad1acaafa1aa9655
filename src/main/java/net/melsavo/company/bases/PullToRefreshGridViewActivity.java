package net.melsavo.company.bases;

import android.widget.AbsListView;

import net.melsavo.company.R;

/**
 * A paged grid with pull-to-refresh and load-more, run as {@link PtrListViewActivity} runs its list. The layout holds
 * a {@link PullToRefreshGridView} with id {@code ptr_frame}.
 */
public abstract class PullToRefreshGridViewActivity<T> extends PtrListViewActivity<T> {
    protected PullToRefreshGridView pullToRefreshGridView;

    @Override
    void bindViews() {
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.ptr_frame);
        // The same view also serves as the base class's ptrFrame, so the base's pull-to-refresh
        // handling works on the grid's frame.
        ptrFrame = pullToRefreshGridView;
    }

    @Override
    AbsListView getAbsListView() {
        // The grid is the frame's content view, and the base watches and fills it as its list.
        return pullToRefreshGridView.getRefreshableView();
    }

    @Override
    int getHeaderCount() {
        // A grid has no header rows, so positions need no offset.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ptr_grid;
    }
}
