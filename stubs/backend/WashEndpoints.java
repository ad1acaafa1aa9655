package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's endpoints for the laundry service ("wash/..."). Data, in the "wash" section: areas
 * (buildings), rooms (one laundry room a floor, in an area), machines (in a room; state 0 free, 1 working with
 * surplusTime minutes left, 2 other), wash modes with prices, and per member: coupons (used or not, with their
 * dates), orders (status 0 submitted, -1 cancelled, 1 paid and waiting to start, 3 waiting to start, 4 washing,
 * 5 finished, 6 abnormal, 7 appealed), appeals and feedback; plus the questions and answers.
 */
final class WashEndpoints {
    private WashEndpoints() {
    }

    static void register(final BackendServer server) {
        server.register("wash/count", req -> {
            String memberId = memberId(req);
            JsonObject count = new JsonObject();
            count.addProperty("coupons", usableCoupons(server, memberId).size());
            count.addProperty("orders", placedOrders(server, memberId).size());
            return count;
        });

        server.register("wash/current_order", req -> {
            JsonObject current = null;
            for (JsonObject order : placedOrders(server, memberId(req))) {
                int status = order.get("status").getAsInt();
                boolean inProgress = status == 1 || status == 3 || status == 4 || order.get("canAppeal").getAsBoolean();
                if (inProgress && (current == null || order.get("createdAt").getAsLong() > current.get("createdAt").getAsLong())) {
                    current = order;
                }
            }
            return current == null ? null : currentOrder(server, current);
        });

        server.register("wash/areas", req -> {
            JsonArray areas = new JsonArray();
            for (JsonObject area : list(server, "areas")) {
                areas.add(copy(area, "id", "name"));
            }
            return areas;
        });

        server.register("wash/machines", req -> {
            String buildingId = req.get("buildingId");
            List<String> rooms = new ArrayList<>();
            for (JsonObject room : list(server, "rooms")) {
                if (buildingId != null ? buildingId.equals(BackendServer.str(room, "areaId"))
                        : req.require("roomId").equals(BackendServer.str(room, "id"))) {
                    rooms.add(BackendServer.str(room, "id"));
                }
            }
            JsonArray free = new JsonArray();
            JsonArray work = new JsonArray();
            JsonArray other = new JsonArray();
            for (JsonObject machine : list(server, "machines")) {
                if (!rooms.contains(BackendServer.str(machine, "roomId"))) continue;
                int state = machine.get("state").getAsInt();
                (state == 0 ? free : state == 1 ? work : other).add(washer(machine));
            }
            JsonObject lists = new JsonObject();
            lists.add("freeWasherList", free);
            lists.add("workWasherList", work);
            lists.add("otherWasherList", other);
            JsonArray answer = new JsonArray();
            answer.add(lists);
            return answer;
        });

        server.register("wash/floors", req -> {
            JsonArray floors = new JsonArray();
            for (JsonObject room : list(server, "rooms")) {
                int free = 0;
                for (JsonObject machine : list(server, "machines")) {
                    if (BackendServer.str(room, "id").equals(BackendServer.str(machine, "roomId"))
                            && machine.get("state").getAsInt() == 0) {
                        free++;
                    }
                }
                JsonObject floor = copy(room, "id", "name");
                floor.addProperty("freeCount", free);
                floors.add(floor);
            }
            return floors;
        });

        server.register("wash/machine", req -> {
            JsonObject machine = machine(server, req.require("machineId"));
            JsonObject detail = copy(machine, "id", "name", "state");
            detail.addProperty("stateStr", stateStr(machine));
            return detail;
        });

        server.register("wash/modes", req -> BackendServer.all(list(server, "modes")));

        server.register("wash/settle", req -> {
            String memberId = memberId(req);
            JsonObject machine = freeMachine(server, req.require("machineId"));
            JsonObject mode = mode(server, req.require("modeId"));
            List<JsonObject> usable = usableCoupons(server, memberId);
            JsonObject coupon = null;
            if (req.getInt("couponFlag", 1) == 0) {
                String code = req.get("couponCode");
                if (code != null && !code.isEmpty()) {
                    coupon = usableCoupon(server, memberId, code);
                } else {
                    for (JsonObject c : usable) {
                        if (coupon == null || denomination(c) > denomination(coupon)) coupon = c;
                    }
                }
            }
            double price = mode.get("price").getAsDouble();
            JsonObject settle = new JsonObject();
            settle.addProperty("deviceName", BackendServer.str(machine, "name"));
            settle.addProperty("modeName", BackendServer.str(mode, "modeName"));
            settle.addProperty("totalPrice", price);
            settle.addProperty("payPrice", Math.max(0, price - (coupon == null ? 0 : denomination(coupon))));
            long done = System.currentTimeMillis()
                    + (mode.get("waitMin").getAsLong() + mode.get("modeDuration").getAsLong()) * 60000L;
            settle.addProperty("predictDuration", String.valueOf(done));
            if (coupon != null) settle.add("coupon", coupon(coupon));
            settle.addProperty("hasCoupon", !usable.isEmpty());
            return settle;
        });

        server.register("wash/submit", req -> {
            String memberId = memberId(req);
            JsonObject machine = freeMachine(server, req.require("machineId"));
            JsonObject mode = mode(server, req.require("modeId"));
            String code = req.get("couponCode");
            JsonObject coupon = code == null || code.isEmpty() ? null : usableCoupon(server, memberId, code);
            double price = mode.get("price").getAsDouble();
            double couponAmount = coupon == null ? 0 : Math.min(price, denomination(coupon));
            JsonArray orders = server.section("wash").getAsJsonArray("orders");
            long now = System.currentTimeMillis();
            JsonObject order = new JsonObject();
            order.addProperty("id", "O" + (orders.size() + 1));
            order.addProperty("orderNumber", "W" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now)) + (orders.size() + 1));
            order.addProperty("memberId", memberId);
            order.addProperty("machineId", BackendServer.str(machine, "deviceId"));
            order.addProperty("modeId", BackendServer.str(mode, "id"));
            if (coupon != null) order.addProperty("couponCode", code);
            order.addProperty("status", 0);
            order.addProperty("canAppeal", false);
            order.addProperty("payTotal", price - couponAmount);
            order.addProperty("couponAmount", couponAmount);
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)));
            order.addProperty("createdAt", now);
            orders.add(order);
            JsonObject submit = copy(order, "id", "orderNumber", "createTime");
            submit.addProperty("pay_total", order.get("payTotal").getAsDouble());
            return submit;
        });

        server.register("wash/create", req -> {
            JsonObject order = order(server, req, 0, "订单不能创建");
            freeMachine(server, BackendServer.str(order, "machineId"));
            JsonObject machine = machine(server, BackendServer.str(order, "machineId"));
            machine.addProperty("state", 2);
            machine.addProperty("stateStr", "已预约");
            String code = BackendServer.str(order, "couponCode");
            if (code != null) usableCoupon(server, memberId(req), code).addProperty("used", true);
            order.addProperty("status", 1);
            order.addProperty("payType", order.get("payTotal").getAsDouble() > 0 ? "在线支付" : "免支付");
            return currentOrder(server, order);
        });

        server.register("wash/cancel", req -> {
            order(server, req, 0, "订单不能取消").addProperty("status", -1);
            return null;
        });

        server.register("wash/start", req -> {
            JsonObject order = order(server, req, -2, null);
            int status = order.get("status").getAsInt();
            if (status != 1 && status != 3) throw new BackendServer.Failure("订单不能启动");
            JsonObject machine = machine(server, BackendServer.str(order, "machineId"));
            machine.addProperty("state", 1);
            machine.addProperty("surplusTime", mode(server, BackendServer.str(order, "modeId")).get("modeDuration").getAsInt());
            machine.remove("stateStr");
            order.addProperty("status", 4);
            return null;
        });

        server.register("wash/pay", req -> {
            JsonObject order = order(server, req, -2, null);
            if (!order.get("canAppeal").getAsBoolean()) throw new BackendServer.Failure("订单不能支付");
            order.addProperty("canAppeal", false);
            order.addProperty("status", 1);
            return null;
        });

        server.register("wash/order", req -> {
            JsonObject order = order(server, req, -2, null);
            JsonObject mode = mode(server, BackendServer.str(order, "modeId"));
            JsonObject detail = copy(order, "id", "orderNumber", "createTime", "canAppeal");
            detail.addProperty("anomalyTypeTime", order.has("anomalyTypeTime") ? order.get("anomalyTypeTime").getAsLong() : 0);
            detail.addProperty("modelName", BackendServer.str(mode, "modeName"));
            detail.addProperty("deviceName", BackendServer.str(machine(server, BackendServer.str(order, "machineId")), "name"));
            detail.addProperty("payTypeDesc", BackendServer.str(order, "payType"));
            detail.addProperty("statusDesc", statusDesc(order));
            detail.addProperty("payTotal", String.format(Locale.CHINA, "%.2f", order.get("payTotal").getAsDouble()));
            String code = BackendServer.str(order, "couponCode");
            if (code != null) {
                detail.add("washCoupons", coupon(BackendServer.find(server.section("wash").getAsJsonArray("coupons"), "couponCode", code)));
            }
            return detail;
        });

        server.register("wash/orders", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : placedOrders(server, memberId(req))) {
                JsonObject mode = mode(server, BackendServer.str(order, "modeId"));
                JsonObject row = copy(order, "id", "orderNumber", "createTime", "payTotal", "couponAmount", "canAppeal");
                row.addProperty("modelName", BackendServer.str(mode, "modeName"));
                row.add("price", mode.get("price"));
                row.addProperty("deviceName", BackendServer.str(machine(server, BackendServer.str(order, "machineId")), "name"));
                row.addProperty("payTypeDesc", BackendServer.str(order, "payType"));
                row.addProperty("statusDesc", statusDesc(order));
                rows.add(row);
            }
            Collections.reverse(rows);
            return BackendServer.page(rows, req);
        });

        server.register("wash/appeal", req -> {
            String memberId = memberId(req);
            String content = req.require("content");
            String orderId = req.get("orderId");
            if (orderId != null) {
                JsonObject order = order(server, req, -2, null);
                if (!order.get("canAppeal").getAsBoolean()) throw new BackendServer.Failure("该订单不能申诉");
                order.addProperty("canAppeal", false);
                order.addProperty("status", 7);
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("memberId", memberId);
            appeal.addProperty("orderId", orderId);
            appeal.addProperty("appealType", req.getInt("appealType", 0));
            appeal.addProperty("content", content);
            appeal.addProperty("mobile", req.get("mobile"));
            server.section("wash").getAsJsonArray("appeals").add(appeal);
            return null;
        });

        server.register("wash/coupons", req -> {
            String memberId = memberId(req);
            int status = req.getInt("status", 0);
            List<JsonObject> usable = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject c : list(server, "coupons")) {
                if (!memberId.equals(BackendServer.str(c, "memberId"))) continue;
                if (status == 0 || couponStatus(c) == status) {
                    (couponStatus(c) == 1 ? usable : others).add(coupon(c));
                }
            }
            usable.addAll(others);
            return BackendServer.page(usable, req);
        });

        server.register("wash/questions", req -> BackendServer.all(list(server, "questions")));

        server.register("wash/question", req -> {
            JsonObject question = BackendServer.find(server.section("wash").getAsJsonArray("questions"), "id", req.require("questionId"));
            if (question == null) throw new BackendServer.Failure(404, "没有这个问题");
            return question;
        });

        server.register("wash/feedback", req -> {
            JsonArray feedback = server.section("wash").getAsJsonArray("feedback");
            JsonObject item = new JsonObject();
            item.addProperty("id", "F" + (feedback.size() + 1) + "-" + System.nanoTime());
            item.addProperty("memberId", memberId(req));
            item.addProperty("content", req.require("content"));
            item.addProperty("mobile", req.get("mobile"));
            item.addProperty("createTime", System.currentTimeMillis());
            item.addProperty("status", 0);
            feedback.add(item);
            return null;
        });

        server.register("wash/my_feedback", req -> {
            String memberId = memberId(req);
            int listType = req.getInt("listType", 3);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject item : list(server, "feedback")) {
                if (memberId.equals(BackendServer.str(item, "memberId"))
                        && (listType == 3 || item.get("status").getAsInt() == listType)) {
                    mine.add(0, item);
                }
            }
            return BackendServer.all(mine);
        });

        server.register("wash/my_feedback/clear", req -> {
            String memberId = memberId(req);
            Iterator<JsonElement> it = server.section("wash").getAsJsonArray("feedback").iterator();
            while (it.hasNext()) {
                if (memberId.equals(BackendServer.str(it.next().getAsJsonObject(), "memberId"))) it.remove();
            }
            return null;
        });
    }

    private static String memberId(BackendServer.Request req) {
        return BackendServer.str(req.requireMember(), "id");
    }

    private static List<JsonObject> list(BackendServer server, String name) {
        return BackendServer.list(server.section("wash").getAsJsonArray(name));
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key));
        }
        return to;
    }

    private static JsonObject machine(BackendServer server, String deviceId) {
        JsonObject machine = BackendServer.find(server.section("wash").getAsJsonArray("machines"), "deviceId", deviceId);
        if (machine == null) throw new BackendServer.Failure(404, "没有这台洗衣机");
        return machine;
    }

    private static JsonObject freeMachine(BackendServer server, String deviceId) {
        JsonObject machine = machine(server, deviceId);
        if (machine.get("state").getAsInt() != 0) throw new BackendServer.Failure("当前洗衣机正忙");
        return machine;
    }

    private static String stateStr(JsonObject machine) {
        int state = machine.get("state").getAsInt();
        if (state == 0) return "空闲";
        if (state == 1) return "工作中，剩余" + machine.get("surplusTime").getAsInt() + "分钟";
        String stored = BackendServer.str(machine, "stateStr");
        return stored != null ? stored : "暂不可用";
    }

    private static JsonObject washer(JsonObject machine) {
        JsonObject washer = copy(machine, "id", "deviceId", "name");
        washer.addProperty("stateStr", stateStr(machine));
        washer.addProperty("surplusTime", machine.get("state").getAsInt() == 1 ? machine.get("surplusTime").getAsInt() : 0);
        return washer;
    }

    private static JsonObject mode(BackendServer server, String id) {
        JsonObject mode = BackendServer.find(server.section("wash").getAsJsonArray("modes"), "id", id);
        if (mode == null) throw new BackendServer.Failure(404, "没有这种洗衣模式");
        return mode;
    }

    private static double denomination(JsonObject coupon) {
        return coupon.get("denormination").getAsDouble();
    }

    /** 1 usable, 4 expired, 5 used. */
    private static int couponStatus(JsonObject coupon) {
        if (coupon.get("used").getAsBoolean()) return 5;
        long now = System.currentTimeMillis();
        return coupon.get("endTime").getAsLong() < now ? 4 : coupon.get("beginTime").getAsLong() > now ? 0 : 1;
    }

    private static List<JsonObject> usableCoupons(BackendServer server, String memberId) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject c : list(server, "coupons")) {
            if (memberId.equals(BackendServer.str(c, "memberId")) && couponStatus(c) == 1) usable.add(c);
        }
        return usable;
    }

    private static JsonObject usableCoupon(BackendServer server, String memberId, String code) {
        for (JsonObject c : usableCoupons(server, memberId)) {
            if (code.equals(BackendServer.str(c, "couponCode"))) return c;
        }
        throw new BackendServer.Failure("洗衣券不可用");
    }

    private static JsonObject coupon(JsonObject stored) {
        JsonObject coupon = copy(stored, "id", "couponCode", "title", "remark", "denormination", "beginTime", "endTime");
        coupon.addProperty("hasEffective", couponStatus(stored) == 1);
        return coupon;
    }

    /** The member's orders past submitting (neither submitted only nor cancelled), oldest first. */
    private static List<JsonObject> placedOrders(BackendServer server, String memberId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : list(server, "orders")) {
            int status = order.get("status").getAsInt();
            if (memberId.equals(BackendServer.str(order, "memberId")) && status != 0 && status != -1) orders.add(order);
        }
        return orders;
    }

    /** The member's order the request names; it must have the status given, unless that is -2. */
    private static JsonObject order(BackendServer server, BackendServer.Request req, int status, String refusal) {
        JsonObject order = BackendServer.find(server.section("wash").getAsJsonArray("orders"), "id", req.require("orderId"));
        if (order == null || !memberId(req).equals(BackendServer.str(order, "memberId"))) {
            throw new BackendServer.Failure(404, "没有这个订单");
        }
        if (status != -2 && order.get("status").getAsInt() != status) throw new BackendServer.Failure(refusal);
        return order;
    }

    private static String statusDesc(JsonObject order) {
        switch (order.get("status").getAsInt()) {
            case 0:
                return "待支付";
            case -1:
                return "已取消";
            case 1:
            case 3:
                return "待启动";
            case 4:
                return "洗衣中";
            case 5:
                return "已完成";
            case 6:
                return "订单异常";
            default:
                return "申诉处理中";
        }
    }

    private static JsonObject currentOrder(BackendServer server, JsonObject order) {
        JsonObject mode = mode(server, BackendServer.str(order, "modeId"));
        JsonObject machine = machine(server, BackendServer.str(order, "machineId"));
        JsonObject current = copy(order, "id", "orderNumber", "status", "canAppeal");
        current.addProperty("laundryOrderNumber", BackendServer.str(order, "orderNumber"));
        current.addProperty("modelName", BackendServer.str(mode, "modeName"));
        current.add("mode", mode.get("model"));
        current.add("waitMin", mode.get("waitMin"));
        current.addProperty("stateStr", stateStr(machine));
        current.addProperty("statusDesc", statusDesc(order));
        JsonObject washer = washer(machine);
        if (order.get("status").getAsInt() != 4) washer.add("surplusTime", mode.get("modeDuration"));
        current.add("washer", washer);
        return current;
    }
}
