/*
 * Routes every page the base appends through onDataLoaded, so a screen overriding it can act on
 * each page after calling super.
 */
package net.melsavo.company.bases;

import java.util.List;

/**
 * A list screen like {@link PtrListViewActivity} whose screens see each loaded page through
 * {@link #onDataLoaded(List, boolean)}.
 */
public abstract class PullToRefreshListViewActivity<T> extends PtrListViewActivity<T> {

    @Override
    void appendPage(List<T> items, boolean clear) {
        onDataLoaded(items, clear);
    }

    /** Puts a loaded page into the list (replacing its content when isNeedClear); screens post-process after super. */
    protected void onDataLoaded(List<T> data, boolean isNeedClear) {
        // super.appendPage rather than appendPage; the override above sends appendPage here, so
        // calling it would recurse without end.
        super.appendPage(data, isNeedClear);
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }
}
