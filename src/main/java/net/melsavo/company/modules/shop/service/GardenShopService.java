/*
 * Declares the calls about garden shops: fetching the 8号门 shop, paging through a shop's users,
 * leaving the 8号门, and paging through the joined shops of a factory and a garden. exitEightGate
 * returns an untyped Object.
 */
package net.melsavo.company.modules.shop.service;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.shop.model.GardenShop;

/**
 * The garden shops: the 8号门, the ones the member joined, their users, and leaving.
 */
public interface GardenShopService {

    GardenShop getEightGateShop();

    DataSet<Member> getShopUsers(String shopId, Paging paging);

    Object exitEightGate();

    DataSet<GardenShop> getJoinedShops(String factoryId, String gardenId, Paging paging);
}
