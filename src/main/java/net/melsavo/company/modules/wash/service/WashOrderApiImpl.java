/*
 * Turns each WashOrderApi call into one ApiClient request: reads use get and changes use post,
 * each naming a "wash/..." endpoint, the type to parse the reply into, then alternating parameter
 * names and values. Generic replies such as lists and DataSets pass a Gson TypeToken's Type,
 * because a Class literal loses the element type to erasure; calls with no result pass null as the
 * type. The class keeps no state of its own, so every call is independent of the ones before it.
 */
package net.melsavo.company.modules.wash.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.ApiClient;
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
 * WashOrderApi over the company's JSON API (endpoints "wash/...").
 */
public class WashOrderApiImpl implements WashOrderApi {

    @Override
    public CountInfo getCountInfo() {
        return ApiClient.get("wash/count", CountInfo.class);
    }

    @Override
    public WashCurrentOrder getCurrentOrder() {
        return ApiClient.get("wash/current_order", WashCurrentOrder.class);
    }

    @Override
    public List<WashAreaList> getWashAreas() {
        // The anonymous TypeToken subclass captures List<WashAreaList>, so Gson builds
        // WashAreaList elements instead of generic maps.
        return ApiClient.get("wash/areas", new TypeToken<List<WashAreaList>>() {
        }.getType());
    }

    @Override
    public List<WashMachineList> getWashMachineList(String buildingId) {
        // Same endpoint as getMachineList; only the parameter name, buildingId here, tells the
        // server to list a building rather than a room.
        return ApiClient.get("wash/machines", new TypeToken<List<WashMachineList>>() {
        }.getType(), "buildingId", buildingId);
    }

    @Override
    public List<WashMachineList> getMachineList(String roomId) {
        // Sends roomId where getWashMachineList sends buildingId, to the same endpoint.
        return ApiClient.get("wash/machines", new TypeToken<List<WashMachineList>>() {
        }.getType(), "roomId", roomId);
    }

    @Override
    public List<WashFloor> getFloorList() {
        return ApiClient.get("wash/floors", new TypeToken<List<WashFloor>>() {
        }.getType());
    }

    @Override
    public WashMachineDetail getMachineDetail(String machineId) {
        // The machine id goes out as the single parameter machineId.
        return ApiClient.get("wash/machine", WashMachineDetail.class, "machineId", machineId);
    }

    @Override
    public DataSet<WashPattern> getWashPatterns() {
        return ApiClient.get("wash/modes", new TypeToken<DataSet<WashPattern>>() {
        }.getType());
    }

    @Override
    public WashOrderSettle settleOrder(String machineId, String modeId, int couponFlag, String couponCode) {
        // Both coupon parameters are always sent, so with couponFlag 1 the server still receives
        // whatever couponCode holds, null or empty included.
        return ApiClient.post("wash/settle", WashOrderSettle.class, "machineId", machineId, "modeId", modeId,
                "couponFlag", couponFlag, "couponCode", couponCode);
    }

    @Override
    public WashSubmitOrder submitOrder(int couponFlag, String machineId, String modeId, String couponCode) {
        // Sends the same four parameter names as wash/settle, but the Java argument order differs:
        // couponFlag comes first here and third in settleOrder.
        return ApiClient.post("wash/submit", WashSubmitOrder.class, "couponFlag", couponFlag, "machineId", machineId,
                "modeId", modeId, "couponCode", couponCode);
    }

    @Override
    public WashCurrentOrder createOrder(String submitOrderId) {
        // The interface's submitOrderId is sent under the name orderId.
        return ApiClient.post("wash/create", WashCurrentOrder.class, "orderId", submitOrderId);
    }

    @Override
    public void cancelOrder(String submitOrderId) {
        // A null result type means no reply body is parsed; only a failure, thrown as
        // ApiException, reaches the caller.
        ApiClient.post("wash/cancel", null, "orderId", submitOrderId);
    }

    @Override
    public void startWasher(String orderId) {
        // Posts the order id; nothing comes back on success.
        ApiClient.post("wash/start", null, "orderId", orderId);
    }

    @Override
    public void payOrder(String orderId) {
        // Posts the order id to wash/pay; nothing comes back on success.
        ApiClient.post("wash/pay", null, "orderId", orderId);
    }

    @Override
    public WashOrderDetail getOrderDetail(String orderId) {
        return ApiClient.get("wash/order", WashOrderDetail.class, "orderId", orderId);
    }

    @Override
    public DataSet<WashMyOrders> getMyOrders(Paging paging) {
        // The Paging object itself is the value of "paging"; how it becomes request parameters is
        // up to ApiClient.
        return ApiClient.get("wash/orders", new TypeToken<DataSet<WashMyOrders>>() {
        }.getType(), "paging", paging);
    }

    @Override
    public void submitAppeal(String orderId, int appealType, String content, String mobile) {
        ApiClient.post("wash/appeal", null, "orderId", orderId, "appealType", appealType, "content", content,
                "mobile", mobile);
    }

    @Override
    public DataSet<WashCoupons> getCoupons(int pageSize) {
        // Sends only the page size, no status, so the server's own ordering applies.
        return ApiClient.get("wash/coupons", new TypeToken<DataSet<WashCoupons>>() {
        }.getType(), "size", pageSize);
    }

    @Override
    public DataSet<WashCoupons> getCoupons(int status, int pageSize) {
        // Adds the status filter to the same endpoint and page size as the one-argument version.
        return ApiClient.get("wash/coupons", new TypeToken<DataSet<WashCoupons>>() {
        }.getType(), "status", status, "size", pageSize);
    }

    @Override
    public DataSet<WashQuestionList> getQuestionList() {
        return ApiClient.get("wash/questions", new TypeToken<DataSet<WashQuestionList>>() {
        }.getType());
    }

    @Override
    public WashQuestionList getQuestion(String questionId) {
        return ApiClient.get("wash/question", WashQuestionList.class, "questionId", questionId);
    }

    @Override
    public void submitFeedback(String content, String mobile) {
        ApiClient.post("wash/feedback", null, "content", content, "mobile", mobile);
    }

    @Override
    public DataSet<WashMyCoupleBack> getMyCoupleBacks(int listType) {
        // listType is passed through as given; the interface notes 3 for all.
        return ApiClient.get("wash/my_feedback", new TypeToken<DataSet<WashMyCoupleBack>>() {
        }.getType(), "listType", listType);
    }

    @Override
    public void clearMyCoupleBack() {
        // A post with no parameters at all.
        ApiClient.post("wash/my_feedback/clear", null);
    }
}
