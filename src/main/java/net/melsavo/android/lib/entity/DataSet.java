/*
 * A plain serializable answer bean. ListLoader allows both data and paging to be null, and then
 * treats the page as having no items and no server paging.
 */
package net.melsavo.android.lib.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of a list endpoint: one page of items and the paging it came from. */
public class DataSet<T> implements Serializable {
    private List<T> data;
    /**
     * Read by ListLoader to decide whether more pages follow; when absent or sized 0 or below, the
     * page-full rule is used instead.
     */
    private Paging paging;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
