/*
 * Carries a page number, a type and a keyword, each set one by one before a query is made.
 */
package net.melsavo.company.modules.im.model;

/**
 * 群组查询条件: type 1 群组, 2 聊天室, 3 讨论组; the keyword filters by name.
 */
public class GroupQuery {
    private int page;
    private int type;
    private String keyword;

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
