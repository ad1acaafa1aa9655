/*
 * Collects the filter fields and the sort type that GiftService.getGifts sends, each one as its
 * own request parameter.
 */
package net.melsavo.company.modules.gift;

/**
 * The filter and sort of a gift list request. Sort type 0 is overall, 1 price, 2 sales.
 */
public class GiftQuery {
    /**
     * A string filter left unset stays null and is still handed to ApiClient as a parameter value.
     */
    private String categoryId;
    private String topicId;
    private String themeId;
    private String keyword;
    /**
     * An int field, so a query built without setSortType sends 0.
     */
    private int sortType;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
