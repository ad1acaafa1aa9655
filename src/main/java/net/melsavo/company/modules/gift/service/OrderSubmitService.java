/*
 * Declares the two checkout calls; both take the whole order plus the submit type and return the
 * server's version of the order.
 */
package net.melsavo.company.modules.gift.service;

import net.melsavo.company.modules.gift.Order;
import net.melsavo.company.modules.gift.SubmitOrderType;

/**
 * Checkout: the totals of an order as it stands, and its submission.
 */
public interface OrderSubmitService {

    /** The order's totals recomputed by the server for its items, coupons, coin use and address. */
    Order refreshOrder(Order order, SubmitOrderType type);

    Order submitOrder(Order order, SubmitOrderType type);
}
