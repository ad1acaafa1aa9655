/*
 * Maps each GardenShopService call to one ApiClient request. The three reads are GETs, with key
 * and value pairs after the path; leaving is a POST with null as its second argument.
 */
package net.melsavo.company.modules.shop.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.shop.model.GardenShop;

public class GardenShopServiceImpl implements GardenShopService {

    @Override
    public GardenShop getEightGateShop() {
        return ApiClient.get("shop/eight-gate", GardenShop.class);
    }

    @Override
    public DataSet<Member> getShopUsers(String shopId, Paging paging) {
        // The anonymous TypeToken subclass keeps the DataSet<Member> type past erasure, so the
        // reply can be turned into that generic type; a Class object could not carry it.
        return ApiClient.get("shop/users", new TypeToken<DataSet<Member>>() {
        }.getType(), "shopId", shopId, "paging", paging);
    }

    @Override
    public Object exitEightGate() {
        return ApiClient.post("shop/exit", null);
    }

    @Override
    public DataSet<GardenShop> getJoinedShops(String factoryId, String gardenId, Paging paging) {
        return ApiClient.get("shop/joined", new TypeToken<DataSet<GardenShop>>() {
        }.getType(), "factoryId", factoryId, "gardenId", gardenId, "paging", paging);
    }
}
