/*
 * Wraps the gift endpoints. The gift and cart lists come back as DataSet and the coupons as a
 * plain List, each generic type kept at runtime by an anonymous TypeToken. Receiving a coupon is
 * an ApiClient.post with no reply type.
 */
package net.melsavo.company.modules.gift.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.gift.Gift;
import net.melsavo.company.modules.gift.GiftCoupon;
import net.melsavo.company.modules.gift.GiftQuery;
import net.melsavo.company.modules.gift.OrderItem;

import java.util.List;

/**
 * Gifts and gift coupons.
 */
public class GiftService {

    public DataSet<Gift> getGifts(GiftQuery query) {
        // Every GiftQuery field goes out as its own parameter, null filters included.
        return ApiClient.get("gift/gifts", new TypeToken<DataSet<Gift>>() {
                }.getType(),
                "categoryId", query.getCategoryId(),
                "topicId", query.getTopicId(),
                "themeId", query.getThemeId(),
                "keyword", query.getKeyword(),
                "sortType", query.getSortType());
    }

    /** The gifts in the member's cart. */
    public DataSet<OrderItem> getCart() {
        return ApiClient.get("gift/cart", new TypeToken<DataSet<OrderItem>>() {
        }.getType());
    }

    public List<GiftCoupon> getCoupons() {
        // Unlike the other lists, this one is parsed as a List, not a DataSet.
        return ApiClient.get("gift/coupons", new TypeToken<List<GiftCoupon>>() {
        }.getType());
    }

    public void receiveCoupon(String couponId) {
        ApiClient.post("gift/coupon/receive", null, "couponId", couponId);
    }
}
