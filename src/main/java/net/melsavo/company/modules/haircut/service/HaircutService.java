/*
 * Implements the haircut data source with one ApiClient call per method, each at a fixed path.
 * Reads use GET and actions use POST. Any trailing arguments are key and value pairs, in order.
 * The class or generic type passed tells ApiClient what to return, so each model's fields must
 * line up with its reply.
 */
package net.melsavo.company.modules.haircut.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.bases.ApiClient;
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
 * 快剪服务, over the company's API.
 */
public class HaircutService implements HaircutDataSource {

    @Override
    public HairCutConfig getConfig() {
        return ApiClient.get("haircut/config", HairCutConfig.class);
    }

    @Override
    public DataSet<HaircutTime> getHaircutTimes() {
        // The anonymous TypeToken subclass keeps the generic type DataSet<HaircutTime>, which a
        // plain class literal would lose to erasure.
        return ApiClient.get("haircut/times", new TypeToken<DataSet<HaircutTime>>() {
        }.getType());
    }

    @Override
    public DataSet<Barber> getBarbers() {
        return ApiClient.get("haircut/barbers", new TypeToken<DataSet<Barber>>() {
        }.getType());
    }

    @Override
    public HaircutOrder getCurrentOrder() {
        return ApiClient.get("haircut/order/current", HaircutOrder.class);
    }

    @Override
    public BusinessModel getOrderBusiness(String orderId) {
        // Sends the id under order_id, whereas cancelOrder sends an order number under
        // order_number.
        return ApiClient.get("haircut/order/business", BusinessModel.class, "order_id", orderId);
    }

    @Override
    public void cancelOrder(String orderNumber) {
        // No result type is given, and whatever the call returns is discarded.
        ApiClient.post("haircut/order/cancel", null, "order_number", orderNumber);
    }

    @Override
    public HaircutCouponCount getCouponCount() {
        return ApiClient.get("haircut/coupons/count", HaircutCouponCount.class);
    }

    @Override
    public DataSet<HaircutCouponList> getCoupons() {
        return ApiClient.get("haircut/coupons", new TypeToken<DataSet<HaircutCouponList>>() {
        }.getType());
    }

    @Override
    public HaircutOrderSettle getOrderSettle(String timeCode) {
        return ApiClient.post("haircut/order/settle", HaircutOrderSettle.class, "time_code", timeCode);
    }

    @Override
    public HaircutOrderSettle settleOrder(String timeCode, String name, String mobile, int gender, String couponCode, int type) {
        // Posts six pairs to the resettle path; gender and type go as ints, and a null coupon code
        // is passed through as it is.
        return ApiClient.post("haircut/order/resettle", HaircutOrderSettle.class, "time_code", timeCode, "name", name,
                "mobile", mobile, "gender", gender, "coupon_code", couponCode, "type", type);
    }

    @Override
    public HaircutOrder createOrder(String timeCode, String name, int gender, String mobile, String couponCode) {
        // The same pairs as resettle without type, with gender placed before mobile to match this
        // method's parameters.
        return ApiClient.post("haircut/order/create", HaircutOrder.class, "time_code", timeCode, "name", name,
                "gender", gender, "mobile", mobile, "coupon_code", couponCode);
    }

    @Override
    public LastInfo getLastInfo() {
        return ApiClient.get("haircut/lastinfo", LastInfo.class);
    }
}
