/*
 * Serves as both request and answer. ApiClient sends the page and size of a Paging parameter, and
 * ListLoader reads page, size and records from the one in an answer to decide whether another page
 * follows.
 */
package net.melsavo.android.lib.entity;

import java.io.Serializable;

/** A page of a list request (1-based) and, in an answer, the server's total count of records. */
public class Paging implements Serializable {
    public static final int DEFAULT_SIZE = 20;

    /**
     * Starts at page 1, the page ListLoader treats as replacing the list instead of appending to
     * it.
     */
    private int page = 1;
    private int size = DEFAULT_SIZE;
    /**
     * Zero until set; only an answer from the server fills it.
     */
    private int records;

    public Paging() {
    }

    public Paging(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }
}
