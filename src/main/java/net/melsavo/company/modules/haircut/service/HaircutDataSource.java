/*
 * Contract for the haircut backend. Read calls cover the config, the slots, the barbers and the
 * coupons. The booking flow settles a slot, may resettle it with a contact and a coupon, then
 * creates the order with the same time code.
 */
package net.melsavo.company.modules.haircut.service;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.modules.haircut.model.Barber;
import net.melsavo.company.modules.haircut.model.BusinessModel;
import net.melsavo.company.modules.haircut.model.HairCutConfig;
import net.melsavo.company.modules.haircut.model.HaircutCouponCount;
import net.melsavo.company.modules.haircut.model.HaircutCouponList;
import net.melsavo.company.modules.haircut.model.HaircutOrder;
import net.melsavo.company.modules.haircut.model.HaircutOrderSettle;
import net.melsavo.company.modules.haircut.model.HaircutTime;
import net.melsavo.company.modules.haircut.model.LastInfo;

/**
 * 快剪服务接口
 */
public interface HaircutDataSource {

    /** null while the service is closed. */
    HairCutConfig getConfig();

    DataSet<HaircutTime> getHaircutTimes();

    DataSet<Barber> getBarbers();

    /** The member's current appointment, or null. */
    HaircutOrder getCurrentOrder();

    BusinessModel getOrderBusiness(String orderId);

    /**
     * Takes the order number, not the order id that getOrderBusiness uses.
     */
    void cancelOrder(String orderNumber);

    HaircutCouponCount getCouponCount();

    DataSet<HaircutCouponList> getCoupons();

    /** Settles the slot with the best coupon the member has. */
    HaircutOrderSettle getOrderSettle(String timeCode);

    /** Settles the slot with the given coupon (null: none). */
    HaircutOrderSettle settleOrder(String timeCode, String name, String mobile, int gender, String couponCode, int type);

    /**
     * The argument order differs from settleOrder: gender comes before mobile here, so arguments
     * must not be copied across call sites unchanged.
     */
    HaircutOrder createOrder(String timeCode, String name, int gender, String mobile, String couponCode);

    /** The contact of the member's last booking, or null. */
    LastInfo getLastInfo();
}
