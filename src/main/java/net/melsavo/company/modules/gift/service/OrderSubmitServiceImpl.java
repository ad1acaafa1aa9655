/*
 * Sends the order as one JSON string parameter along with the type string, and parses the reply
 * into a new Order; refresh and submit differ only in endpoint.
 */
package net.melsavo.company.modules.gift.service;

import com.google.gson.Gson;

import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.gift.Order;
import net.melsavo.company.modules.gift.SubmitOrderType;

public class OrderSubmitServiceImpl implements OrderSubmitService {
    /**
     * One Gson instance, reused for every serialization.
     */
    private final Gson gson = new Gson();

    @Override
    public Order refreshOrder(Order order, SubmitOrderType type) {
        return ApiClient.post("gift/order/refresh", Order.class, "order", gson.toJson(order), "type", type.getType());
    }

    @Override
    public Order submitOrder(Order order, SubmitOrderType type) {
        return ApiClient.post("gift/order/submit", Order.class, "order", gson.toJson(order), "type", type.getType());
    }
}
