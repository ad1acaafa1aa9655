/*
 * Declares every laundry call the app makes for the signed-in member, from browsing areas, floors,
 * rooms and machines to ordering, appeals, coupons and feedback. An order goes through settleOrder
 * to be priced, then submitOrder, whose result gives the id that createOrder or cancelOrder take,
 * and startWasher runs the machine of a created order. Each call blocks until the server replies,
 * so none belongs on the UI thread.
 */
package net.melsavo.company.modules.wash.service;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.modules.wash.model.CountInfo;
import net.melsavo.company.modules.wash.model.WashAreaList;
import net.melsavo.company.modules.wash.model.WashCoupons;
import net.melsavo.company.modules.wash.model.WashCurrentOrder;
import net.melsavo.company.modules.wash.model.WashFloor;
import net.melsavo.company.modules.wash.model.WashMachineDetail;
import net.melsavo.company.modules.wash.model.WashMachineList;
import net.melsavo.company.modules.wash.model.WashMyCoupleBack;
import net.melsavo.company.modules.wash.model.WashMyOrders;
import net.melsavo.company.modules.wash.model.WashOrderDetail;
import net.melsavo.company.modules.wash.model.WashOrderSettle;
import net.melsavo.company.modules.wash.model.WashPattern;
import net.melsavo.company.modules.wash.model.WashQuestionList;
import net.melsavo.company.modules.wash.model.WashSubmitOrder;

/**
 * The laundry service ("悠洗"): machines, orders, coupons, appeals and feedback of the signed-in member.
 * A failed call throws ApiException with the server's message.
 */
public interface WashOrderApi {

    /** Counts of my usable coupons and my orders. */
    CountInfo getCountInfo();

    /** My order in progress, or null. */
    WashCurrentOrder getCurrentOrder();

    /** The laundry areas (buildings). */
    List<WashAreaList> getWashAreas();

    /** The machines of a building, split by state (one element). */
    List<WashMachineList> getWashMachineList(String buildingId);

    /** The machines of a laundry room, split by state (one element). */
    List<WashMachineList> getMachineList(String roomId);

    /** Every laundry room, by floor. */
    List<WashFloor> getFloorList();

    /**
     * One machine's details, looked up by the machine's id.
     */
    WashMachineDetail getMachineDetail(String machineId);

    /** The wash modes with their prices. */
    DataSet<WashPattern> getWashPatterns();

    /**
     * Prices an order. couponFlag 1 uses no coupon; 0 uses the coupon of couponCode, or with no code the best
     * usable one.
     */
    WashOrderSettle settleOrder(String machineId, String modeId, int couponFlag, String couponCode);

    /** Submits an order to pay; couponCode (may be empty) names the coupon it uses. */
    WashSubmitOrder submitOrder(int couponFlag, String machineId, String modeId, String couponCode);

    /** Creates the submitted (paid) order: the machine waits for the clothes. */
    WashCurrentOrder createOrder(String submitOrderId);

    /**
     * Cancels a submitted order by the same id createOrder takes.
     */
    void cancelOrder(String submitOrderId);

    /**
     * Starts the machine of a created order; it takes the order's id.
     */
    void startWasher(String orderId);

    /** Pays an unfinished order of mine again. */
    void payOrder(String orderId);

    WashOrderDetail getOrderDetail(String orderId);

    /**
     * One page of my orders, the page chosen by paging.
     */
    DataSet<WashMyOrders> getMyOrders(Paging paging);

    /**
     * Appeals an order with a type, a text and a contact mobile; appealType goes to the server
     * unchanged.
     */
    void submitAppeal(String orderId, int appealType, String content, String mobile);

    /** My coupons, usable ones first. */
    DataSet<WashCoupons> getCoupons(int pageSize);

    /** My coupons of one status (4 expired, 5 used). */
    DataSet<WashCoupons> getCoupons(int status, int pageSize);

    /**
     * Every help question, with no paging argument.
     */
    DataSet<WashQuestionList> getQuestionList();

    /**
     * One help question by its id, in the same type as the list's elements.
     */
    WashQuestionList getQuestion(String questionId);

    /**
     * Sends feedback text with a contact mobile.
     */
    void submitFeedback(String content, String mobile);

    /** My feedback; listType 3 is all of it. */
    DataSet<WashMyCoupleBack> getMyCoupleBacks(int listType);

    /**
     * Clears all of my feedback; it takes no filter, unlike getMyCoupleBacks.
     */
    void clearMyCoupleBack();
}
