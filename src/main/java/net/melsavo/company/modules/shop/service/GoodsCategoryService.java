/*
 * Fetches goods categories with one GET to shop/categories, passing parentId and type as request
 * pairs.
 */
package net.melsavo.company.modules.shop.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.shop.model.GoodsCategory;

/**
 * Goods categories: those under a parent (null for the top level), of a type (0 for any).
 */
public class GoodsCategoryService {

    public DataSet<GoodsCategory> getCategories(String parentId, int type) {
        // The TypeToken keeps DataSet<GoodsCategory> so the reply keeps its element type; type
        // goes in as a boxed int.
        return ApiClient.get("shop/categories", new TypeToken<DataSet<GoodsCategory>>() {
        }.getType(), "parentId", parentId, "type", type);
    }
}
